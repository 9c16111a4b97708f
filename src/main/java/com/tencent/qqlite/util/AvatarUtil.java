package com.tencent.qqlite.util;

import android.app.Activity;
import android.view.View;

import com.tencent.mobileqq.activity.avatar.FriendProfileImageActivity;
import com.tencent.qqlite.app.AppConstants;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.utils.FileUtils;

import java.io.File;

/**
 * The own avatar while it is changed. A new avatar is copied to the uploading file and handed to
 * the portrait upload; the avatar counts as uploading while that file is there, and the upload
 * removes it when it ends.
 */
public class AvatarUtil {
    public static final String TAG = "AvatarUtil";
    private static final String DIR = AppConstants.SDCARD_PATH + "avatar/";
    /** The longest edge of an avatar cut out of a picture. */
    private static final int MAX_EDGE = 640;

    /** Where the cut-out avatar is written before it is taken. */
    public static String getUploadAvatarTempPath() {
        new File(DIR).mkdirs();
        return DIR + "crop_avatar.jpg";
    }

    /** The avatar being uploaded. */
    public static String getTempAvatarFilePath() {
        return DIR + "uploading_avatar.jpg";
    }

    /** The photo-wall picture being uploaded. */
    public static String getUploadingPortrait() {
        new File(DIR).mkdirs();
        return DIR + "uploading_portrait.jpg";
    }

    /** At start no upload runs: a file left by an earlier run is dropped. */
    public static void initAvatarUploadState() {
        new File(getTempAvatarFilePath()).delete();
    }

    public static boolean isUploadingAvatar() {
        return new File(getTempAvatarFilePath()).exists();
    }

    /** The edge of the square an avatar is cut with: the shorter edge of the area, at most MAX_EDGE. */
    public static int getAvatarLengthOfEdge(int width, int height) {
        return Math.min(MAX_EDGE, Math.min(width, height));
    }

    /** Takes the picture as the new avatar and starts its upload; false when it can't be read or another upload runs. */
    public static boolean onAvatarChanged(QQAppInterface app, String path) {
        if (isUploadingAvatar() || !FileUtils.fileExistsAndNotEmpty(path) || !FileUtils.copyFile(path, getTempAvatarFilePath())) {
            return false;
        }
        app.getPortraitHandler().uploadPortrait(app.getCurrentAccountUin(), getTempAvatarFilePath(), (byte) 0, 1);
        return true;
    }

    /** Shows the avatar of the uin full screen, growing from the view. */
    public static void viewAvatar(Activity activity, View view, String uin) {
        FriendProfileImageActivity.start(view, activity, uin);
    }
}
