/*
 * Splices batches of DataMessage entries into the activity's message list: a message with what 1
 * carries a List of entries to insert, and what 2 only asks the adapter to redraw. The handler
 * adds its own marker entries. On the first fill it adds one entry with msgType -1 at the end and
 * puts msgType -2 placeholders at the front, so later loads can find and strip them. The list,
 * adapter and listView are all read from the shared activity.
 */
package com.tencent.mobileqq.aio.activity;

import android.os.Handler;
import android.os.Message;

import com.tencent.qqwearservice.log.LogHelper;
import com.tencent.qqwearservice.protocols.data.DataMessage;

import java.util.List;

public class MyHandler extends Handler {
    /**
     * Activity whose messages list, adapter and listView every update reads and changes.
     */
    final AIOActivity activity;

    public MyHandler(AIOActivity aio) {
        activity = aio;
    }

    @Override
    public void dispatchMessage(Message msg) {
        // The base dispatch runs first, so any callback or handleMessage override sees the message
        // before the list is changed here.
        super.dispatchMessage(msg);
        switch (msg.what) {
            case 1: {
                LogHelper.debug("spooner", 4, "REFRESH_MESSAGE_LIST");
                if (msg.obj != null) {
                    List temp = (List)msg.obj;
                    // An empty list means first fill, and the result is placeholders, then the
                    // loaded entries, then the -1 marker last. With 1 loaded entry, [start]
                    // becomes [ph, start] with offset 1, then [ph, t0, start]. With 0 entries it
                    // is [ph, ph, start], and with 3 it is [ph, t0, t1, t2, start].
                    if (activity.messages.size() == 0) {
                        int offset = 0;
                        DataMessage start = new DataMessage();
                        start.msgId = -1;
                        start.msgType = -1;
                        activity.messages.add(start);
                        int tmpSize = temp.size();
                        boolean firstLoad = false;
                        // 不足两条时用占位消息补齐
                        while (tmpSize < 2) {
                            DataMessage tmp = new DataMessage();
                            tmp.msgId = -2;
                            tmp.msgType = -2;
                            activity.messages.add(0, tmp);
                            tmpSize++;
                            offset++;
                            firstLoad = true;
                        }
                        // Two or more entries skip the loop, but one placeholder is still put in
                        // front, so the loaded entries go in at index 1.
                        if (firstLoad == false) {
                            offset = 1;
                            DataMessage tmp = new DataMessage();
                            tmp.msgId = -2;
                            tmp.msgType = -2;
                            activity.messages.add(0, tmp);
                        }
                        activity.messages.addAll(offset, temp);
                        activity.adapter.notifyDataSetChanged();
                        activity.listView.setSelection(activity.listView.getBottom());
                    } else {
                        int offset = 0;
                        if (temp.size() != 0) {
                            // On later loads, up to two leading placeholders are stripped, the
                            // batch is prepended and one fresh placeholder goes back on top. An
                            // empty batch leaves the list untouched.
                            while (offset < 2 && ((DataMessage)activity.messages.get(0)).msgType == -2) {
                                activity.messages.remove(0);
                                offset++;
                            }

                            activity.messages.addAll(0, temp);
                            DataMessage tmp = new DataMessage();
                            tmp.msgId = -2;
                            tmp.msgType = -2;
                            activity.messages.add(0, tmp);
                            activity.adapter.notifyDataSetChanged();
                            //当下拉刷新时，加载刷新条数，恢复listview显示位置
                            activity.listView.setSelection(temp.size());
                        }
                    }
                }
                // The refresh indicator is closed even when obj is null or the batch is empty.
                if (activity.listView != null) {
                    activity.listView.onRefreshComplete();
                }
                break;
            }
            case 2: {
                LogHelper.debug("spooner", 4, "REFRESH_MESSAGE_SEND");
                activity.adapter.notifyDataSetChanged();
                break;
            }
        }
    }
}
