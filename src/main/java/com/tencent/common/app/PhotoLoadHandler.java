/*
 * Runs a pool of DownloadWorker threads that share pendingQueue as a work queue guarded by its own
 * monitor. enqueue wraps a key and value in a DownloadTask, may resize the pool and then adds the
 * task and wakes one waiting thread. The pool holds 8 slots on Wi-Fi and 3 otherwise, decided at
 * construction and rechecked every sixth enqueue. adjustWorkers either refills empty slots or
 * builds a resized array, reusing workers and quitting or starting others. close empties the
 * queue, quits every worker and wakes all waiters.
 */
package com.tencent.common.app;

import com.tencent.qphone.base.util.BaseApplication;
import com.tencent.qphone.base.util.QLog;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.utils.NetworkUtil;

import java.util.ArrayList;

import unnamed.DownloadTask;
import unnamed.DownloadWorker;

public class PhotoLoadHandler
{
  public static final String TAG = "PhotoDownloadHandler";
  private static final int DEFAULT_CHECK_INTERVAL = 30000;
  public QQAppInterface app;
  public PhotoLoadHandler$PhotoLoadListener listener;
  public ArrayList pendingQueue;
  public int minThreadCount = 2;
  public int pollLimit = 5;
  private int wifiThreadCount = 8;
  private int mobileThreadCount = 3;
  /**
   * Field initializers run in order, so this starts at the mobile count of 3 until the constructor
   * sees Wi-Fi.
   */
  private int threadCount = this.mobileThreadCount;
  public int pendingThreshold = 0;
  public int activeThreadCount = 0;
  /**
   * Slots can be null; adjustWorkers refills null slots up to the computed count.
   */
  public DownloadWorker[] workers = null;
  /**
   * Counts enqueue calls since the last network check.
   */
  private int requestCounter = 0;

  public PhotoLoadHandler(QQAppInterface app, PhotoLoadHandler$PhotoLoadListener listener)
  {
    this.app = app;
    this.listener = listener;
    this.pendingQueue = new ArrayList();
    if (NetworkUtil.isWifiEnabled(BaseApplication.getContext()))
      this.threadCount = this.wifiThreadCount;
    // Every slot is filled here, so the active count starts equal to the pool size.
    this.activeThreadCount = this.threadCount;
    this.workers = new DownloadWorker[this.threadCount];
    for (int i = 0; i < this.workers.length; i++)
    {
      this.workers[i] = new DownloadWorker(this, i);
      this.workers[i].start();
    }
  }

  public boolean enqueue(String key, Object value)
  {
    DownloadTask task = new DownloadTask(this, null);
    task.key = key;
    task.value = value;
    int count = this.threadCount;
    // re-check the network type every few requests
    if (this.requestCounter > 5)
    {
      this.requestCounter = 0;
      count = NetworkUtil.isWifiEnabled(this.app.getApplication()) ? this.wifiThreadCount : this.mobileThreadCount;
    }
    this.requestCounter += 1;
    adjustWorkers(count);
    synchronized (this.pendingQueue)
    {
      this.pendingQueue.add(task);
      // notify wakes at most one thread waiting on pendingQueue's monitor.
      this.pendingQueue.notify();
      // The result is always false.
      return false;
    }
  }

  public void adjustWorkers(int count)
  {
    // The refill branch runs only when the size is unchanged and fewer workers are active than
    // slots. For example, with 8 slots, 5 active, a queue of 2 and a threshold of 0, the count is
    // 1+(5+2-0)=8, capped at 8.
    if ((count == this.threadCount) && (this.activeThreadCount < this.threadCount) && (this.pendingQueue.size() >= this.pendingThreshold))
    {
      count = 1 + (this.activeThreadCount + this.pendingQueue.size() - this.pendingThreshold);
      if (count <= 0)
        count = 1;
      if (count >= this.threadCount)
        count = this.threadCount;
      // Walks slots 0 through count-1, starting workers only in null slots, and returns without
      // reaching the resize code below.
      for (int i = 0; ; i++)
      {
        if (i >= count)
          return;
        if (this.workers[i] != null)
          continue;
        this.workers[i] = new DownloadWorker(this, i);
        this.workers[i].start();
        this.activeThreadCount = (1 + this.activeThreadCount);
      }
    }
    // A count of zero or less, or an unchanged size, leaves the pool as it is.
    if ((count <= 0) || (count == this.threadCount))
      return;
    // For a shrink from 8 to 3, workers 0 to 2 are kept and 3 to 7 are quit. For a growth from 3
    // to 8, the three are kept and five new workers are started with indexes 3 to 7.
    DownloadWorker[] newWorkers = new DownloadWorker[count];
    int j = 0;
    for (int k = 0; ; k++)
    {
      if (k >= this.workers.length)
      {
        while (j < count)
        {
          newWorkers[j] = new DownloadWorker(this, j);
          newWorkers[j].start();
          this.activeThreadCount = (1 + this.activeThreadCount);
          j++;
        }
        break;
      }
      if ((this.workers[k] != null) && (j < count))
      {
        newWorkers[j] = this.workers[k];
        // Existing workers are renumbered so their index matches their new slot.
        newWorkers[j].setIndex(j);
        j++;
        continue;
      }
      if (this.workers[k] == null)
        continue;
      // Surplus workers are told to quit; the active count is not lowered here.
      this.workers[k].quit();
    }
    this.threadCount = count;
    this.workers = newWorkers;
  }

  public void close()
  {
    QLog.d("QQHeadDownloadHandler", "QQHeadDownloadHandler close.");
    if (this.pendingQueue != null)
      synchronized (this.pendingQueue)
      {
        // The queue is emptied first so that workers woken below find no task left.
        this.pendingQueue.clear();
      }
    for (int i = 0; ; i++)
    {
      if (i >= this.workers.length)
      {
        synchronized (this.pendingQueue)
        {
          // notifyAll, not notify, so every thread waiting on the queue wakes after all workers
          // have been told to quit.
          this.pendingQueue.notifyAll();
          return;
        }
      }
      if (this.workers[i] == null)
        continue;
      this.workers[i].quit();
    }
  }
}
