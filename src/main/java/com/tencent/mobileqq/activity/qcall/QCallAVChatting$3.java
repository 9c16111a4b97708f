package com.tencent.mobileqq.activity.qcall;

import android.content.Intent;

import com.tencent.av.camera.CameraObserver;

class QCallAVChatting$3
  extends CameraObserver
{
  final QCallAVChatting activity;
  
  QCallAVChatting$3(QCallAVChatting paramQCallAVChatting)
  {
    this.activity = paramQCallAVChatting;
  }
  
  @Override
  public void onCameraOpenAfter(boolean paramBoolean)
  {
    QCallAVChatting.access$5700(this.activity, "onCameraOpenAfter " + paramBoolean);
    // On success the video layer is shown. A connected audio call (2) is upgraded by re-sending
    // this activity's own intent with type 4, which handleIntent then treats as connected video.
    if (paramBoolean)
    {
      if (this.activity.videoLayer != null)
      {
        this.activity.videoLayer.setVideoVisibility(true, true);
        this.activity.cameraOpened = true;
        if (this.activity.callType == 2)
        {
          Intent localIntent = this.activity.getIntent();
          // Changes the stored intent in place, so later getIntent readers such as notifyCallState
          // see type 4.
          localIntent.putExtra("type", 4);
          this.activity.startActivity(localIntent);
        }
      }
    }
    else if (this.activity.callType == 3) {
      this.activity.videoLayer.setVideoVisibility(true, false);
    }
  }
}
