/*
 * Runs on the background thread to turn captured JPEG bytes into a saved file and an in-memory
 * bitmap, then stops the camera and passes both to onPictureSaved. There are three paths. The
 * flagged watch device decodes, rotates, mirrors and writes the re-encoded JPEG. Facing value 1
 * writes the raw bytes, then decodes, rotates and mirrors them and overwrites the file. Any other
 * facing keeps the raw file and rotates only the bitmap.
 */
package com.tencent.mobileqq.activity.camera.picture;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.Pair;

import com.tencent.mobileqq.activity.camera.CameraUtil;
import com.tencent.mobileqq.utils.WatchSpecificSettings;
import com.tencent.qphone.base.util.QLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

class PictureSaveTask
  implements Runnable
{
  final PictureCallback callback;
  final byte[] data;
  
  PictureSaveTask(PictureCallback pictureCallback, byte[] jpegData)
  {
    this.callback = pictureCallback;
    this.data = jpegData;
  }
  
  public void run()
  {
    // Every branch writes its output to this one file, and the same file is handed to
    // onPictureSaved.
    File file = CameraUtil.createMediaFile(0);
    if (WatchSpecificSettings.getInstance().isA6eDevice)
    {
      Pair screenSize = this.callback.activity.getScreenSize();
      // Decodes at roughly the square screen size from getScreenSize rather than full camera
      // resolution.
      Bitmap decodedBitmap = CameraUtil.decodeSampledBitmap(this.data, ((Integer)screenSize.first).intValue(), ((Integer)screenSize.second).intValue());
      // On this device getWatchRotation returns 180 before any EXIF is read, so the facing value 2
      // has no effect here.
      int rotation = this.callback.activity.getPictureRotation(file.getPath(), 2);
      // rotateBitmap recycles decodedBitmap when it returns a new bitmap, so only rotatedBitmap is
      // used after this.
      Bitmap rotatedBitmap = rotation > 0 ? BaseTakePictureActivity.rotateBitmap(decodedBitmap, rotation) : decodedBitmap;
      // Mirror horizontally
      Matrix mirror = new Matrix();
      // A scale of -1 on x flips the image left to right around the origin, and createBitmap
      // places the result back into positive coordinates.
      mirror.postScale(-1.0F, 1.0F);
      this.callback.activity.currentBitmap = Bitmap.createBitmap(rotatedBitmap, 0, 0, rotatedBitmap.getWidth(), rotatedBitmap.getHeight(), mirror, true);
      try
      {
        OutputStream stream = new FileOutputStream(file.getPath());
        // The file receives the mirrored, re-encoded image at quality 100, not the camera's
        // original bytes.
        this.callback.activity.currentBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        stream.close();
      }
      catch (Exception e)
      {
        QLog.e("BaseTakePictureActivity", 1, "bitmap to file error:" + e.toString());
      }
    }
    else
    {
      int facing = this.callback.activity.cameraView.getFacing();
      if (facing == 1)
      {
        OutputStream stream = null;
        try
        {
          // The raw bytes are written first so getPictureRotation can read their EXIF orientation
          // from this file a few lines below.
          stream = new FileOutputStream(file);
          stream.write(this.data);
          stream.close();
        }
        catch (IOException e)
        {
          QLog.w("BaseTakePictureActivity", 1, "Cannot write to " + file, e);
        }
        finally
        {
          if (stream != null)
          {
            try
            {
              stream.close();
            }
            catch (IOException ignored) {}
          }
        }
        Pair screenSize = this.callback.activity.getScreenSize();
        Bitmap decodedBitmap = CameraUtil.decodeSampledBitmap(this.data, ((Integer)screenSize.first).intValue(), ((Integer)screenSize.second).intValue());
        // For example, an EXIF orientation of 8 gives 270 and the bitmap is rotated, while -1 or 0
        // leaves it as decoded.
        int rotation = this.callback.activity.getPictureRotation(file.getPath(), facing);
        Bitmap rotatedBitmap = rotation > 0 ? BaseTakePictureActivity.rotateBitmap(decodedBitmap, rotation) : decodedBitmap;
        // Mirror horizontally
        Matrix mirror = new Matrix();
        mirror.setScale(-1.0F, 1.0F);
        Bitmap mirroredBitmap = Bitmap.createBitmap(rotatedBitmap, 0, 0, rotatedBitmap.getWidth(), rotatedBitmap.getHeight(), mirror, true);
        try
        {
          OutputStream mirroredStream = new FileOutputStream(file.getPath());
          // Overwrites the raw JPEG so the file matches the mirrored bitmap kept in currentBitmap.
          mirroredBitmap.compress(Bitmap.CompressFormat.JPEG, 100, mirroredStream);
          mirroredStream.close();
        }
        catch (Exception e)
        {
          QLog.e("BaseTakePictureActivity", 1, "bitmap to file error:" + e.toString());
        }
        this.callback.activity.currentBitmap = mirroredBitmap;
      }
      else
      {
        OutputStream stream = null;
        try
        {
          // Here the raw JPEG stays on disk with its own orientation tag, and only the in-memory
          // bitmap is rotated.
          stream = new FileOutputStream(file);
          stream.write(this.data);
          stream.close();
        }
        catch (IOException e)
        {
          QLog.i("BaseTakePictureActivity", 1, "Cannot write to " + file, e);
        }
        finally
        {
          if (stream != null)
          {
            try
            {
              stream.close();
            }
            catch (IOException ignored) {}
          }
        }
        Pair screenSize = this.callback.activity.getScreenSize();
        Bitmap decodedBitmap = CameraUtil.decodeSampledBitmap(this.data, ((Integer)screenSize.first).intValue(), ((Integer)screenSize.second).intValue());
        int rotation = this.callback.activity.getPictureRotation(file.getPath(), facing);
        Bitmap rotatedBitmap = rotation > 0 ? BaseTakePictureActivity.rotateBitmap(decodedBitmap, rotation) : decodedBitmap;
        this.callback.activity.currentBitmap = rotatedBitmap;
      }
    }
    // onPictureSaved is called on this background thread, so overrides that touch views must move
    // that work to the UI thread.
    this.callback.activity.cameraView.stop();
    this.callback.activity.onPictureSaved(this.callback.activity.currentBitmap, file);
  }
}
