package com.tencent.mobileqq.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.qqlite.app.QQAppInterface;

/** The watch part's face decoder: the app's, telling its listener the type of each face. */
public class FaceDecoder extends com.tencent.qqlite.util.FaceDecoder {
    private FaceDecoder$DecodeTaskCompletionListener watchListener;

    public FaceDecoder(Context context, QQAppInterface app) {
        super(context, app);
    }

    public void setDecodeTaskCompletionListener(FaceDecoder$DecodeTaskCompletionListener l) {
        watchListener = l;
    }

    public boolean requestDecodeFace(String uin, int type, boolean priority) {
        return requestDecodeFace(uin, type, 0, priority);
    }

    /** flag: the face service's flag for the request (0 plain). */
    public boolean requestDecodeFace(String uin, int type, boolean priority, byte flag) {
        return requestDecodeFace(uin, type, flag, priority);
    }

    @Override
    protected void onDecoded(int type, int remaining, String uin, Bitmap face) {
        if (watchListener != null) watchListener.onDecodeTaskCompleted(type, remaining, uin, face);
        else super.onDecoded(type, remaining, uin, face);
    }
}
