/*
 * Runs the camera screen for photo translation. The shutter button triggers capture, and the taken
 * bitmap is written as a JPEG to a fixed file in the photo directory before the result screen
 * opens on that path. Capture-start and camera-stop handling moves to the UI thread through
 * runnables. Static accessors let those runnables and the click listener read and set the
 * capturing flag and reach the focus view. Saved-picture and picture-start events are forwarded to
 * the taken and capture-start handlers.
 */
package com.tencent.mobileqq.ocr.view;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tencent.mobileqq.activity.AlphaHelper;
import com.tencent.mobileqq.activity.camera.CameraUtil;
import com.tencent.mobileqq.activity.camera.camera.CameraView;
import com.tencent.mobileqq.activity.camera.picture.BaseTakePictureActivity;
import com.tencent.mobileqq.highway.config.HwServlet;
import com.tencent.mobileqq.statistics.dc.DataReportUtils;
import com.tencent.qphone.base.util.QLog;
import com.tencent.qqlite.modules.ocr.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import unnamed.CameraClickListener;
import unnamed.CaptureStartRunnable;
import unnamed.CameraStopRunnable;

public class OCRCameraActivity extends BaseTakePictureActivity
{
  /**
   * Read and written only through the static accessors by the click listener and runnables.
   */
  private boolean capturing;
  private View.OnClickListener clickListener = new CameraClickListener(this);
  private View focusView;
  public TextView hintView;
  public View shutterButton;

  // Accessors used by the listener and runnable classes
  public static boolean isCapturing(OCRCameraActivity activity)
  {
    return activity.capturing;
  }

  public static boolean setCapturing(OCRCameraActivity activity, boolean value)
  {
    activity.capturing = value;
    return value;
  }

  public static View getFocusView(OCRCameraActivity activity)
  {
    return activity.focusView;
  }

  /**
   * Binds the views that the listener and runnables use, then requests the upload config for the
   * current account and reports one page-exposure event per creation.
   */
  @Override
  protected boolean doOnCreate(Bundle savedInstanceState)
  {
    super.doOnCreate(savedInstanceState);
    setContentView(R.layout.ocr_camera);
    this.cameraView = ((CameraView)findViewById(R.id.camera_view));
    this.focusView = findViewById(R.id.focus_view);
    this.hintView = ((TextView)findViewById(R.id.hint_text));
    this.shutterButton = findViewById(R.id.shutter_button);
    AlphaHelper.setPressDimming(this.shutterButton);
    this.shutterButton.setOnClickListener(this.clickListener);
    HwServlet.getConfig(this.app, this.app.getCurrentAccountUin());
    DataReportUtils.report(this.app, DataReportUtils.newExposureItem().setOperation("exp_tran_home").build(this.app));
    return true;
  }

  /** The base's saved picture is this screen's taken one. */
  @Override
  public void onPictureSaved(Bitmap bitmap, File file)
  {
    onPictureTaken(bitmap, file);
  }

  @Override
  public void onPictureStart(CameraView camera)
  {
    onCaptureStart(camera);
  }

  @Override
  public void onPictureTaken(Bitmap bitmap, File file)
  {
    // A null bitmap ends the flow here: no file is written, no result screen opens and
    // pictureTaken is left unchanged.
    if (bitmap == null)
    {
      QLog.i("OCRCameraActivity", 1, "photo is null");
      return;
    }
    File photoDir = new File(CameraUtil.PHOTO_DIR);
    if (!photoDir.exists())
      photoDir.mkdirs();
    // Every capture overwrites the same picture.jpg, so only the latest photo stays on disk.
    File photoFile = new File(photoDir, "picture.jpg");
    OutputStream out = null;
    try
    {
      out = new FileOutputStream(photoFile.getPath());
      // 100 is the highest JPEG quality. The stream is closed here and again in finally, where any
      // error from the second close is ignored.
      bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
      out.close();
    }
    catch (Exception e)
    {
      QLog.e("OCRCameraActivity", 1, "bitmap to file error:" + e.toString());
      // On a write failure the finally block still closes the stream, and the result screen is not
      // opened.
      return;
    }
    finally
    {
      if (out != null)
      {
        try
        {
          out.close();
        }
        catch (Exception closeException)
        {
        }
      }
    }
    // -1 is passed as the from value, and the result screen stores it as its from type.
    OCRResultActivity.start(this, photoFile.getPath(), -1);
    this.pictureTaken = true;
  }

  @Override
  public void onCaptureStart(CameraView camera)
  {
    runOnUiThread(new CaptureStartRunnable(this));
  }

  /**
   * Preview frames are not used by this screen; false is returned for every frame.
   */
  @Override
  public boolean onPreviewFrame(byte[] data)
  {
    return false;
  }

  @Override
  public void onCameraReady(CameraView camera)
  {
  }

  @Override
  public void onCameraStop(CameraView camera)
  {
    runOnUiThread(new CameraStopRunnable(this));
  }
}
