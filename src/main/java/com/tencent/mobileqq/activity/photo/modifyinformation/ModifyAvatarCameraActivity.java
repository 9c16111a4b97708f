/*
 * Reuses the camera capture screen to set the user's avatar: after the base setup it changes one
 * label's text, and its send button uploads the captured file through
 * ProfileCardUtil.uploadAvatar, then shows one toast when that call returns true and another when
 * it returns false.
 */
package com.tencent.mobileqq.activity.photo.modifyinformation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tencent.mobileqq.activity.camera.picture.TakePictureActivity;
import com.tencent.mobileqq.util.ProfileCardUtil;
import com.tencent.mobileqq.widget.QQToast;
import com.tencent.qphone.base.util.QLog;
import com.tencent.qqlite.R;

import java.io.File;

public class ModifyAvatarCameraActivity extends TakePictureActivity
{
  @Override
  public boolean doOnCreate(Bundle bundle)
  {
    super.doOnCreate(bundle);
    ((TextView)findViewById(R.id.bp)).setText(R.string.bD);
    return true;
  }

  @Override
  public View.OnClickListener createSendListener(final File file)
  {
    return new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        QLog.i("ModifyAvatarCameraActivity", 1, "use this photo as avatar;;file:" + file);
        // uploadAvatar gets the captured file's path and a fresh, empty Intent; its boolean result
        // alone picks the toast message.
        if (ProfileCardUtil.uploadAvatar(app, file.getPath(), new Intent(), true))
          QQToast.makeText(ModifyAvatarCameraActivity.this, 1, R.string.gL, 1).showAtOffset(getTitleBarHeight());
        else
          QQToast.makeText(ModifyAvatarCameraActivity.this, 1, R.string.gI, 1).showAtOffset(getTitleBarHeight());
      }
    };
  }
}
