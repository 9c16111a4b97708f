package com.tencent.mobileqq.wear2;

import com.tencent.mobileqq.wear.ObserverCallback;
import com.tencent.mobileqq.wearable.callback.NotifyListener;
import com.tencent.qqwearservice.protocols.SyncPhoneResultResponse;

class ResourceReadyNotifier
  implements ObserverCallback
{
  final PhoneResourceCallback owner;
  private final SyncPhoneResultResponse result;
  
  ResourceReadyNotifier(PhoneResourceCallback paramPhoneResourceCallback, SyncPhoneResultResponse paramSyncPhoneResultResponse)
  {
    this.owner = paramPhoneResourceCallback;
    this.result = paramSyncPhoneResultResponse;
  }
  
  public void deliver(NotifyListener paramNotifyListener)
  {
    // Used for the local answer from isRequestValid. Every listener receives the same response
    // object.
    paramNotifyListener.onResourceReady(this.result);
  }
  
  @Override
  public void onNotify(Object paramObject)
  {
    deliver((NotifyListener)paramObject);
  }
}
