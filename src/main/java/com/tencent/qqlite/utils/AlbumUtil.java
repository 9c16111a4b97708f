package com.tencent.qqlite.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;

import com.tencent.qqlite.R;
import com.tencent.qqlite.data.QQPhotoInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The photos of the device's albums and the moves between the album screens. */
public class AlbumUtil {
    /** Where each album screen (activity name + album id) was scrolled to. */
    private static final Map<String, Integer> firstVisible = new HashMap<>();

    /** The transition of a screen change: forward opens, else closes; up slides vertically, else sideways. */
    public static void anim(Activity activity, boolean forward, boolean up) {
        if (up) {
            activity.overridePendingTransition(forward ? R.anim.slide_up_in : R.anim.slide_hold, forward ? R.anim.slide_hold : R.anim.slide_up_out);
        } else if (forward) {
            activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_hold);
        } else {
            activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        }
    }

    /** Closes the screen and opens cls with the intent, with the transition of anim. */
    public static void finishSelfAndStartActivity(Activity activity, Class cls, Intent intent, boolean forward, boolean up) {
        intent.setClass(activity, cls);
        activity.startActivity(intent);
        activity.finish();
        anim(activity, forward, up);
    }

    /** Lets the intent's extras hold the app's own parcelable photo infos. */
    public static void letIntentReadData(Intent intent) {
        intent.setExtrasClassLoader(AlbumUtil.class.getClassLoader());
    }

    public static void setPhotoListFirstVisiblePos(String albumId, int index, String activityName) {
        firstVisible.put(activityName + "_" + albumId, index);
    }

    /** The images that match the media-store selection, newest first; limit -1 for all. */
    public static List<QQPhotoInfo> queryImages(Context context, String where, int limit) {
        List<QQPhotoInfo> list = new ArrayList<>();
        String order = MediaStore.Images.Media.DATE_MODIFIED + " desc";
        try (Cursor c = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.Media.DATA }, where, null, order)) {
            while (c != null && (limit <= 0 || list.size() < limit) && c.moveToNext()) {
                QQPhotoInfo info = new QQPhotoInfo();
                info.path = c.getString(0);
                list.add(info);
            }
        } catch (RuntimeException e) {
            com.tencent.qphone.base.util.QLog.e("AlbumUtil", 1, "queryImages", e);
        }
        return list;
    }

    /** The newest limit images that are at least minWidth x minHeight. */
    public static List<QQPhotoInfo> queryRecentImages(Context context, int minWidth, int minHeight, int limit) {
        return queryImages(context, MediaStore.Images.Media.WIDTH + ">=" + minWidth + " and " + MediaStore.Images.Media.HEIGHT + ">=" + minHeight
                + " and " + MediaStore.Images.Media.SIZE + ">0", limit);
    }
}
