package com.tencent.qqlite.util;

import android.graphics.drawable.Drawable;

import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.utils.ImageUtil;

/** The face of a uin as a drawable, by face type (0/1 friend, 4 troop, 11 phone contact, 101 discussion). */
public class FaceDrawable {
    public static Drawable getFaceDrawable(QQAppInterface app, int type, String uin) {
        switch (type) {
            case FaceDecoder.TYPE_TROOP: return app.getTroopFaceDrawable(uin);
            case FaceDecoder.TYPE_DISCUSSION: return ImageUtil.getDiscussionFaceDrawable(app, uin);
            case FaceDecoder.TYPE_MOBILE: return app.getMobileFaceDrawable(uin, true);
            default: return app.getFriendFaceDrawable(uin, false, true);
        }
    }
}
