package com.tencent.mobileqq.activity;

class RegisterWearActivity$7
        implements Runnable
{
    final RegisterWearActivity activity;

    RegisterWearActivity$7(RegisterWearActivity activity) {
        this.activity = activity;
    }

    public void run()
    {
        this.activity.showAuthView();
        this.activity.handler.removeMessages(103);
    }
}
