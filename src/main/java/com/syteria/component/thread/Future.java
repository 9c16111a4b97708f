package com.syteria.component.thread;

/**
 * The pending result of a job submitted to the ThreadPool.
 */
public interface Future<T> {
    /** Asks the job to stop; a job that has not started does not run. */
    void cancel();

    boolean isCancelled();

    boolean isDone();

    /** Waits for the job and returns its result (null when cancelled or failed). */
    T get();
}
