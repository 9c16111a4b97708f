package com.tencent.qqlite.transfile;

import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.image.DownloadParams;
import com.tencent.image.URLDrawableHandler;

import java.io.File;
import java.io.OutputStream;

/** Loads the map pictures of location messages: "location://host/path?query" is the map at http://host/path?query. */
public class LocationDownloader extends AbstractImageDownloader {
    public LocationDownloader(BaseApplicationImpl app) {
        this.application = app;
        this.tag = "LocationDownloader";
    }

    @Override
    public File downloadImage(OutputStream outStream, DownloadParams downloadParams, URLDrawableHandler handler) throws Exception {
        LBSImageDownloader.fetch(LBSImageDownloader.toHttpUrl(downloadParams.url), outStream, handler);
        return null;
    }
}
