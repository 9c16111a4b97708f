/*
 * Runnable that dispatchTouchEvent queues on the UI thread after the magic-face handler receives a
 * touch. It sets the call timer text to black while MagicfaceViewProxy reports playback, and to
 * white otherwise.
 */
package com.tencent.mobileqq.activity.qcall;

import android.graphics.Color;

import com.tencent.av.ui.funchat.magicface.MagicfaceViewProxy;

class QCallAVChatting$TimeTextColorUpdater
  implements Runnable
{
  final QCallAVChatting activity;
  
  QCallAVChatting$TimeTextColorUpdater(QCallAVChatting activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void run()
  {
    if (MagicfaceViewProxy.isPlaying) {
      this.activity.videoTimeText.setTextColor(Color.BLACK);
    } else {
      this.activity.videoTimeText.setTextColor(Color.WHITE);
    }
  }
}
