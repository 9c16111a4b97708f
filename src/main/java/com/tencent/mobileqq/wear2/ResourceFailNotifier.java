package com.tencent.mobileqq.wear2;

import com.tencent.mobileqq.wear.ObserverCallback;
import com.tencent.mobileqq.wearable.callback.NotifyListener;

class ResourceFailNotifier
  implements ObserverCallback
{
  final PhoneResourceCallback owner;
  
  ResourceFailNotifier(PhoneResourceCallback paramPhoneResourceCallback)
  {
    this.owner = paramPhoneResourceCallback;
  }
  
  public void deliver(NotifyListener paramNotifyListener)
  {
    // Carries no data, and a listener that is not a NotifyListener throws ClassCastException.
    paramNotifyListener.onResourceFail();
  }
  
  @Override
  public void onNotify(Object paramObject)
  {
    deliver((NotifyListener)paramObject);
  }
}
