/*
 * Reacts to the outcome of sending an emoticon message: logs it, shows a prompt through the
 * activity, and in both cases asks the activity to finish afterwards.
 */
package com.tencent.mobileqq.activity;

import com.tencent.mobileqq.wearable.callback.ReplyListener;
import com.tencent.qqlite.R;
import com.tencent.qqwearservice.log.LogHelper;
import com.tencent.qqwearservice.protocols.SendMessageProtocol;

class EmoSendObserver extends ReplyListener {
    final EmoListActivity activity;

    EmoSendObserver(EmoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSendFailed(SendMessageProtocol response) {
        LogHelper.debug( EmoListActivity.TAG, 4, "SendMessageObserver -> onSendRequestFailed()" );
        // The failure prompt is always shown, with type 3. The success prompt below uses type 1
        // and depends on showSuccessPrompt.
        activity.showPrompt( R.string.emo_confirm_msg_send_failed, 3 );
        activity.postFinish();
    }

    @Override
    public void onSendSuccess(SendMessageProtocol response) {
        LogHelper.debug( EmoListActivity.TAG, 4, "SendMessageObserver -> onSendRequestSuccessful()" );
        if (activity.showSuccessPrompt) {
            activity.showPrompt( R.string.emo_confirm_msg_sent, 1 );
        }
        // Finishes even when no prompt was shown.
        activity.postFinish();
    }
}
