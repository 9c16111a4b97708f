/*
 * Turns the result of sending a reply into the audio screen's last steps. A failure shows the
 * failure confirmation and finishes with result 3. A success may show the sent confirmation, calls
 * sendMessage, then finishes with result 1.
 */
package com.tencent.mobileqq.activity;

import com.tencent.mobileqq.wearable.callback.ReplyListener;
import com.tencent.qqlite.R;
import com.tencent.qqwearservice.protocols.SendMessageProtocol;

class AudioReplyListener extends ReplyListener {
    final AudioActivity activity;

    AudioReplyListener(AudioActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSendFailed(SendMessageProtocol protocol) {
        this.activity.showConfirmation(R.string.audio_confirm_msg_send_failed, 3);
        this.activity.finishWithResult(3);
    }

    @Override
    public void onSendSuccess(SendMessageProtocol protocol) {
        // The sent confirmation appears only when showSuccessPrompt is set. Finishing still
        // happens when it is not set.
        if (this.activity.showSuccessPrompt) {
            this.activity.showConfirmation(R.string.audio_confirm_msg_sent, 1);
        }
        this.activity.sendMessage();
        this.activity.finishWithResult(1);
    }
}
