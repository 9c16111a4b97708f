package com.tencent.mobileqq.wear2;

import com.tencent.mobileqq.wear.ObserverCallback;
import com.tencent.mobileqq.wearable.callback.VoiceListener;
import com.tencent.qqwearservice.protocols.OpenOnPhoneResponse;

class ResultNotifier
  implements ObserverCallback
{
  final FaceHandlerCallback owner;
  /**
   * Every listener gets this same object, so a change made by one listener is seen by the later
   * ones.
   */
  private final OpenOnPhoneResponse response;
  
  ResultNotifier(FaceHandlerCallback paramFaceHandlerCallback, OpenOnPhoneResponse paramOpenOnPhoneResponse)
  {
    this.owner = paramFaceHandlerCallback;
    this.response = paramOpenOnPhoneResponse;
  }
  
  public void deliver(VoiceListener paramVoiceListener)
  {
    // The timestamp is updated for each listener before it receives the response.
    this.owner.handler.updateTimestamp();
    paramVoiceListener.onResult(this.response);
  }
  
  @Override
  public void onNotify(Object paramObject)
  {
    deliver((VoiceListener)paramObject);
  }
}
