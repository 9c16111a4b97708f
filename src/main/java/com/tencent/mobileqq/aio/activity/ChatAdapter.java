package com.tencent.mobileqq.aio.activity;

import com.tencent.mobileqq.aio.ChatPresenter;
import com.tencent.mobileqq.wearable.callback.ReplyListener;

import java.util.List;

/** The watch chat's list adapter (AIOListAdapter) as the chat makes it, beside its presenter. */
public class ChatAdapter extends AIOListAdapter {
    private final AIOActivity activity;

    public ChatAdapter(ChatPresenter presenter, AIOActivity activity, List messages, String uin, String peerUin, int peerUinType) {
        super(activity, messages, uin, peerUin, peerUinType);
        this.activity = activity;
    }

    /** The listener that the chat added for its sends. */
    public ReplyListener getSendListener() {
        return activity.sendListener;
    }
}
