/*
 * Callback PhoneResourceCallback broadcasts from onSuccess, calling onResourceFail on each
 * NotifyListener; it carries no result.
 */
package com.tencent.mobileqq.wear2;

import com.tencent.mobileqq.wear.ObserverCallback;
import com.tencent.mobileqq.wearable.callback.NotifyListener;

class ResourceFailNotifier
  implements ObserverCallback
{
  final PhoneResourceCallback owner;
  
  ResourceFailNotifier(PhoneResourceCallback callback)
  {
    this.owner = callback;
  }
  
  public void deliver(NotifyListener listener)
  {
    listener.onResourceFail();
  }
  
  @Override
  public void onNotify(Object observer)
  {
    deliver((NotifyListener)observer);
  }
}
