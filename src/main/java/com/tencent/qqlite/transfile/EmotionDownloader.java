package com.tencent.qqlite.transfile;

import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.image.DownloadParams;
import com.tencent.image.URLDrawableHandler;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.OutputStream;

/** Loads emoticons ("emotion://id/path"): the file of the downloaded emoticon package at path. */
public class EmotionDownloader extends AbstractImageDownloader {
    public EmotionDownloader(BaseApplicationImpl app) {
        this.application = app;
        this.tag = "EmotionDownloader";
    }

    @Override
    public File downloadImage(OutputStream outStream, DownloadParams downloadParams, URLDrawableHandler handler) throws Exception {
        File file = new File(downloadParams.url.getPath());
        if (!file.isFile()) {
            handler.onFileDownloadFailed(9301);
            throw new FileNotFoundException(file.getPath());
        }
        return file;
    }
}
