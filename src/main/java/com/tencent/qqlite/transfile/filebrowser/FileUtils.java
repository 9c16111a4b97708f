package com.tencent.qqlite.transfile.filebrowser;

import com.tencent.qqlite.filemanager.util.FileUtil;

/** The file browser's file helpers, as the online file sessions call them. */
public class FileUtils {
    /** The extension of a file name, as FileUtil gives it. */
    public static String getExtension(String name) {
        return FileUtil.getExtension(name);
    }
}
