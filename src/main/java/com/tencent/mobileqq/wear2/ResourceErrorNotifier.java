package com.tencent.mobileqq.wear2;

import com.tencent.mobileqq.wear.ObserverCallback;
import com.tencent.mobileqq.wearable.callback.NotifyListener;

class ResourceErrorNotifier
  implements ObserverCallback
{
  final PhoneResourceCallback owner;
  
  ResourceErrorNotifier(PhoneResourceCallback paramPhoneResourceCallback)
  {
    this.owner = paramPhoneResourceCallback;
  }
  
  public void deliver(NotifyListener paramNotifyListener)
  {
    // The error type and message from onError are not passed on to listeners.
    paramNotifyListener.onResourceError();
  }
  
  @Override
  public void onNotify(Object paramObject)
  {
    deliver((NotifyListener)paramObject);
  }
}
