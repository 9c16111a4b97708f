package com.tencent.qqlite.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;

import com.tencent.mobileqq.activity.photo.IMediaFilter;
import com.tencent.mobileqq.activity.photo.LocalMediaInfo;
import com.tencent.mobileqq.shortvideo.ShortVideoUtils;
import com.tencent.qqlite.R;
import com.tencent.qqlite.data.QQPhotoInfo;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.provider.MediaStore.Files.FileColumns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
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
        return queryImages(context, where, null, limit);
    }

    /** As queryImages, the selection's ? taking the values of args. */
    public static List<QQPhotoInfo> queryImages(Context context, String where, String[] args, int limit) {
        List<QQPhotoInfo> list = new ArrayList<>();
        String order = MediaStore.Images.Media.DATE_MODIFIED + " desc";
        try (Cursor c = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.Media.DATA }, where, args, order)) {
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
        return queryImages(context, MediaStore.Images.Media.WIDTH + ">=? and " + MediaStore.Images.Media.HEIGHT + ">=? and "
                + MediaStore.Images.Media.SIZE + ">0", new String[] { String.valueOf(minWidth), String.valueOf(minHeight) }, limit);
    }

    /** The album of all the newest media. */
    public static final String RECENT_ALBUM_ID = "$RecentAlbumId";
    private static File thumbDir;

    /** Where the video thumbnails of the album screens go. */
    public static void init(Context context) {
        thumbDir = new File(context.getCacheDir(), "albumthumb");
    }

    /**
     * The pictures and videos of the album (RECENT_ALBUM_ID: every album), newest first, that the
     * filter lets through; selection narrows the media-store query (null for none).
     */
    public static List<LocalMediaInfo> queryAlbumMedia(Context context, String albumId, String selection, IMediaFilter filter) {
        init(context);
        boolean images = filter == null || (filter.includeImages() && filter.isImageEnabled() && !filter.filterImage());
        boolean videos = filter == null || (filter.includeVideos() && filter.isVideoEnabled() && !filter.filterVideo());
        List<LocalMediaInfo> list = new ArrayList<>();
        if (!images && !videos) {
            return list;
        }
        StringBuilder where = new StringBuilder(FileColumns.MEDIA_TYPE + " in (" + (images ? FileColumns.MEDIA_TYPE_IMAGE : -1) + ","
                + (videos ? FileColumns.MEDIA_TYPE_VIDEO : -1) + ")");
        List<String> args = new ArrayList<>();
        if (albumId != null && !RECENT_ALBUM_ID.equals(albumId)) {
            where.append(" and bucket_id=?");
            args.add(albumId);
        }
        if (selection != null) {
            where.append(" and (").append(selection).append(")");
        }
        String[] cols = { FileColumns._ID, FileColumns.DATA, FileColumns.MIME_TYPE, FileColumns.SIZE, FileColumns.MEDIA_TYPE, "duration", FileColumns.DATE_MODIFIED };
        try (Cursor c = context.getContentResolver().query(MediaStore.Files.getContentUri("external"), cols, where.toString(),
                args.toArray(new String[0]), FileColumns.DATE_MODIFIED + " desc")) {
            while (c != null && c.moveToNext()) {
                LocalMediaInfo info = new LocalMediaInfo();
                info.id = c.getLong(0);
                info.path = c.getString(1);
                info.mimeType = c.getString(2);
                info.fileSize = c.getLong(3);
                info.isVideo = c.getInt(4) == FileColumns.MEDIA_TYPE_VIDEO;
                info.duration = c.isNull(5) ? 0 : c.getLong(5);
                info.time = c.getLong(6) * 1000L;
                info.mediaType = info.isVideo ? 1 : 0;
                if (filter != null && (filter.isFiltered(info.mimeType) || filter.filter(info.mimeType))) {
                    continue;
                }
                list.add(info);
            }
        } catch (RuntimeException e) {
            com.tencent.qphone.base.util.QLog.e("AlbumUtil", 1, "queryAlbumMedia", e);
        }
        return list;
    }

    public static List<LocalMediaInfo> queryMediaInfoList(Context context, String albumId, String selection, IMediaFilter filter) {
        return queryAlbumMedia(context, albumId, selection, filter);
    }

    /** 0 a picture, 1 a video, -1 anything else. */
    public static int getMediaType(LocalMediaInfo info) {
        if (info.isVideo || (info.mimeType != null && info.mimeType.startsWith("video"))) {
            return 1;
        }
        return info.mimeType == null || info.mimeType.startsWith("image") ? 0 : -1;
    }

    /** The URL of the media's thumbnail, size pixels a side: the picture itself, or a frame saved from the video; null when none. */
    public static URL getThumbUrl(LocalMediaInfo info, int size) {
        if (info == null || info.path == null) {
            return null;
        }
        File file = new File(info.path);
        if (getMediaType(info) == 1) {
            file = videoThumb(info, size);
        }
        try {
            return file == null ? null : file.toURI().toURL();
        } catch (MalformedURLException e) {
            return null;
        }
    }

    public static URL getThumbnailUrl(LocalMediaInfo info, int size) {
        return getThumbUrl(info, size);
    }

    private static File videoThumb(LocalMediaInfo info, int size) {
        File dir = thumbDir != null ? thumbDir : new File(System.getProperty("java.io.tmpdir"), "albumthumb");
        File thumb = new File(dir, Integer.toHexString(info.path.hashCode()) + "_" + size + ".jpg");
        if (thumb.isFile()) {
            return thumb;
        }
        Bitmap frame = ShortVideoUtils.getVideoThumbnail(null, info.path);
        if (frame == null) {
            return null;
        }
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(thumb)) {
            frame.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (IOException e) {
            return null;
        }
        info.thumbWidth = frame.getWidth();
        info.thumbHeight = frame.getHeight();
        return thumb;
    }

    /** Width, height and rotation (degrees) of the picture at path; zeros for what cannot be read. */
    public static int[] readMediaAttr(String path) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, o);
        int rotation = 0;
        try {
            int orient = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            rotation = orient == ExifInterface.ORIENTATION_ROTATE_90 ? 90 : orient == ExifInterface.ORIENTATION_ROTATE_180 ? 180 : orient == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
        } catch (IOException | RuntimeException e) {
            rotation = 0;
        }
        return new int[] { Math.max(o.outWidth, 0), Math.max(o.outHeight, 0), rotation };
    }
}
