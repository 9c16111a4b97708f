/*
 * Runnable that applies one ObserverCallback to one listener. ObserverRegistry posts one of these
 * per observer to the main-thread Handler, so each onNotify runs there; run does not read the
 * registry field.
 */
package com.tencent.mobileqq.wear;

import com.tencent.mobileqq.wearable.callback.BaseListener;

class NotifyTask
  implements Runnable
{
  final ObserverRegistry registry;
  private final ObserverCallback callback;
  private final BaseListener observer;
  
  NotifyTask(ObserverRegistry observerRegistry, ObserverCallback observerCallback, BaseListener listener)
  {
    this.registry = observerRegistry;
    this.callback = observerCallback;
    this.observer = listener;
  }
  
  @Override
  public void run()
  {
    this.callback.onNotify(this.observer);
  }
}
