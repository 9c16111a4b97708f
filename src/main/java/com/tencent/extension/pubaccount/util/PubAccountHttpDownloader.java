package com.tencent.extension.pubaccount.util;

import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.image.DownloadParams;
import com.tencent.image.URLDrawableHandler;
import com.tencent.qqlite.transfile.AbstractImageDownloader;
import com.tencent.qqlite.transfile.LBSImageDownloader;

import java.io.File;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;

/** Loads the cover pictures of public account messages: "pubaccountimage://host/path" wraps http://host/path (makeURL). */
public class PubAccountHttpDownloader extends AbstractImageDownloader {
    public PubAccountHttpDownloader(BaseApplicationImpl app) {
        this.application = app;
        this.tag = "PubAccountHttpDownloader";
    }

    /** The drawable URL of an http picture URL, or null when it is not one. */
    public static URL makeURL(String httpUrl) {
        try {
            URL url = new URL(httpUrl);
            return new URL("pubaccountimage", url.getHost(), url.getFile());
        } catch (MalformedURLException e) {
            return null;
        }
    }

    @Override
    public File downloadImage(OutputStream outStream, DownloadParams downloadParams, URLDrawableHandler handler) throws Exception {
        LBSImageDownloader.fetch(LBSImageDownloader.toHttpUrl(downloadParams.url), outStream, handler);
        return null;
    }
}
