/*
 * Callback PhoneResourceCallback broadcasts from onError, calling onResourceError on each
 * NotifyListener and passing none of the error's details.
 */
package com.tencent.mobileqq.wear2;

import com.tencent.mobileqq.wear.ObserverCallback;
import com.tencent.mobileqq.wearable.callback.NotifyListener;

class ResourceErrorNotifier
  implements ObserverCallback
{
  final PhoneResourceCallback owner;
  
  ResourceErrorNotifier(PhoneResourceCallback callback)
  {
    this.owner = callback;
  }
  
  public void deliver(NotifyListener listener)
  {
    listener.onResourceError();
  }
  
  @Override
  public void onNotify(Object observer)
  {
    deliver((NotifyListener)observer);
  }
}
