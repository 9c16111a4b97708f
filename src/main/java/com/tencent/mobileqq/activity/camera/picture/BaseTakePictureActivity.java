/*
 * Base screen for taking a picture. On resume it keeps the screen on and attaches one shared
 * camera callback. If the camera should open and camera permission is granted, it schedules a
 * check that starts the camera view; on pause it stops the camera and detaches the callback.
 * Captured JPEG bytes reach the callback and are saved on a background handler that is created
 * when first needed. The helpers here supply screen size, EXIF rotation and bitmap rotation for
 * that save. cameraView must be assigned before resume when shouldOpenCamera is true.
 */
package com.tencent.mobileqq.activity.camera.picture;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Pair;
import android.view.Display;
import android.view.WindowManager;

import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.mobileqq.activity.camera.CameraUtil;
import com.tencent.mobileqq.activity.camera.camera.CameraView;
import com.tencent.mobileqq.activity.camera.camera.base.AspectRatio;
import com.tencent.qqlite.app.BaseActivity;
import com.tencent.mobileqq.utils.WatchSpecificSettings;
import com.tencent.mobileqq.widget.QQToast;
import com.tencent.qphone.base.util.BaseApplication;
import com.tencent.qphone.base.util.QLog;
import com.tencent.qqlite.R;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;

public abstract class BaseTakePictureActivity
  extends BaseActivity
  implements ICameraLifeCycle
{
  /**
   * Holds the camera count from initCameraId and stays 1 if that lookup throws.
   */
  protected int cameraId = 1;
  /**
   * doOnPause stops the camera only while this is 0.
   */
  protected int cameraState = 0;
  /**
   * A single instance, so unregisterCallback removes the same object that registerCallback added.
   */
  private CameraView.Callback cameraCallback = new PictureCallback(this);
  public CameraView cameraView;
  public Bitmap currentBitmap;
  private Handler mBackgroundHandler;
  /**
   * PictureCallback clears this when a picture arrives, so later resumes do not reopen the camera.
   */
  protected boolean shouldOpenCamera = true;
  /** Set by a screen once it handed its picture on. */
  protected boolean pictureTaken;
  
  /**
   * Returns 180 for the device flagged in WatchSpecificSettings whatever the facing, and -1
   * otherwise. getPictureRotation treats -1 as no override and reads EXIF instead.
   */
  private int getWatchRotation(int facing)
  {
    if (WatchSpecificSettings.getInstance().isA6eDevice) {
      return 180;
    }
    return -1;
  }
  
  private void initCameraId()
  {
    this.cameraId = 1;
    try
    {
      this.cameraId = CameraUtil.getCameraCount();
      return;
    }
    catch (Exception e)
    {
      QLog.e("BaseTakePictureActivity", 1, "showCameraSwitchBtn error:" + e.toString());
    }
  }
  
  // 128 is FLAG_KEEP_SCREEN_ON
  private void keepScreenOn()
  {
    getWindow().addFlags(128);
  }
  
  private void releaseScreenOn()
  {
    getWindow().clearFlags(128);
  }
  
  /**
   * Runs the facing check and camera start on the UI thread 50 ms later instead of inside
   * doOnResume.
   */
  private void scheduleCameraCheck()
  {
    this.cameraView.postDelayed(new CameraSupportCheckTask(this), 50L);
  }
  
  /**
   * Returns false for null or when the view rejects the ratio, so the caller can move on to the
   * next candidate.
   */
  private boolean trySetAspectRatio(AspectRatio ratio)
  {
    if (ratio == null) {
      return false;
    }
    try
    {
      this.cameraView.setAspectRatio(ratio);
      return true;
    }
    catch (Exception e)
    {
      QLog.d("BaseTakePictureActivity", 1, "camera activity no support aspect ratio,error:" + e.toString() + ";;;aspect ratio:" + ratio.toString());
    }
    return false;
  }
  
  protected boolean doOnCreate(Bundle savedInstanceState)
  {
    super.doOnCreate(savedInstanceState);
    initCameraId();
    return false;
  }
  
  protected void doOnPause()
  {
    super.doOnPause();
    if ((this.cameraState == 0) && (this.cameraView != null)) {
      this.cameraView.stop();
    }
    unregisterCallback();
  }
  
  /**
   * From API 23 camera permission is checked at runtime, and 0 means granted. When it is denied, a
   * short toast is shown and the screen closes. Below API 23 the scheduled check runs directly.
   */
  protected void doOnResume()
  {
    super.doOnResume();
    keepScreenOn();
    registerCallback();
    if (this.shouldOpenCamera)
    {
      if (Build.VERSION.SDK_INT >= 23)
      {
        if (BaseApplication.getContext().checkSelfPermission("android.permission.CAMERA") == 0)
        {
          scheduleCameraCheck();
        }
        else
        {
          QQToast.makeText(this, R.string.camera_permission_denied, 0).show();
          finish();
        }
      }
      else
      {
        scheduleCameraCheck();
      }
    }
  }
  
  /**
   * From API 18 quitSafely lets messages already due, such as a pending save, finish, while quit
   * drops them. Clearing the field lets getBackgroundThreadHandler create a fresh thread later.
   */
  protected void doOnDestroy()
  {
    super.doOnDestroy();
    if (this.mBackgroundHandler != null)
    {
      if (Build.VERSION.SDK_INT >= 18) {
        this.mBackgroundHandler.getLooper().quitSafely();
      } else {
        this.mBackgroundHandler.getLooper().quit();
      }
      this.mBackgroundHandler = null;
    }
    releaseScreenOn();
  }
  
  /**
   * Returning true means the subclass took the bytes, and PictureCallback then posts no save task.
   */
  public boolean interceptPicture(byte[] data)
  {
    return false;
  }
  
  public void onPictureSaved(Bitmap bitmap, File file) {}
  
  public void onPictureStart(CameraView view) {}
  
  public void registerCallback()
  {
    if (this.cameraView != null) {
      this.cameraView.addCallback(this.cameraCallback);
    }
  }
  
  public void resetPreview()
  {
    if (this.cameraView != null) {
      this.cameraView.restartPreview();
    }
  }
  
  public void unregisterCallback()
  {
    if (this.cameraView != null) {
      this.cameraView.removeCallback(this.cameraCallback);
    }
  }
  
  /**
   * Tries ratios in order: the special ratio from CameraUtil, then each supported ratio until one
   * is accepted, then 1:1. A failure is logged and the next candidate is tried. If every attempt
   * fails, the view keeps its current ratio.
   */
  protected void applyAspectRatio()
  {
    if (this.cameraView == null) {
      return;
    }
    AspectRatio specialRatio = CameraUtil.getSpecialAspectRatio();
    if (specialRatio != null)
    {
      try
      {
        this.cameraView.setAspectRatio(specialRatio);
        return;
      }
      catch (Exception e)
      {
        QLog.d("BaseTakePictureActivity", 1, "camera set special ratio fail:" + specialRatio.toString());
      }
    }
    {
      QLog.d("BaseTakePictureActivity", 1, "camera current ratio size:" + this.cameraView.getSupportedAspectRatios().size());
      Iterator iterator = this.cameraView.getSupportedAspectRatios().iterator();
      while (iterator.hasNext())
      {
        AspectRatio supportedRatio = (AspectRatio)iterator.next();
        if (trySetAspectRatio(supportedRatio))
        {
          QLog.d("BaseTakePictureActivity", 1, "camera set ratio error:" + supportedRatio.toString());
          return;
        }
      }
    }
    // Fall back to a square preview
    try
    {
      this.cameraView.setAspectRatio(AspectRatio.of(1, 1));
      return;
    }
    catch (Exception e)
    {
      QLog.d("BaseTakePictureActivity", 1, "camera activity does not support 1:1,not to set,error:" + e.toString());
    }
  }
  
  /**
   * Starts one thread and reuses it, so saves posted from PictureCallback run one after another in
   * arrival order.
   */
  Handler getBackgroundThreadHandler()
  {
    if (this.mBackgroundHandler == null)
    {
      HandlerThread backgroundThread = new HandlerThread("background");
      backgroundThread.start();
      this.mBackgroundHandler = new Handler(backgroundThread.getLooper());
    }
    return this.mBackgroundHandler;
  }
  
  /**
   * The device override wins when it is 0 or more. Otherwise EXIF orientation 3, 6 or 8 maps to
   * 180, 90 or 270 degrees, so a tag of 6 returns 90. A missing tag defaults to 1, and that, any
   * other value or an IOException returns -1, which callers treat as no rotation.
   */
  public int getPictureRotation(String path, int facing)
  {
    int i = getWatchRotation(facing);
    if (i >= 0) {
      return i;
    }
    try
    {
      int j = new ExifInterface(path).getAttributeInt("Orientation", 1);
      if (j == 3) {
        i = 180;
      } else if (j == 6) {
        i = 90;
      } else if (j == 8) {
        i = 270;
      }
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
    return i;
  }
  
  /**
   * Both entries hold the shorter display side; a 1080 by 1920 display gives (1080, 1080) as the
   * decode target. It returns (0, 0) when no window manager is available.
   */
  Pair getScreenSize()
  {
    WindowManager windowManager = (WindowManager)BaseApplicationImpl.getApplication().getSystemService("window");
    if (windowManager == null) {
      return new Pair(Integer.valueOf(0), Integer.valueOf(0));
    }
    Display display = windowManager.getDefaultDisplay();
    int i = Math.min(display.getWidth(), display.getHeight());
    return new Pair(Integer.valueOf(i), Integer.valueOf(i));
  }
  
  /**
   * Returns the source unchanged if creating the rotated copy runs out of memory or yields null.
   * When a new bitmap is produced, the source is recycled, so callers must use only the returned
   * bitmap afterwards.
   */
  public static Bitmap rotateBitmap(Bitmap source, int degrees)
  {
    Matrix matrix = new Matrix();
    matrix.postRotate(degrees);
    Bitmap rotated;
    try
    {
      rotated = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }
    catch (OutOfMemoryError e)
    {
      e.printStackTrace();
      rotated = null;
    }
    if (rotated == null) {
      rotated = source;
    }
    if ((source != null) && (source != rotated)) {
      source.recycle();
    }
    return rotated;
  }
}
