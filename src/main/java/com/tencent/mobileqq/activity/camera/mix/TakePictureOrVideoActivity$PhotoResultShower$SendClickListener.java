package com.tencent.mobileqq.activity.camera.mix;

import android.content.Intent;
import android.view.View;

import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.mobileqq.activity.ChatActivity;
import com.tencent.qqlite.activity.photo.PhotoUtils;
import com.tencent.mobileqq.activity.photo.SendPhotoActivity;
import com.tencent.mobileqq.activity.photo.chat.model.DoSomethingAfterSendTakenPicture;
import com.tencent.mobileqq.statistics.dc.DataReportUtils;

import java.util.ArrayList;

/**
 * Sends the saved picture to the session chat and reports the click.
 */
class TakePictureOrVideoActivity$PhotoResultShower$SendClickListener
  implements View.OnClickListener
{
  final TakePictureOrVideoActivity$PhotoResultShower task;
  
  TakePictureOrVideoActivity$PhotoResultShower$SendClickListener(TakePictureOrVideoActivity$PhotoResultShower task)
  {
    this.task = task;
  }
  
  @Override
  public void onClick(View view)
  {
    DoSomethingAfterSendTakenPicture.execute();
    ArrayList<String> photoPaths = new ArrayList<>();
    photoPaths.add(this.task.file.getPath());
    // The extras are written into the activity's own launch intent. sendPhoto is later given
    // getIntent(), the same object, so it sees them.
    Intent intent = this.task.activity.getIntent();
    String packageName = BaseApplicationImpl.getContext().getPackageName();
    intent.putExtra("PhotoConst.SEND_BUSINESS_TYPE", 1008);
    intent.putExtra("PhotoConst.INIT_ACTIVITY_CLASS_NAME", ChatActivity.class.getName());
    intent.putExtra("PhotoConst.INIT_ACTIVITY_PACKAGE_NAME", packageName);
    intent.putExtra("PhotoConst.DEST_ACTIVITY_CLASS_NAME", SendPhotoActivity.class.getName());
    intent.putExtra("PhotoConst.DEST_ACTIVITY_PACKAGE_NAME", packageName);
    intent.putExtra("PhotoConst.HANDLE_DEST_RESULT", true);
    intent.putStringArrayListExtra("PhotoConst.PHOTO_PATHS", photoPaths);
    // sessionInfo comes from the "KEY_SESSION" parcelable read in doOnCreate.
    intent.putExtra("uin", this.task.activity.sessionInfo.uin);
    intent.putExtra("uintype", this.task.activity.sessionInfo.uinType);
    intent.putExtra("troop_uin", this.task.activity.sessionInfo.troopUin);
    this.task.activity.finish();
    PhotoUtils.sendPhoto(this.task.activity, this.task.activity.getIntent(), photoPaths, 0, true);
    DataReportUtils.submitReport(this.task.activity.app, DataReportUtils.buildAioMorePhotoReport().setAction("clk_sendphoto").withApp(this.task.activity.app));
  }
}
