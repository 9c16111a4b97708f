/*
 * Keeps listeners in insertion order under string keys and fans a callback out to all of them on
 * the main thread. addObserver derives a key from the listener's class and hash code and skips
 * keys already present. notifyObservers posts one NotifyTask per listener, so callbacks run later
 * and not on the calling thread. Every map access here locks the map itself.
 */
package com.tencent.mobileqq.wear;

import android.os.Handler;
import android.os.Looper;

import com.tencent.mobileqq.wearable.callback.BaseListener;
import com.tencent.qqwearservice.log.LogHelper;

import java.util.Collection;
import java.util.LinkedHashMap;

public class ObserverRegistry
{
  private Handler mainHandler;
  private LinkedHashMap observers = new LinkedHashMap();
  
  public ObserverRegistry()
  {
    this.mainHandler = new Handler(Looper.getMainLooper());
  }
  
  private String observerKey(BaseListener observer)
  {
    // Example key form: the class name, then "@", then the hash in hex. Two listeners of one class
    // with equal hash codes share a key, and the second one is ignored by addObserver.
    return observer.getClass().getName() + '@' + Integer.toHexString(observer.hashCode());
  }
  
  public void addObserver(BaseListener observer)
  {
    String key = observerKey(observer);
    synchronized (this.observers)
    {
      if (!this.observers.containsKey(key)) {
        // The check and the insert happen under one lock, which the nested synchronized call
        // re-enters, so concurrent adds of one listener register it once.
        addObserverWithKey(key, observer);
      }
      return;
    }
  }
  
  public void addObserverWithKey(String key, BaseListener observer)
  {
    synchronized (this.observers)
    {
      // An existing key is overwritten, replacing the earlier listener.
      this.observers.put(key, observer);
    }
    LogHelper.debug("ObserverHelper", 2, "Register observer. Key:" + key);
  }
  
  public void notifyObservers(ObserverCallback callback)
  {
    synchronized (this.observers)
    {
      for (BaseListener observer : (Collection<BaseListener>)this.observers.values()) {
        // The set of tasks is fixed when this loop runs: a listener removed afterwards can still
        // be called by a task already posted.
        this.mainHandler.post(new NotifyTask(this, callback, observer));
      }
      return;
    }
  }
  
  public void removeObserver(BaseListener observer)
  {
    removeObserverByKey(observerKey(observer));
  }
  
  public void removeObserverByKey(String key)
  {
    synchronized (this.observers)
    {
      // Removing an absent key does nothing, but the removal is still logged.
      this.observers.remove(key);
    }
    LogHelper.debug("ObserverHelper", 2, "Unregister observer. Key:" + key);
  }
}
