package com.tencent.image;

/**
 * Receives the progress of a load, from 0 to 10000 (done).
 */
public interface ProgressPublisher {
    void publishProgress(int progress);
}
