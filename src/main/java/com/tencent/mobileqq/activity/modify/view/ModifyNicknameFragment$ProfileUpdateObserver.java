/*
 * On each profile update result, posts a ResultPoster to the fragment's handler, so the fragment's
 * success or failure callback runs on that handler's thread; the sequence and card are not read.
 */
package com.tencent.mobileqq.activity.modify.view;

import com.tencent.qqlite.app.CardObserver;
import com.tencent.qqlite.data.Card;

class ModifyNicknameFragment$ProfileUpdateObserver extends CardObserver {
    final ModifyNicknameFragment fragment;

    ModifyNicknameFragment$ProfileUpdateObserver(ModifyNicknameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onUpdateProfile(boolean isSuccess, int seq, Card card) {
        this.fragment.handler.post(new ModifyNicknameFragment$ProfileUpdateObserver$ResultPoster(this, isSuccess));
    }
}
