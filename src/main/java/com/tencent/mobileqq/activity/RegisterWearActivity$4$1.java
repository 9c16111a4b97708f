package com.tencent.mobileqq.activity;

class RegisterWearActivity$4$1
        implements Runnable
{
    final RegisterWearActivity$4 listener;

    RegisterWearActivity$4$1(RegisterWearActivity$4 listener) {
        this.listener = listener;
    }

    public void run()
    {
        this.listener.activity.showAuthView();
    }
}
