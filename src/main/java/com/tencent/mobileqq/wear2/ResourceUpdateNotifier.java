package com.tencent.mobileqq.wear2;

import com.tencent.mobileqq.wear.ObserverCallback;
import com.tencent.mobileqq.wearable.callback.NotifyListener;
import com.tencent.qqwearservice.protocols.SyncPhoneResultResponse;

class ResourceUpdateNotifier
  implements ObserverCallback
{
  final PhoneResourceCallback owner;
  private final SyncPhoneResultResponse result;
  
  ResourceUpdateNotifier(PhoneResourceCallback paramPhoneResourceCallback, SyncPhoneResultResponse paramSyncPhoneResultResponse)
  {
    this.owner = paramPhoneResourceCallback;
    this.result = paramSyncPhoneResultResponse;
  }
  
  public void deliver(NotifyListener paramNotifyListener)
  {
    // Phone replies also arrive as onResourceReady, even with a nonzero resultCode. Listeners must
    // check that code themselves.
    paramNotifyListener.onResourceReady(this.result);
  }
  
  @Override
  public void onNotify(Object paramObject)
  {
    deliver((NotifyListener)paramObject);
  }
}
