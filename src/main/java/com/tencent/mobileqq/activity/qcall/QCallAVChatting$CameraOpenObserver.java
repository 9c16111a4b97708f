/*
 * Reacts to the camera-open result that the SDK reports to this observer. On success, and only
 * when the activity's videoLayer exists, it turns on both video visibility flags and sets
 * cameraOpened. For call type 2 it also relaunches the activity's own intent with type 4. On
 * failure in call type 3 it calls setVideoVisibility(true, false).
 */
package com.tencent.mobileqq.activity.qcall;

import android.content.Intent;

import com.tencent.av.camera.CameraObserver;

class QCallAVChatting$CameraOpenObserver
  extends CameraObserver
{
  final QCallAVChatting activity;
  
  QCallAVChatting$CameraOpenObserver(QCallAVChatting activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onCameraOpenAfter(boolean opened)
  {
    QCallAVChatting.accessLog(this.activity, "onCameraOpenAfter " + opened);
    if (opened)
    {
      if (this.activity.videoLayer != null)
      {
        this.activity.videoLayer.setVideoVisibility(true, true);
        this.activity.cameraOpened = true;
        // The activity's current intent is reused: its "type" extra is overwritten with 4 before
        // startActivity, so the relaunch carries every other extra unchanged.
        if (this.activity.callType == 2)
        {
          Intent intent = this.activity.getIntent();
          intent.putExtra("type", 4);
          this.activity.startActivity(intent);
        }
      }
    }
    else if (this.activity.callType == 3) {
      this.activity.videoLayer.setVideoVisibility(true, false);
    }
  }
}
