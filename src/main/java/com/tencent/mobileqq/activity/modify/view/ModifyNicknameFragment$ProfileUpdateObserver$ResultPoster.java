/*
 * Carries a profile update result into a Runnable so that, once run on the fragment's handler, it
 * calls onModifySuccess when the flag is true and onModifyFailed otherwise.
 */
package com.tencent.mobileqq.activity.modify.view;

class ModifyNicknameFragment$ProfileUpdateObserver$ResultPoster implements Runnable {
    final ModifyNicknameFragment$ProfileUpdateObserver observer;
    final boolean success;

    ModifyNicknameFragment$ProfileUpdateObserver$ResultPoster(ModifyNicknameFragment$ProfileUpdateObserver observer, boolean success) {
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
