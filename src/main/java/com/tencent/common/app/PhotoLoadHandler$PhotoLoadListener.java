/*
 * Callback that receives a load result with the key it was requested under.
 */
package com.tencent.common.app;

public abstract interface PhotoLoadHandler$PhotoLoadListener
{
  public abstract void onLoadResult(String key, Object result);
}
