/*
 * Shows the activity's auth view, then removes any queued message 103 (the UI handler's
 * self-reposting loading-dots tick) so the animation stops.
 */
package com.tencent.mobileqq.activity;

class RegisterWearActivity$AuthViewShower
        implements Runnable
{
    final RegisterWearActivity activity;

    RegisterWearActivity$AuthViewShower(RegisterWearActivity activity) {
        this.activity = activity;
    }

    public void run()
    {
        this.activity.showAuthView();
        this.activity.handler.removeMessages(103);
    }
}
