package com.syteria.component.thread;

import android.util.Log;

import com.velnelia.sdk.util.Future;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Runs jobs on a few background threads, the higher priority first, each job with a context that
 * tells it whether it was cancelled.
 */
public class ThreadPool {
    private static final String TAG = "ThreadPool";
    private static final int CORE_POOL_SIZE = 2;
    private static final int MAX_POOL_SIZE = 4;
    private static final AtomicLong SEQUENCE = new AtomicLong();
    private static ThreadPool sInstance;

    /** A job run with its context. */
    public interface Job<T> {
        T run(JobContext jc);
    }

    public interface JobContext {
        boolean isCancelled();
    }

    public enum Priority {
        LOW, NORMAL, HIGH
    }

    /** The context of a job that runs on the caller's thread and can't be cancelled. */
    public static final JobContext JOB_CONTEXT_STUB = new JobContext() {
        @Override
        public boolean isCancelled() {
            return false;
        }
    };

    private final ThreadPoolExecutor mExecutor;

    public ThreadPool() {
        mExecutor = new ThreadPoolExecutor(MAX_POOL_SIZE, MAX_POOL_SIZE, 10L, TimeUnit.SECONDS,
                new PriorityBlockingQueue<Runnable>());
        mExecutor.allowCoreThreadTimeOut(true);
    }

    public static synchronized ThreadPool getInstance() {
        if (sInstance == null) {
            sInstance = new ThreadPool();
        }
        return sInstance;
    }

    public <T> Future submit(Job<T> job, Priority priority) {
        Worker<T> w = new Worker<T>(job, priority);
        mExecutor.execute(w);
        return w;
    }

    private static class Worker<T> implements Runnable, Future, JobContext, Comparable<Worker<?>> {
        private final Job<T> mJob;
        private final Priority mPriority;
        private final long mSequence = SEQUENCE.getAndIncrement();
        private volatile boolean mCancelled;
        private boolean mDone;
        private T mResult;

        Worker(Job<T> job, Priority priority) {
            mJob = job;
            mPriority = priority;
        }

        @Override
        public void run() {
            T result = null;
            if (!mCancelled) {
                try {
                    result = mJob.run(this);
                } catch (Throwable t) {
                    Log.w(TAG, "job failed", t);
                }
            }
            synchronized (this) {
                mResult = result;
                mDone = true;
                notifyAll();
            }
        }

        @Override
        public int compareTo(Worker<?> other) {
            int c = other.mPriority.compareTo(mPriority);
            return c != 0 ? c : Long.compare(mSequence, other.mSequence);
        }

        @Override
        public void cancel() {
            mCancelled = true;
        }

        @Override
        public boolean isCancelled() {
            return mCancelled;
        }

        @Override
        public synchronized boolean isDone() {
            return mDone;
        }

        @Override
        public synchronized void await() {
            while (!mDone) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }

        @Override
        public synchronized Object getResult() {
            return mResult;
        }
    }
}
