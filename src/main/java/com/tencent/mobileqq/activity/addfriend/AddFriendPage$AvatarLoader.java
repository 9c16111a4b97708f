/*
 * Loads one avatar bitmap off the UI thread and picks its source by type: 0 is a custom or uin
 * face, 1 is a face drawable by key, 2 is a fixed drawable, and any other value is the default
 * face. A non-null result goes to AvatarSetter through runOnUiThread, which caches it on the page
 * and shows it. A null result posts nothing, so the view keeps whatever it showed before.
 */
package com.tencent.mobileqq.activity.addfriend;

import com.tencent.qqlite.activity.ProfileActivity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.tencent.mobileqq.util.BitmapManager;
import com.tencent.mobileqq.util.ProfileCardUtil;
import com.tencent.mobileqq.utils.ImageUtil;
import com.tencent.qphone.base.util.QLog;
import com.tencent.qqlite.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

class AddFriendPage$AvatarLoader
  implements Runnable
{
  final AddFriendPage page;
  final int type;
  final ProfileActivity.AllInOne profileInfo;
  final String key;

  AddFriendPage$AvatarLoader(AddFriendPage page, int type, ProfileActivity.AllInOne profileInfo, String key)
  {
    this.page = page;
    this.type = type;
    this.profileInfo = profileInfo;
    this.key = key;
  }

  @Override
  public void run()
  {
    // Target edge length in pixels, used only to choose the sample size for the custom avatar
    // file.
    int size = this.page.getResources().getDimensionPixelSize(R.dimen.ba);
    Bitmap bitmap = null;
    if (this.type == 0)
    {
      // The custom avatar file is tried only for sourceType 0. Any exception while measuring or
      // decoding it is logged at color level, and the code falls through to the face cache below
      // with bitmap still null.
      if ((this.profileInfo.sourceType == 0) && (ProfileCardUtil.hasCustomAvatar()))
      {
        try
        {
          String path = ProfileCardUtil.getCustomAvatarPath();
          File file = new File(path);
          BitmapFactory.Options options = new BitmapFactory.Options();
          // This stream is opened only to measure the image for inSampleSize. It is closed in
          // finally before decodeFile reads the same path again.
          InputStream stream = new FileInputStream(file);
          try
          {
            options.inSampleSize = ((int)ImageUtil.calculateInSampleSize(stream, size, size));
          }
          finally
          {
            stream.close();
          }
          bitmap = BitmapManager.decodeFile(path, options);
          if (bitmap != null)
            bitmap = this.page.app.toFaceBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight());
        }
        catch (Exception e)
        {
          if (QLog.isColorLevel())
            QLog.d(AddFriendPage.TAG, 2, e.toString());
        }
      }
      if (bitmap == null)
      {
        // A sourceType 41 profile whose uin is empty or "0" has no usable uin, so the face is
        // fetched through getFaceBitmap by key rather than getUinFaceBitmap.
        if ((this.profileInfo.sourceType == 41) && ((TextUtils.isEmpty(this.profileInfo.uin)) || (this.profileInfo.uin.equals("0"))))
          bitmap = this.page.app.getFaceBitmap(100, this.key, true, 0);
        else
          bitmap = this.page.app.getUinFaceBitmap(this.key, true);
      }
    }
    else if (1 == this.type)
    {
      Drawable drawable = this.page.app.getFaceDrawable(this.key, (byte)3);
      // Only a BitmapDrawable yields a bitmap; any other drawable, or null, leaves bitmap null and
      // nothing is posted.
      if ((drawable instanceof BitmapDrawable))
        bitmap = ((BitmapDrawable)drawable).getBitmap();
    }
    else if (2 == this.type)
    {
      bitmap = BitmapFactory.decodeResource(this.page.getResources(), R.drawable.kR);
    }
    else
    {
      bitmap = ImageUtil.getDefaultFaceBitmap();
    }
    // Views may only be touched on the UI thread, so the result is posted there rather than set
    // from this worker thread.
    if (bitmap != null)
      this.page.activity.runOnUiThread(new AddFriendPage$AvatarLoader$AvatarSetter(this, bitmap));
  }
}
