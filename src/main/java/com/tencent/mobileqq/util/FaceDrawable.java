package com.tencent.mobileqq.util;

import com.tencent.qqlite.app.QQAppInterface;

import android.net.Uri;

import java.io.File;

/** The watch part's faces: the app's, and where a face is to be found. */
public class FaceDrawable extends com.tencent.qqlite.util.FaceDrawable {
    /** A file url of the face kept for the uin (a troop's when type is "troop"). */
    public static String getAvatarUrl(String uin, String type) {
        return Uri.fromFile(new File(QQAppInterface.getCustomFaceFilePath("troop".equals(type), uin))).toString();
    }
}
