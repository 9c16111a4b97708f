package com.tencent.qqlite.transfile;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.image.DownloadParams;
import com.tencent.image.URLDrawableHandler;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Makes the thumbnails of the album screens: "albumthumb://host/path" is the picture at path,
 * scaled down to the size asked for (reqWidth x reqHeight, else 200 px) and cached as JPEG.
 */
public class AlbumThumbDownloader extends AbstractImageDownloader {
    public AlbumThumbDownloader(BaseApplicationImpl app) {
        this.application = app;
        this.tag = "AlbumThumbDownloader";
    }

    @Override
    public File downloadImage(OutputStream outStream, DownloadParams downloadParams, URLDrawableHandler handler) throws Exception {
        String path = downloadParams.url.getPath();
        int w = downloadParams.reqWidth > 0 ? downloadParams.reqWidth : 200;
        int h = downloadParams.reqHeight > 0 ? downloadParams.reqHeight : 200;
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        int sample = 1;
        while (opts.outWidth / (sample * 2) >= w && opts.outHeight / (sample * 2) >= h) {
            sample *= 2;
        }
        opts = new BitmapFactory.Options();
        opts.inSampleSize = sample;
        Bitmap bm = BitmapFactory.decodeFile(path, opts);
        if (bm == null) {
            handler.onFileDownloadFailed(9301);
            throw new IOException("no picture at " + path);
        }
        bm.compress(Bitmap.CompressFormat.JPEG, 85, outStream);
        bm.recycle();
        return null;
    }
}
