package com.tencent.mobileqq.activity.qcall;

import com.tencent.av.ui.funchat.magicface.MagicfaceViewProxy;

class QCallAVChatting$2
  implements Runnable
{
  final QCallAVChatting activity;
  
  QCallAVChatting$2(QCallAVChatting paramQCallAVChatting)
  {
    this.activity = paramQCallAVChatting;
  }
  
  @Override
  public void run()
  {
    // Time text is black (0xFF000000) while a magic face plays, so it stays readable, and white
    // otherwise.
    if (MagicfaceViewProxy.isPlaying) {
      this.activity.videoTimeText.setTextColor(-16777216);
    } else {
      this.activity.videoTimeText.setTextColor(-1);
    }
  }
}
