package com.tencent.mobileqq.addfriend;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** The add-friend screens' pictures: a bundled one copied to a file that a drawable can load. */
public class AddFriendDownloader {
    /** Copies the stream into the file at path (made with its folder) and closes the stream. */
    public static void copyToFile(InputStream in, String path) throws IOException {
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (InputStream src = in; OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            for (int n; (n = src.read(buf)) > 0;) {
                out.write(buf, 0, n);
            }
        }
    }
}
