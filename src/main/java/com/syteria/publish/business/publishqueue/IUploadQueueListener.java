package com.syteria.publish.business.publishqueue;

import com.syteria.common.business.task.QZoneTask;

/** Hears how the uploads of a queued task go. */
public interface IUploadQueueListener {
    void onTaskProgress(QZoneTask task);
}
