/*
 * Once-a-second countdown that stops as soon as the activity is marked failed. Each run decrements
 * the shared counter and reposts itself after 1000 ms.
 */
package com.tencent.mobileqq.activity;

class RegisterWearActivity$CountdownTask
        implements Runnable
{
    final RegisterWearActivity activity;

    RegisterWearActivity$CountdownTask(RegisterWearActivity activity) {
        this.activity = activity;
    }

    public void run()
    {
        if (this.activity.isFailed) {
            return;
        }
        // Reaching 1 queries SMS status instead of reposting. For example, a counter of 3 ticks
        // 3→2→1, and the next run queries.
        if (this.activity.countdown == 1)
        {
            this.activity.queryRegisterSms(0L);
            return;
        }
        this.activity.countdown--;
        this.activity.handler.postDelayed(this, 1000L);
    }
}
