package com.tencent.qqlite.transfile;

import com.tencent.image.DownloadParams;
import com.tencent.image.URLDrawableHandler;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.OutputStream;

/** Shows the pictures of the computer transfer (data line): "datalineimage://host/path" is the received file at path. */
public class DataLineDownloader extends AbstractImageDownloader {
    public DataLineDownloader() {
        this.tag = "DataLineDownloader";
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
