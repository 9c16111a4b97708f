/*
 * Runs after the phone number check. A valid number starts registration; otherwise the presenter's
 * countdown is cancelled and the activity's fling handler is started.
 */
package com.tencent.mobileqq.activity;

class RegisterWearActivity$RegisterStarter
        implements Runnable {
    final RegisterWearActivity activity;

    RegisterWearActivity$RegisterStarter(RegisterWearActivity activity) {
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
