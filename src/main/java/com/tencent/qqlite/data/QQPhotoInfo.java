package com.tencent.qqlite.data;

import android.graphics.Bitmap;

import java.util.List;

/** A photo of the picker: its path, its thumbnail and whether it is selected (1) or not (0). */
public class QQPhotoInfo {
    public String path;
    public Bitmap thumb;
    private int selectStatus;

    public String getPath() {
        return path;
    }

    public int getSelectStatus() {
        return selectStatus;
    }

    public void setSelectStatus(int selectStatus) {
        this.selectStatus = selectStatus;
    }

    /** Frees the thumbnails of the photos and empties the list. */
    public static void recycle(List photos) {
        if (photos == null) {
            return;
        }
        for (Object o : photos) {
            QQPhotoInfo info = (QQPhotoInfo) o;
            if (info != null && info.thumb != null && !info.thumb.isRecycled()) {
                info.thumb.recycle();
                info.thumb = null;
            }
        }
        photos.clear();
    }
}
