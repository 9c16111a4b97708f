/*
 * Handles the two refresh messages for AIOActivity. Message what 1 carries a List of DataMessage,
 * which is merged into the shared activity.messages. Message what 2 only redraws the list. The
 * shared list keeps msgType -2 spacer rows at the top and the msgType -1 row at the bottom, and
 * every change ends with notifyDataSetChanged so the adapter picks it up.
 */
package com.tencent.mobileqq.aio.activity;

import android.os.Handler;
import android.os.Message;

import com.tencent.qqwearservice.log.LogHelper;
import com.tencent.qqwearservice.protocols.data.DataMessage;

import java.util.List;

public class AIOActivity$MyHandler extends Handler {
    final AIOActivity activity;

    public AIOActivity$MyHandler(AIOActivity activity) {
        this.activity = activity;
    }

    @Override
    public void dispatchMessage(Message msg) {
        // The base dispatch runs first, so any callback or handleMessage work for this message
        // finishes before the shared list is changed.
        super.dispatchMessage(msg);

        switch (msg.what) {
            case 1:
                LogHelper.debug("spooner", 4, "REFRESH_MESSAGE_LIST");
                if (msg.obj != null) {
                    @SuppressWarnings("unchecked")
                    List newMessages = (List) msg.obj;
                    // First load: the -1 row goes in first and so stays last. Spacers are then put
                    // in front, and the new messages go between them. With 0 new messages the loop
                    // adds two spacers and index ends at 2. With 1 new message it adds one spacer,
                    // index is 1, and the list becomes [-2, m1, -1]. With 2 or more, one spacer is
                    // added and index is 1.
                    if (activity.messages.size() == 0) {
                        DataMessage item = new DataMessage();
                        item.msgType = -1;
                        activity.messages.add(item);
                        int size = newMessages.size();
                        int index = 0;
                        boolean whetherClock = false;
                        while (size < 2) {
                            DataMessage temp = new DataMessage();
                            temp.msgType = -2;
                            activity.messages.add(0, temp);
                            size++;
                            index++;
                            whetherClock = true;
                        }
                        if (!whetherClock) {
                            DataMessage temp = new DataMessage();
                            temp.msgType = -2;
                            activity.messages.add(0, temp);
                            index = 1;
                        }
                        activity.messages.addAll(index, newMessages);
                        activity.adapter.notifyDataSetChanged();
                        activity.listView.setSelection(activity.listView.getBottom());
                    } else if (newMessages.size() != 0) {
                        int index = 0;
                        while (index < 2) {
                            if (((DataMessage) activity.messages.get(0)).msgType == -2) {
                                activity.messages.remove(0);
                            }
                            index++;
                        }

                        activity.messages.addAll(0, newMessages);
                        DataMessage item = new DataMessage();
                        item.msgType = -2;
                        activity.messages.add(0, item);
                        activity.adapter.notifyDataSetChanged();
                        activity.listView.setSelection(newMessages.size());
                    }

                }
                // Runs even when no messages arrived, so the pull indicator is stopped whenever
                // the list view exists.
                if (activity.listView != null) {
                    activity.listView.onRefreshComplete();
                }
                break;
            case 2:
                LogHelper.debug("spooner", 4, "REFRESH_MESSAGE_SEND");
                activity.adapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }
}
