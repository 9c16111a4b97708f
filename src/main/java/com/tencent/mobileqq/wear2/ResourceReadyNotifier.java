/*
 * Carries a SyncPhoneResultResponse to each NotifyListener through onResourceReady.
 * PhoneResourceCallback sends it when every requested name was already on disk, so the result was
 * built from local files.
 */
package com.tencent.mobileqq.wear2;

import com.tencent.mobileqq.wear.ObserverCallback;
import com.tencent.mobileqq.wearable.callback.NotifyListener;
import com.tencent.qqwearservice.protocols.SyncPhoneResultResponse;

class ResourceReadyNotifier
  implements ObserverCallback
{
  final PhoneResourceCallback owner;
  private final SyncPhoneResultResponse result;
  
  ResourceReadyNotifier(PhoneResourceCallback callback, SyncPhoneResultResponse syncResult)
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
