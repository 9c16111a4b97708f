/*
 * Callback that ObserverRegistry applies to each registered observer, which it receives as a plain
 * Object to cast.
 */
package com.tencent.mobileqq.wear;

public abstract interface ObserverCallback
{
  public abstract void onNotify(Object observer);
}
