package com.tencent.qqlite.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.DisplayMetrics;

import com.tencent.image.Utils;
import com.tencent.qphone.base.util.BaseApplication;
import com.tencent.qqlite.R;
import com.tencent.qqlite.activity.photo.ImageInfo;
import com.tencent.qqlite.app.AppConstants;
import com.tencent.qqlite.app.QQAppInterface;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Bitmap work of the chat, photo and avatar screens: thumbnails and their paths under
 * SDCARD_PATH, sample sizes, compression for sending, rounding and greying of faces.
 */
public class ImageUtil {
    private static final String THUMB_DIR = AppConstants.SDCARD_PATH + "thumb/";
    private static final String SEND_DIR = AppConstants.SDCARD_PATH + "photo/";
    /** The longest edge of a picture that is sent, and of its thumbnail in the chat. */
    private static final int SEND_MAX_EDGE = 1280, AIO_THUMB_EDGE = 200;
    private static final int JPEG_QUALITY = 80;

    // ---- paths -------------------------------------------------------------------------------

    public static String getThumbPath(Context context, Uri uri) {
        return THUMB_DIR + Utils.Crc64String(uri.toString());
    }

    public static String getThumbPath(Context context, String path) {
        return getThumbPath(context, Uri.parse(path));
    }

    public static String getThumPhotoPreviewPath(Context context, String path) {
        return THUMB_DIR + "preview_" + Utils.Crc64String(path);
    }

    /** Where the compressed copy of a picture to send is written; the chat type keeps copies for different chats apart. */
    public static String getToSendPicPath(Context context, String path, int curType) {
        return SEND_DIR + Utils.Crc64String(path + "_" + curType) + ".jpg";
    }

    /** Where a copy of the picture turned by rotation degrees is written. */
    public static String getToSendPicPath(String path, int rotation) {
        new File(SEND_DIR).mkdirs();
        return SEND_DIR + Utils.Crc64String(path + "_r" + rotation) + ".jpg";
    }

    /** The file path behind a content uri of the media store, or the path of a file uri. */
    public static String getRealPathFromContentURI(Context context, Uri uri) {
        if (uri == null) return null;
        if ("file".equals(uri.getScheme())) return uri.getPath();
        try (Cursor c = context.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null)) {
            return c != null && c.moveToFirst() ? c.getString(0) : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    // ---- sizes -------------------------------------------------------------------------------

    private static BitmapFactory.Options bounds(InputStream in) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(in, null, o);
        try {
            in.close();
        } catch (IOException ignored) {
        }
        return o;
    }

    private static BitmapFactory.Options bounds(String path) {
        try {
            return bounds(new FileInputStream(path));
        } catch (IOException e) {
            return new BitmapFactory.Options();
        }
    }

    /** How many times larger than width x height the image is (at least 1). */
    public static double getOptRatio(InputStream in, int width, int height) {
        BitmapFactory.Options o = bounds(in);
        if (o.outWidth <= 0 || o.outHeight <= 0 || width <= 0 || height <= 0) return 1;
        return Math.max(1.0, Math.max((double) o.outWidth / width, (double) o.outHeight / height));
    }

    public static double calculateInSampleSize(InputStream in, int width, int height) {
        return powerOfTwo(getOptRatio(in, width, height));
    }

    private static int powerOfTwo(double ratio) {
        int s = 1;
        while (s * 2 <= ratio) s *= 2;
        return s;
    }

    /** A sample size that keeps the image at least as large as the screen. */
    public static int getBackgroundOptRatio(InputStream in, int screenWidth, int screenHeight) {
        BitmapFactory.Options o = bounds(in);
        if (o.outWidth <= 0 || o.outHeight <= 0) return 1;
        return powerOfTwo(Math.min((double) o.outWidth / screenWidth, (double) o.outHeight / screenHeight));
    }

    /** A sample size that keeps the image at least as large as the clip frame. */
    public static int getClipOptSampleSize(InputStream in, int clipWidth, int clipHeight) {
        return getBackgroundOptRatio(in, clipWidth, clipHeight);
    }

    /** Options that decode the file with its longer edge near maxEdge, not below minEdge on the shorter one. */
    public static BitmapFactory.Options getSizeOpt(File file, int maxEdge, int minEdge) {
        BitmapFactory.Options o = bounds(file.getPath());
        int sample = 1;
        while (Math.max(o.outWidth, o.outHeight) / (sample * 2) >= maxEdge && Math.min(o.outWidth, o.outHeight) / (sample * 2) >= minEdge) {
            sample *= 2;
        }
        BitmapFactory.Options r = new BitmapFactory.Options();
        r.inSampleSize = sample;
        return r;
    }

    public static int scaleFromDensity(int size, int sdensity, int tdensity) {
        return sdensity == tdensity || sdensity == 0 ? size : (size * tdensity + (sdensity >> 1)) / sdensity;
    }

    /** The shown size of a chat thumbnail: the image scaled so that its longer edge is at most maxDp and its shorter one at least minDp (both times density). */
    public static Rect calculateThumbBounds(Drawable d, int minDp, int maxDp, float density) {
        int w = d.getIntrinsicWidth(), h = d.getIntrinsicHeight();
        float min = minDp * density, max = maxDp * density;
        if (w <= 0 || h <= 0) return new Rect(0, 0, (int) min, (int) min);
        float scale = Math.min(1f, max / Math.max(w, h));
        if (Math.min(w, h) * scale < min) scale = Math.min(min / Math.min(w, h), max / Math.max(w, h));
        return new Rect(0, 0, Math.round(w * scale), Math.round(h * scale));
    }

    /** The size a big image is shown at: fitted into the screen less marginDp on each side; null for an empty rect. */
    public static Rect calculateBigImageBounds(Rect image, int marginDp, float density) {
        if (image == null || image.width() <= 0 || image.height() <= 0) return null;
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        float margin = 2 * marginDp * density;
        float scale = Math.min((dm.widthPixels - margin) / image.width(), (dm.heightPixels - margin) / image.height());
        return new Rect(0, 0, Math.round(image.width() * scale), Math.round(image.height() * scale));
    }

    public static long getAvailMemory(Context context) {
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(mi);
        return mi.availMem;
    }

    public static int getRotateDegree(String path) {
        try {
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90: return 90;
                case ExifInterface.ORIENTATION_ROTATE_180: return 180;
                case ExifInterface.ORIENTATION_ROTATE_270: return 270;
                default: return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    public static boolean isJPEGImage(String path) {
        try {
            return FileUtils.getFileType(path) == com.tencent.mobileqq.utils.FileType.JPEG;
        } catch (IOException e) {
            return false;
        }
    }

    // ---- bitmaps -----------------------------------------------------------------------------

    /** The file decoded to about width x height. */
    public static Bitmap decodeScaledBitmap(String path, int width, int height) {
        BitmapFactory.Options o = bounds(path);
        if (o.outWidth <= 0) return null;
        BitmapFactory.Options d = new BitmapFactory.Options();
        d.inSampleSize = powerOfTwo(Math.max(1.0, Math.min((double) o.outWidth / width, (double) o.outHeight / height)));
        return BitmapFactory.decodeFile(path, d);
    }

    /** The bitmap scaled down to fit width x height. */
    public static Bitmap zoomIn(Bitmap src, int width, int height) {
        if (src == null) return null;
        float scale = Math.min(1f, Math.min((float) width / src.getWidth(), (float) height / src.getHeight()));
        return Bitmap.createScaledBitmap(src, Math.max(1, Math.round(src.getWidth() * scale)), Math.max(1, Math.round(src.getHeight() * scale)), true);
    }

    public static Bitmap round(Bitmap src, int radius) {
        return src == null ? null : getRoundedCornerBitmap(src, radius, src.getWidth(), src.getHeight());
    }

    /** The bitmap drawn into width x height with corners of the radius cut round. */
    public static Bitmap getRoundedCornerBitmap(Bitmap src, int radius, int width, int height) {
        if (src == null || width <= 0 || height <= 0) return null;
        Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        canvas.drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(src, null, new Rect(0, 0, width, height), paint);
        return out;
    }

    /** A grey copy, as faces of friends that are offline are shown. */
    public static Bitmap grey(Bitmap src) {
        if (src == null) return null;
        Bitmap out = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(0);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(cm));
        new Canvas(out).drawBitmap(src, 0, 0, paint);
        return out;
    }

    public static Bitmap drawableToBitmap(Drawable d) {
        if (d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap() != null) return ((BitmapDrawable) d).getBitmap();
        int w = d.getIntrinsicWidth(), h = d.getIntrinsicHeight();
        if (w <= 0 || h <= 0) return null;
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        d.setBounds(0, 0, w, h);
        d.draw(canvas);
        return out;
    }

    /** The middle square of the bitmap, as the emoticon grid shows it. */
    public static Bitmap transformBitmap(Bitmap src) {
        int edge = Math.min(src.getWidth(), src.getHeight());
        return Bitmap.createBitmap(src, (src.getWidth() - edge) / 2, (src.getHeight() - edge) / 2, edge, edge);
    }

    public static Bitmap getDefaultFaceBitmap() {
        return BitmapFactory.decodeResource(BaseApplication.getContext().getResources(), R.drawable.default_avatar);
    }

    public static Drawable getDefaultFaceDrawable() {
        return BaseApplication.getContext().getResources().getDrawable(R.drawable.default_avatar);
    }

    /** The face of a discussion: the troop and discussion face, rounded as the faces of the lists. */
    public static Drawable getDiscussionFaceDrawable(QQAppInterface app, String discussionUin) {
        Resources res = app.getApplication().getResources();
        Bitmap b = BitmapFactory.decodeResource(res, R.drawable.groupdefault);
        return new BitmapDrawable(res, round(b, b == null ? 0 : b.getWidth() / 10));
    }

    // ---- files -------------------------------------------------------------------------------

    /** Writes bitmap to file as PNG: false with no bitmap or when it can't be encoded; a file that can't be written throws. */
    public static boolean saveBitmap(Bitmap bitmap, File file) throws IOException {
        if (bitmap == null) return false;
        if (file.getParentFile() != null) file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** saveBitmap that answers false for a file that can't be written. */
    public static boolean savePng(Bitmap bitmap, File file) {
        return save(bitmap, file.getPath(), Bitmap.CompressFormat.PNG, 100);
    }

    private static boolean save(Bitmap bitmap, String path, Bitmap.CompressFormat format, int quality) {
        if (bitmap == null) return false;
        File f = new File(path);
        if (f.getParentFile() != null) f.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(f)) {
            return bitmap.compress(format, quality, out);
        } catch (IOException e) {
            return false;
        }
    }

    /** Writes src scaled to fit width x height as JPEG of the quality to dest; returns dest, or src when it can't be read. */
    public static String compressImageJpg(String src, String dest, int width, int height, int quality) {
        Bitmap b = decodeScaledBitmap(src, width, height);
        if (b == null) return src;
        Bitmap fitted = zoomIn(rotate(b, getRotateDegree(src)), width, height);
        return save(fitted, dest, Bitmap.CompressFormat.JPEG, quality) ? dest : src;
    }

    private static Bitmap rotate(Bitmap b, int degree) {
        if (degree == 0) return b;
        Matrix m = new Matrix();
        m.postRotate(degree);
        return Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), m, true);
    }

    public static boolean compressImagetoSize(Context context, String src, String dest, int width, int height) {
        return dest.equals(compressImageJpg(src, dest, width, height, JPEG_QUALITY));
    }

    public static boolean compressAIOThumbImg(Context context, String src, String thumbPath) {
        return compressImagetoSize(context, src, thumbPath, AIO_THUMB_EDGE, AIO_THUMB_EDGE);
    }

    /** As compressAIOThumbImg; with overwrite false a thumbnail that is there is kept. */
    public static boolean compressAIOThumbImg(Context context, String src, String thumbPath, boolean overwrite) {
        return !overwrite && new File(thumbPath).exists() || compressAIOThumbImg(context, src, thumbPath);
    }

    /** A square thumbnail of edge size from the middle of the picture; with overwrite false one that is there is kept. */
    public static boolean createThumbImg(Context context, String src, String thumbPath, int size, boolean overwrite) {
        if (!overwrite && new File(thumbPath).exists()) return true;
        Bitmap b = decodeScaledBitmap(src, size, size);
        if (b == null) return false;
        Bitmap square = transformBitmap(rotate(b, getRotateDegree(src)));
        return save(Bitmap.createScaledBitmap(square, size, size, true), thumbPath, Bitmap.CompressFormat.JPEG, JPEG_QUALITY);
    }

    /** The picture for a troop, made to fit maxSize on its longer edge; returns the path to send. */
    public static String compressImageForGroup(Context context, String src, int maxSize) {
        return compressImageJpg(src, getToSendPicPath(context, src, 1), maxSize, maxSize, JPEG_QUALITY);
    }

    /**
     * Makes the picture to send: with compress set it is written to dest fitted to the send size
     * (mode 2, several pictures of an album, keeps the original when it is small enough), else it
     * is copied. The image info then names the written file.
     */
    public static void compressPic(int mode, Context context, String src, String dest, boolean compress, ImageInfo info, int curType) {
        BitmapFactory.Options o = bounds(src);
        boolean small = Math.max(o.outWidth, o.outHeight) <= SEND_MAX_EDGE && isJPEGImage(src);
        String written = compress && !(mode == 2 && small) ? compressImageJpg(src, dest, SEND_MAX_EDGE, SEND_MAX_EDGE, JPEG_QUALITY)
                : FileUtils.copyFile(src, dest) ? dest : src;
        info.path = written;
    }

    /** Copies the picture to the upload cache unchanged. */
    public static boolean transferFile(String src, String dest) {
        return FileUtils.copyFile(src, dest);
    }
}
