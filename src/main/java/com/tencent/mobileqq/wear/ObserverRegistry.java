package com.tencent.mobileqq.wear;

import android.os.Handler;
import android.os.Looper;

import com.tencent.mobileqq.wearable.callback.BaseListener;
import com.tencent.qqwearservice.log.LogHelper;

import java.util.Collection;
import java.util.LinkedHashMap;

/**
 * Keeps listeners keyed by class name and identity hash, in insertion order. Each notification is
 * posted to the main thread.
 */
public class ObserverRegistry
{
  private Handler mainHandler;
  private LinkedHashMap observers = new LinkedHashMap();
  
  public ObserverRegistry()
  {
    this.mainHandler = new Handler(Looper.getMainLooper());
  }
  
  private String observerKey(BaseListener paramBaseListener)
  {
    // Removal builds the same key, so a listener whose hashCode changes after it is added can no
    // longer be removed by object.
    return paramBaseListener.getClass().getName() + '@' + Integer.toHexString(paramBaseListener.hashCode());
  }
  
  public void addObserver(BaseListener paramBaseListener)
  {
    String str = observerKey(paramBaseListener);
    synchronized (this.observers)
    {
      // A listener that is already registered is kept, not replaced.
      if (!this.observers.containsKey(str)) {
        addObserverWithKey(str, paramBaseListener);
      }
      return;
    }
  }
  
  public void addObserverWithKey(String paramString, BaseListener paramBaseListener)
  {
    synchronized (this.observers)
    {
      // Unlike addObserver, this overwrites any listener already stored under the key.
      this.observers.put(paramString, paramBaseListener);
    }
    LogHelper.debug("ObserverHelper", 2, "Register observer. Key:" + paramString);
  }
  
  public void notifyObservers(ObserverCallback paramObserverCallback)
  {
    synchronized (this.observers)
    {
      for (BaseListener localBaseListener : (Collection<BaseListener>)this.observers.values()) {
        // Each task holds its listener, so a listener removed after this loop still receives the
        // callback.
        this.mainHandler.post(new NotifyTask(this, paramObserverCallback, localBaseListener));
      }
      return;
    }
  }
  
  public void removeObserver(BaseListener paramBaseListener)
  {
    removeObserverByKey(observerKey(paramBaseListener));
  }
  
  public void removeObserverByKey(String paramString)
  {
    synchronized (this.observers)
    {
      this.observers.remove(paramString);
    }
    LogHelper.debug("ObserverHelper", 2, "Unregister observer. Key:" + paramString);
  }
}
