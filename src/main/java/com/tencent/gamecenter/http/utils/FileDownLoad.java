/*
 * Downloads queued URLs one at a time on a single low-priority worker thread and writes each one
 * to its local path. addTask appends a URL that is not already queued and starts or wakes the
 * worker. run takes the head of the vector, reads it into an in-memory buffer, writes the file,
 * then removes the item and calls the listener. The worker and callers share queue and cancelled
 * under this object's monitor, and once cancel is called the flag is never cleared.
 */
package com.tencent.gamecenter.http.utils;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import com.tencent.open.download.common.DownloadConnectionHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.Vector;

/**
 * 该类支持多个下载请求排队执行，并将文件下载到本地
 */
public class FileDownLoad implements Runnable {

  /**
   * Holds FDownLoadItem entries; the head is the item in progress and is removed only after it
   * finishes or fails.
   */
  private Vector queue = new Vector();

  private boolean cancelled = false;
  private Thread thread;
  private FileDownLoadListener listener;

  /**
   * Bytes requested per read from the connection.
   */
  private int bufferSize = 4096;

  /**
   * Collects the whole response in memory before it is written, and is reused across items through
   * reset.
   */
  private ByteArrayOutputStream buffer;

  public FileDownLoad(Context activity) {

  }

  public synchronized void addTask(String strUrl, String locatPath,
      Object args) {
    if (strUrl == null) {
      return;
    }
    if (queue == null) {
      queue = new Vector();
    }

    // A URL already queued, including the one downloading, is ignored.
    FDownLoadItem downItem = null;
    for (int i = 0; i < queue.size(); i++) {
      downItem = (FDownLoadItem) queue.elementAt(i);
      if (downItem.url.equals(strUrl)) {
        return;
      }
    }
    downItem = new FDownLoadItem(strUrl, locatPath, args);

    queue.add(downItem);

    // A new worker is started only when none is alive; a finished thread reference is dropped
    // first.
    if (thread != null && thread.isAlive()) {
      // do not need to create a thread
    } else {
      if (thread != null) {
        thread.interrupt();
        thread = null;
      }
      thread = new Thread(this);
      thread.setPriority(Thread.MIN_PRIORITY);
      thread.start();
    }

    // Wakes the worker if it is waiting on an empty queue, which is allowed because this method
    // holds the monitor.
    notify();
  }

  public synchronized void cancel() {

    cancelled = true;
    notify();
  }

  public void run() {

    FDownLoadItem fDownItem = null;
    InputStream is = null;
    FileOutputStream fos = null;

    while (!cancelled) {
      synchronized (this) {
        // Looping guards against wakeups that leave the queue still empty.
        while (queue.size() <= 0 && !cancelled) {
          try {
            wait();
          } catch (InterruptedException ie) {
            ie.printStackTrace();
          }
        }
      }
      // An empty queue here means cancel woke the wait, so the worker stops.
      if (queue.size() <= 0) {
        break;
      }

      try {
        fDownItem = (FDownLoadItem) queue.get(0);

        if (fDownItem != null) {
          File file = new File(fDownItem.localPath);
          if (file != null) {
            if (file.getParentFile() != null
                && !file.getParentFile().exists()) {
              file.getParentFile().mkdirs();
            }
            // Any existing file at localPath is replaced by an empty one before connecting.
            file.delete();
            if (!file.exists()) {
              file.createNewFile();
            }
          }

          HttpURLConnection connection = DownloadConnectionHelper.getHttpConnection(
              fDownItem.url, true, true, 60000, 60000, null, true);

          if (connection == null) {
            if (!queue.isEmpty()) {
              queue.remove(0);
            }

            if (listener != null) {
              listener.onError("download error", fDownItem);
            }
            continue;
          }

          long count = connection.getContentLength();
          long current = 0;

          StatFs fs = new StatFs(Environment.getExternalStorageDirectory()
              .getAbsolutePath());
          // The long cast keeps blocks times block size from overflowing int. For example, 1000
          // free blocks of 4096 bytes give 4,096,000 bytes, so a 5,000,000-byte file fails; a
          // length of -1 (unknown) always passes.
          long sdcardMemory = (long) fs.getAvailableBlocks()
              * fs.getBlockSize();
          if (sdcardMemory < count) {
            if (listener != null) {
              listener.onError("SDCard memory is not enough.", fDownItem);
            }

            if (!queue.isEmpty()) {
              // Low space clears every queued item and ends this worker thread; a later addTask
              // starts a new one.
              queue.removeAllElements();
            }

            // not enough space: stop the download thread
            return;
          }

          is = connection.getInputStream();
          fos = new FileOutputStream(fDownItem.localPath);

          byte[] bytes = new byte[bufferSize];
          int len = -1;

          if (buffer == null) {
            buffer = new ByteArrayOutputStream();
          } else {
            buffer.reset();
          }

          // Stops at the end of the stream or once the declared length is reached. With 10000
          // declared bytes, reads of 4096, 4096 and 1808 end the loop at current 10000; a length
          // of -1 reads to the end.
          while ((len = is.read(bytes, 0, bufferSize)) > 0
              && (count < 0 || current < count)) {
            if (cancelled) {
              break;
            } else {
              buffer.write(bytes, 0, len);
            }

            current += len;
          }

          // A cancelled download leaves its item at the head of the queue and its file empty.
          if (cancelled) {
            break;
          }

          // write to the local file
          fos.write(buffer.toByteArray());
          fos.flush();

          if (!queue.isEmpty()) {
            queue.remove(0);
          }
          if (listener != null) {
            listener.onSuccess(fDownItem);
          }
        } else {
          if (!queue.isEmpty()) {
            queue.remove(0);
          }
        }

      } catch (Throwable e) {
        e.printStackTrace();
        if (!queue.isEmpty()) {
          queue.remove(0);
        }

        if (listener != null) {
          listener.onError(e.toString(), fDownItem);
        }
      } finally {
        try {
          if (fos != null)
            fos.close();
          if (is != null)
            is.close();
        } catch (Exception e) {
        }
      }

    }

  }

  /**
   * Listener callbacks run on the worker thread.
   */
  public void setListener(FileDownLoadListener listener) {

    this.listener = listener;
  }

  public int getQueueSize() {
    int size = 0;
    if (queue != null) {
      synchronized (queue) {
        size = queue.size();
      }
    }
    return size;
  }
}
