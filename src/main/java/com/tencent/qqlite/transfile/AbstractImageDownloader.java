package com.tencent.qqlite.transfile;

import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.image.ProtocolDownloader;
import com.tencent.image.URLDrawableHandler;
import com.tencent.image.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Base of the app's image downloaders for the URLDrawable schemes (chatimg, lbsimg, ...): the
 * application they work for, a log tag, and copying a file that is already local.
 */
public abstract class AbstractImageDownloader implements ProtocolDownloader {
    protected BaseApplicationImpl application;
    protected String tag;

    /** Copies the local file into the stream, with progress; reports a failure to the handler. */
    protected void copyFromFile(OutputStream outStream, File file, URLDrawableHandler handler) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            Utils.copy(in, outStream, file.length(), handler);
        } catch (IOException e) {
            handler.onFileDownloadFailed(9301);
            throw e;
        } finally {
            in.close();
        }
    }

    /** The exception's class and message, and its cause's, for error reports. */
    public static String getExceptionMessage(Throwable e) {
        if (e == null) {
            return "";
        }
        String msg = e.getClass().getSimpleName() + ": " + e.getMessage();
        Throwable cause = e.getCause();
        return cause == null || cause == e ? msg : msg + " caused by " + getExceptionMessage(cause);
    }
}
