/*
 * Carries the poll interval in seconds chosen by the SMS-status handler. Posting it to the
 * activity's handler starts the activity's countdown with that value on the handler's thread.
 */
package com.tencent.mobileqq.activity;

class RegisterWearActivity$RegisterObserver$CountdownStarter
        implements Runnable
{
    final RegisterWearActivity$RegisterObserver observer;
    final int cutTime;

    RegisterWearActivity$RegisterObserver$CountdownStarter(RegisterWearActivity$RegisterObserver observer, int cutTime) {
        this.observer = observer;
        this.cutTime = cutTime;
    }

    public void run()
    {
        this.observer.activity.startCountdown(this.cutTime);
    }
}
