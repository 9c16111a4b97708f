package com.tencent.qqlite.app;

import android.app.ActivityManager;

import java.util.Collections;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

/**
 * The running tasks as a device gives them to the app: never none, as the app's own task runs (its top screen is
 * not known here unless a test sets the tasks, as StartTest does). Registered in robolectric.properties.
 */
@Implements(ActivityManager.class)
public class DeviceActivityManager extends ShadowActivityManager {
    @Implementation
    @Override
    protected List<ActivityManager.RunningTaskInfo> getRunningTasks(int maxNum) {
        List<ActivityManager.RunningTaskInfo> tasks = super.getRunningTasks(maxNum);
        return tasks.isEmpty() ? Collections.singletonList(new ActivityManager.RunningTaskInfo()) : tasks;
    }
}
