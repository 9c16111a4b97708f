/*
 * Hands an OpenOnPhoneResponse to each VoiceListener through onResult after updating the
 * SyncManager's timestamp through the owning FaceHandlerCallback. FaceHandlerCallback sends it
 * from onReceive.
 */
package com.tencent.mobileqq.wear2;

import com.tencent.mobileqq.wear.ObserverCallback;
import com.tencent.mobileqq.wearable.callback.VoiceListener;
import com.tencent.qqwearservice.protocols.OpenOnPhoneResponse;

class ResultNotifier
  implements ObserverCallback
{
  final FaceHandlerCallback owner;
  private final OpenOnPhoneResponse response;
  
  ResultNotifier(FaceHandlerCallback callback, OpenOnPhoneResponse openResponse)
  {
    this.owner = callback;
    this.response = openResponse;
  }
  
  public void deliver(VoiceListener listener)
  {
    // Runs once for every listener, so a broadcast to three listeners updates the timestamp three
    // times.
    this.owner.handler.updateTimestamp();
    listener.onResult(this.response);
  }
  
  @Override
  public void onNotify(Object observer)
  {
    deliver((VoiceListener)observer);
  }
}
