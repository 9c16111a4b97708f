package com.tencent.mobileqq.activity;

/** AudioActivity's prompt of a message (PromptActivity, see ShowPromptTask), the message given first. */
class ToastRunnable extends ShowPromptTask {
    ToastRunnable(AudioActivity activity, int messageResId, int animationType) {
        super(activity, animationType, messageResId);
    }
}
