package com.tencent.mobileqq.activity.camera;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;

import com.tencent.mobileqq.activity.camera.camera.base.AspectRatio;
import com.tencent.mobileqq.app.AppConstants;
import com.tencent.mobileqq.utils.WatchSpecificSettings;
import com.tencent.qphone.base.util.QLog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CameraUtil {
    public final static String mediaDir = AppConstants.STORAGE_ROOT + "Media/";
    public final static String aioVideoDir = mediaDir + "AIO/Video";
    public final static String aioPictureDir = mediaDir + "AIO/Picture";
    public final static String extraDir = mediaDir + "Extra/";
    public static final String qzoneDir = mediaDir + "Qzone";
    /** Where the OCR screen keeps the picture it recognises. */
    public static final String PHOTO_DIR = mediaDir + "Photo/";

    public static boolean hasCamera(Context context) {
        if (context == null)
            return false;
        PackageManager pm = context.getPackageManager();
        if (pm == null)
            return false;
        return pm.hasSystemFeature(PackageManager.FEATURE_CAMERA) ||
                pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT);
    }

    /** Whether the device has a camera that the screen can open. */
    public static boolean isCameraAvailable(android.app.Activity activity) {
        return hasCamera(activity) && getCameraCount() > 0;
    }

    /**
     * isProductType117 devices count as having no camera, whatever the Camera API says.
     */
    public static int getCameraCount() {
    if (WatchSpecificSettings.getInstance().isProductType117()) {
        return 0;
    }
    return Camera.getNumberOfCameras();
  }

    /**
     * Fixed 4:3 ratio for one brand and model pair; null means no override.
     */
    public static AspectRatio getSpecialAspectRatio() {
        if (WatchSpecificSettings.getInstance().brand.equals("meizu") && WatchSpecificSettings.getInstance().model.equals("16s")) {
            return AspectRatio.of(4, 3);
        }
        return null;
    }

    // type: 1 = video, 0 = picture
    public static File createMediaFile(int type) {
        File mediaStorageDir;
        if (type == 1) {
            mediaStorageDir = new File(aioVideoDir);
        }
        else if (type == 0) {
            mediaStorageDir = new File(aioPictureDir);
        }
        else {
            mediaStorageDir = new File(extraDir);
        }

        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()){
            if (! mediaStorageDir.mkdirs()){
                QLog.d("CameraUtil", 1, "failed to create directory");
                return null;
            }
        }

        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new
                Date());
        // Names have one-second resolution, so two captures of the same type in the same second
        // get the same path. Locale.US keeps the digits ASCII.
        File mediaFile;
        if (type == 0){
            mediaFile = new File(mediaStorageDir.getPath() + File.separator +  "IMG_" +
                    timeStamp + ".jpg");
        }
        else if(type == 1) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator +  "VID_" +
                    timeStamp + ".mp4");
        }
        else {
            // For types other than 0 and 1, the Extra directory has already been created before
            // null is returned.
            return null;
        }

        return mediaFile;
    }

    /**
     * Picks the largest power of two that keeps both halved dimensions at or above the request.
     * Example: 4000x3000 with request 1000x750 gives 4, decoding to 1000x750.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth)
                inSampleSize *= 2;
        }

        return inSampleSize;
    }

    public static Bitmap decodeSampledBitmap(byte[] data, int reqWidth, int reqHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // First pass reads only outWidth and outHeight without allocating pixels. The second pass
        // decodes at the reduced size.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }


}
