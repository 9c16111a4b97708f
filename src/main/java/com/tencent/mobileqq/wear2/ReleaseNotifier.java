package com.tencent.mobileqq.wear2;

import com.tencent.mobileqq.wear.ObserverCallback;
import com.tencent.mobileqq.wearable.callback.VoiceListener;

class ReleaseNotifier
  implements ObserverCallback
{
  final FaceHandlerCallback owner;
  
  ReleaseNotifier(FaceHandlerCallback paramFaceHandlerCallback)
  {
    this.owner = paramFaceHandlerCallback;
  }
  
  public void deliver(VoiceListener paramVoiceListener)
  {
    paramVoiceListener.onRelease();
  }
  
  @Override
  public void onNotify(Object paramObject)
  {
    // Every sync listener must be a VoiceListener, or this cast throws on the main thread.
    deliver((VoiceListener)paramObject);
  }
}
