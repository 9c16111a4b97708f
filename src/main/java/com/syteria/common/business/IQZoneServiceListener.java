package com.syteria.common.business;

import com.syteria.common.business.task.QZoneTask;

/** A service of the feeds module that hears the replies of the tasks it started. */
public interface IQZoneServiceListener {
    void onTaskResponse(QZoneTask task);
}
