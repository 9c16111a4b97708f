package com.tencent.mobileqq.activity;

class RegisterWearActivity$9$1
        implements Runnable
{
    final RegisterWearActivity$9 observer;
    final int cutTime;

    RegisterWearActivity$9$1(RegisterWearActivity$9 observer, int cutTime) {
        this.observer = observer;
        this.cutTime = cutTime;
    }

    public void run()
    {
        this.observer.activity.startCountdown(this.cutTime);
    }
}
