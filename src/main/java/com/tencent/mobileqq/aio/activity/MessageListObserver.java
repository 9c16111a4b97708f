/*
 * Turns a message-list result into message what 1 on activity.messageHandler, whose what-1 case
 * treats obj as a List of DataMessage. Error codes 2 and 3 finish the activity instead.
 */
package com.tencent.mobileqq.aio.activity;

import android.os.Message;

import com.tencent.mobileqq.wearable.callback.ListListener;
import com.tencent.qqwearservice.log.LogHelper;
import com.tencent.qqwearservice.protocols.data.DataMessage;

import java.util.List;

class MessageListObserver
        extends ListListener {
    final AIOActivity activity;

    MessageListObserver(AIOActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(int errorCode, List result) {
        onListResult(errorCode, result);
    }

    @Override
    public void onListResult(int errorCode, List result) {
        if (errorCode == 3 || errorCode == 2) {
            activity.finish();
        } else {
            // Each element is cast to DataMessage for this debug log, so a null result with a
            // non-error code throws here.
            for (DataMessage message : (List<DataMessage>) result) {
                LogHelper.debug("spooner", 4, "msg=" + message.msg + " isSend=" + message.isSend);
            }
            // Message.obtain takes a pooled message; the result list itself goes on unchanged as
            // obj.
            Message message = Message.obtain();
            message.what = 1;
            message.obj = result;
            activity.messageHandler.sendMessage(message);
        }
    }
}
