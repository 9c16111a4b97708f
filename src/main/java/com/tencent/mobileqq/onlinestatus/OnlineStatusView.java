package com.tencent.mobileqq.onlinestatus;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.tencent.mobileqq.utils.ContactUtils;
import com.tencent.qqlite.R;
import com.tencent.qqlite.data.Friends;

/**
 * A friend's presence in words, with the labels the buddy list uses: online on a computer, away or
 * busy, online on a phone or another device, else offline.
 */
public class OnlineStatusView extends TextView {
    public OnlineStatusView(Context context) {
        super(context);
    }

    public OnlineStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnlineStatus(Friends friend) {
        switch (ContactUtils.getFriendStatus(friend.detalStatusFlag, friend.iTermType)) {
            case 1:
                setText(R.string.rg);
                break;
            case 2:
            case 7:
                setText(R.string.rh);
                break;
            case 3:
            case 4:
            case 8:
                setText(R.string.rj);
                break;
            default:
                setText(R.string.ri);
                break;
        }
    }
}
