/*
 * Passes a group rename result straight to the fragment, calling onModifySuccess or onModifyFailed
 * on the thread that delivers it without posting to a handler; only the success flag is read.
 */
package com.tencent.mobileqq.activity.modify.view;

import com.tencent.mobileqq.app.BizTroopObserver;

class ModifyNicknameFragment$TroopNameObserver extends BizTroopObserver {
    final ModifyNicknameFragment fragment;

    ModifyNicknameFragment$TroopNameObserver(ModifyNicknameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChangeTroopName(boolean isSuccess, String groupCode, String groupName, String msg, int seq) {
        if (isSuccess) {
            this.fragment.onModifySuccess();
        } else {
            this.fragment.onModifyFailed();
        }
    }
}
