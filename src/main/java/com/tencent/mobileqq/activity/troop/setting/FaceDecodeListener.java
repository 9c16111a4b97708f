/*
 * Receives a finished avatar decode and puts the bitmap into the tab's face image, whatever the
 * type, int and string arguments are. onResume first shows the decoder's initial drawable, which
 * this bitmap then replaces.
 */
package com.tencent.mobileqq.activity.troop.setting;

import android.graphics.Bitmap;

import com.tencent.mobileqq.util.FaceDecoder;
import com.tencent.mobileqq.util.FaceDecoder$DecodeTaskCompletionListener;

/**
 * 头像读取监听
 */
 class FaceDecodeListener implements FaceDecoder$DecodeTaskCompletionListener {

    final TroopSettingTab tab;

    FaceDecodeListener(TroopSettingTab tab) {
        this.tab = tab;
    }

    @Override
    public void onDecodeTaskCompleted(int type, int i, String s, Bitmap bitmap) {
        tab.faceImage.setImageBitmap(bitmap);
    }
}
