/*
 * Carries the phone's SyncPhoneResultResponse to each NotifyListener through onResourceReady, the
 * same listener method that ResourceReadyNotifier uses. PhoneResourceCallback sends it from
 * onReceive whatever the resultCode.
 */
package com.tencent.mobileqq.wear2;

import com.tencent.mobileqq.wear.ObserverCallback;
import com.tencent.mobileqq.wearable.callback.NotifyListener;
import com.tencent.qqwearservice.protocols.SyncPhoneResultResponse;

class ResourceUpdateNotifier
  implements ObserverCallback
{
  final PhoneResourceCallback owner;
  private final SyncPhoneResultResponse result;
  
  ResourceUpdateNotifier(PhoneResourceCallback callback, SyncPhoneResultResponse syncResult)
  {
    this.owner = callback;
    this.result = syncResult;
  }
  
  public void deliver(NotifyListener listener)
  {
    listener.onResourceReady(this.result);
  }
  
  @Override
  public void onNotify(Object observer)
  {
    deliver((NotifyListener)observer);
  }
}
