package com.tencent.mobileqq.activity;

class RegisterWearActivity$6
        implements Runnable {
    final RegisterWearActivity activity;

    RegisterWearActivity$6(RegisterWearActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.isPhoneNumberValid()) {
            activity.startRegister();
            return;
        }
        activity.presenter.cancelCountdown();
        activity.startFlingHandler();
    }

}
