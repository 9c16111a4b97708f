package com.tencent.qqlite.emoticonview;

import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.image.DownloadParams;
import com.tencent.image.URLDrawableHandler;
import com.tencent.qqlite.transfile.AbstractImageDownloader;
import com.tencent.qqlite.transfile.LBSImageDownloader;

import java.io.File;
import java.io.OutputStream;

/**
 * Loads the user's favorite emoticons ("favorite://host/path"): the saved file at path when it is
 * on the device, else the picture at http://host/path.
 */
public class FavoriteDownloader extends AbstractImageDownloader {
    public FavoriteDownloader(BaseApplicationImpl app) {
        this.application = app;
        this.tag = "FavoriteDownloader";
    }

    @Override
    public File downloadImage(OutputStream outStream, DownloadParams downloadParams, URLDrawableHandler handler) throws Exception {
        File file = new File(downloadParams.url.getPath());
        if (file.isFile()) {
            return file;
        }
        LBSImageDownloader.fetch(LBSImageDownloader.toHttpUrl(downloadParams.url), outStream, handler);
        return null;
    }
}
