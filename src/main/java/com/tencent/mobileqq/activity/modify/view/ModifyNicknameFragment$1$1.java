package com.tencent.mobileqq.activity.modify.view;

/**
 * Carries the profile update result onto the fragment's handler, then calls success or failure
 * there.
 */
class ModifyNicknameFragment$1$1 implements Runnable {
    final ModifyNicknameFragment$1 observer;
    final boolean success;

    ModifyNicknameFragment$1$1(ModifyNicknameFragment$1 observer, boolean success) {
        this.observer = observer;
        this.success = success;
    }

    @Override
    public void run() {
        if (this.success) {
            this.observer.fragment.onModifySuccess();
            return;
        }
        this.observer.fragment.onModifyFailed();
    }
}
