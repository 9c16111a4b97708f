/*
 * Callback FaceHandlerCallback broadcasts on error: for each VoiceListener it updates the
 * SyncManager's timestamp, then calls onRefresh.
 */
package com.tencent.mobileqq.wear2;

import com.tencent.mobileqq.wear.ObserverCallback;
import com.tencent.mobileqq.wearable.callback.VoiceListener;

class RefreshNotifier
  implements ObserverCallback
{
  final FaceHandlerCallback owner;
  
  RefreshNotifier(FaceHandlerCallback callback)
  {
    this.owner = callback;
  }
  
  public void deliver(VoiceListener listener)
  {
    // Runs once per listener, not once per broadcast.
    this.owner.handler.updateTimestamp();
    listener.onRefresh();
  }
  
  @Override
  public void onNotify(Object observer)
  {
    deliver((VoiceListener)observer);
  }
}
