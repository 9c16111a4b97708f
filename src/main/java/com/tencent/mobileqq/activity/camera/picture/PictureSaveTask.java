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

/**
 * Runs on the background handler thread, so currentBitmap is set and onPictureSaved is called off
 * the UI thread.
 */
class PictureSaveTask
  implements Runnable
{
  final PictureCallback callback;
  final byte[] data;
  
  PictureSaveTask(PictureCallback paramPictureCallback, byte[] paramArrayOfByte)
  {
    this.callback = paramPictureCallback;
    this.data = paramArrayOfByte;
  }
  
  public void run()
  {
    File localFile = CameraUtil.createMediaFile(0);
    if (WatchSpecificSettings.getInstance().isA6eDevice)
    {
      Pair localPair = this.callback.activity.getScreenSize();
      Bitmap localBitmap = CameraUtil.decodeSampledBitmap(this.data, ((Integer)localPair.first).intValue(), ((Integer)localPair.second).intValue());
      // On this watch getPictureRotation always returns 180 without reading the file, so it does
      // not matter that nothing has been written yet.
      int rotation = this.callback.activity.getPictureRotation(localFile.getPath(), 2);
      Bitmap rotatedBitmap = rotation > 0 ? BaseTakePictureActivity.rotateBitmap(localBitmap, rotation) : localBitmap;
      // Mirror horizontally
      Matrix localMatrix = new Matrix();
      localMatrix.postScale(-1.0F, 1.0F);
      this.callback.activity.currentBitmap = Bitmap.createBitmap(rotatedBitmap, 0, 0, rotatedBitmap.getWidth(), rotatedBitmap.getHeight(), localMatrix, true);
      try
      {
        OutputStream localStream = new FileOutputStream(localFile.getPath());
        // The rotated, mirrored bitmap is the file's only content.
        this.callback.activity.currentBitmap.compress(Bitmap.CompressFormat.JPEG, 100, localStream);
        localStream.close();
      }
      catch (Exception localException)
      {
        QLog.e("BaseTakePictureActivity", 1, "bitmap to file error:" + localException.toString());
      }
    }
    else
    {
      int facing = this.callback.activity.cameraView.getFacing();
      // Facing 1 is saved mirrored; other facings keep the camera bytes on disk unchanged.
      if (facing == 1)
      {
        OutputStream localStream = null;
        try
        {
          // The raw bytes are written first so getPictureRotation can read their EXIF orientation
          // from the file.
          localStream = new FileOutputStream(localFile);
          localStream.write(this.data);
          localStream.close();
        }
        catch (IOException localIOException)
        {
          QLog.w("BaseTakePictureActivity", 1, "Cannot write to " + localFile, localIOException);
        }
        finally
        {
          if (localStream != null)
          {
            try
            {
              localStream.close();
            }
            catch (IOException localCloseException) {}
          }
        }
        Pair localPair = this.callback.activity.getScreenSize();
        Bitmap localBitmap = CameraUtil.decodeSampledBitmap(this.data, ((Integer)localPair.first).intValue(), ((Integer)localPair.second).intValue());
        int rotation = this.callback.activity.getPictureRotation(localFile.getPath(), facing);
        Bitmap rotatedBitmap = rotation > 0 ? BaseTakePictureActivity.rotateBitmap(localBitmap, rotation) : localBitmap;
        // Mirror horizontally
        Matrix localMatrix = new Matrix();
        localMatrix.setScale(-1.0F, 1.0F);
        Bitmap mirroredBitmap = Bitmap.createBitmap(rotatedBitmap, 0, 0, rotatedBitmap.getWidth(), rotatedBitmap.getHeight(), localMatrix, true);
        try
        {
          // Overwrites the raw JPEG with the rotated, mirrored bitmap at quality 100.
          OutputStream localOutputStream = new FileOutputStream(localFile.getPath());
          mirroredBitmap.compress(Bitmap.CompressFormat.JPEG, 100, localOutputStream);
          localOutputStream.close();
        }
        catch (Exception localException)
        {
          QLog.e("BaseTakePictureActivity", 1, "bitmap to file error:" + localException.toString());
        }
        this.callback.activity.currentBitmap = mirroredBitmap;
      }
      else
      {
        OutputStream localStream = null;
        try
        {
          localStream = new FileOutputStream(localFile);
          localStream.write(this.data);
          localStream.close();
        }
        catch (IOException localIOException)
        {
          QLog.i("BaseTakePictureActivity", 1, "Cannot write to " + localFile, localIOException);
        }
        finally
        {
          if (localStream != null)
          {
            try
            {
              localStream.close();
            }
            catch (IOException localCloseException) {}
          }
        }
        // Only the in-memory bitmap is rotated; the file keeps the original bytes and their EXIF.
        Pair localPair = this.callback.activity.getScreenSize();
        Bitmap localBitmap = CameraUtil.decodeSampledBitmap(this.data, ((Integer)localPair.first).intValue(), ((Integer)localPair.second).intValue());
        int rotation = this.callback.activity.getPictureRotation(localFile.getPath(), facing);
        Bitmap rotatedBitmap = rotation > 0 ? BaseTakePictureActivity.rotateBitmap(localBitmap, rotation) : localBitmap;
        this.callback.activity.currentBitmap = rotatedBitmap;
      }
    }
    // The camera is stopped only after the file and currentBitmap are ready.
    this.callback.activity.cameraView.stop();
    this.callback.activity.onPictureSaved(this.callback.activity.currentBitmap, localFile);
  }
}
