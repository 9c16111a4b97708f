/*
 * Reacts to send results. Failures are only logged, and a successful send with a non-empty
 * extraInfo adds a sent emoticon row to the shared list and asks the handler to redraw.
 * onSendFailed and onSendSuccess only forward to the request callbacks.
 */
package com.tencent.mobileqq.aio.activity;

import com.tencent.mobileqq.activity.emoticon.SystemEmoticon;
import com.tencent.mobileqq.wearable.callback.ReplyListener;
import com.tencent.qqwearservice.log.LogHelper;
import com.tencent.qqwearservice.protocols.SendMessageProtocol;
import com.tencent.qqwearservice.protocols.data.DataMessage;

class SendMessageObserver extends ReplyListener {
    final AIOActivity activity;

    SendMessageObserver(AIOActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSendFailed(SendMessageProtocol protocol) {
        onSendRequestFailed(protocol);
    }

    @Override
    public void onSendSuccess(SendMessageProtocol transmission) {
        onSendRequestSuccessful(transmission);
    }

    @Override
    public void onSendRequestFailed(SendMessageProtocol protocol) {
        LogHelper.info("spooner", 4, "SendMessageObserver -> onSendRequestFailed()");
    }

    @Override
    public void onSendRequestSuccessful(SendMessageProtocol transmission) {
        LogHelper.info("spooner", 4, "SendMessageObserver -> onSendRequestSuccessful()" +
                " resName:" + transmission.extraInfo +
                " emoCode:" + transmission.reserved +
                " selfUin:" + transmission.selfUin +
                " peerUin:" + transmission.peerUin
        );

        // extraInfo must not be null; an empty one means nothing is added.
        String resName = transmission.extraInfo;
        if (!resName.equals("")) {
            LogHelper.debug("spooner", 4, "onActivityResult resName=" + resName);
            // aio list 添加 表情
            DataMessage temp = new DataMessage();
            // SystemEmoticon turns reserved into emoticon text. isSend 1 and msgType 0 make the
            // adapter draw it as a right-side text bubble.
            temp.msg = SystemEmoticon.toEmoticonString(transmission.reserved);
            temp.isSend = 1;
            temp.uin = activity.friendUin;
            temp.msgType = 0;
            // Inserted at size - 1, just before the last entry, which keeps the -1 reply row at
            // the bottom; with 5 entries it goes to index 4. Message what 2 then only calls
            // notifyDataSetChanged.
            activity.messages.add(activity.messages.size() - 1, temp);
            activity.messageHandler.sendEmptyMessage(2);
        }
    }
}
