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
class TakePictureOrVideoActivity$7$1
  implements View.OnClickListener
{
  final TakePictureOrVideoActivity$7 task;
  
  TakePictureOrVideoActivity$7$1(TakePictureOrVideoActivity$7 param7)
  {
    this.task = param7;
  }
  
  @Override
  public void onClick(View paramView)
  {
    DoSomethingAfterSendTakenPicture.execute();
    ArrayList<String> localArrayList = new ArrayList<>();
    localArrayList.add(this.task.file.getPath());
    // The extras are written into the activity's own launch intent. sendPhoto is later given
    // getIntent(), the same object, so it sees them.
    Intent localIntent = this.task.activity.getIntent();
    String str = BaseApplicationImpl.getContext().getPackageName();
    localIntent.putExtra("PhotoConst.SEND_BUSINESS_TYPE", 1008);
    localIntent.putExtra("PhotoConst.INIT_ACTIVITY_CLASS_NAME", ChatActivity.class.getName());
    localIntent.putExtra("PhotoConst.INIT_ACTIVITY_PACKAGE_NAME", str);
    localIntent.putExtra("PhotoConst.DEST_ACTIVITY_CLASS_NAME", SendPhotoActivity.class.getName());
    localIntent.putExtra("PhotoConst.DEST_ACTIVITY_PACKAGE_NAME", str);
    localIntent.putExtra("PhotoConst.HANDLE_DEST_RESULT", true);
    localIntent.putStringArrayListExtra("PhotoConst.PHOTO_PATHS", localArrayList);
    // sessionInfo comes from the "KEY_SESSION" parcelable read in doOnCreate.
    localIntent.putExtra("uin", this.task.activity.sessionInfo.uin);
    localIntent.putExtra("uintype", this.task.activity.sessionInfo.uinType);
    localIntent.putExtra("troop_uin", this.task.activity.sessionInfo.troopUin);
    this.task.activity.finish();
    PhotoUtils.sendPhoto(this.task.activity, this.task.activity.getIntent(), localArrayList, 0, true);
    DataReportUtils.submitReport(this.task.activity.app, DataReportUtils.buildAioMorePhotoReport().setAction("clk_sendphoto").withApp(this.task.activity.app));
  }
}
