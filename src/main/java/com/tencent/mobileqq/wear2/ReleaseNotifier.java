/*
 * Callback FaceHandlerCallback broadcasts on success, calling onRelease on each VoiceListener
 * without touching the sync timestamp.
 */
package com.tencent.mobileqq.wear2;

import com.tencent.mobileqq.wear.ObserverCallback;
import com.tencent.mobileqq.wearable.callback.VoiceListener;

class ReleaseNotifier
  implements ObserverCallback
{
  final FaceHandlerCallback owner;
  
  ReleaseNotifier(FaceHandlerCallback callback)
  {
    this.owner = callback;
  }
  
  public void deliver(VoiceListener listener)
  {
    listener.onRelease();
  }
  
  @Override
  public void onNotify(Object observer)
  {
    deliver((VoiceListener)observer);
  }
}
