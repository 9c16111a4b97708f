/*
 * Turns notification action broadcasts into calls on the app runtime's notification and friend
 * managers. onReceive fetches the AppRuntime from the application on first use, then picks a
 * handler by intent action. Reply and delete both clear the peer's message notification.
 * Add-friend actions either send a friend request or dismiss the add-friend notification. An
 * account-change broadcast is passed to the notify manager.
 */
package com.tencent.mobileqq.activity.notify;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.mobileqq.activity.PromptActivity;
import com.tencent.mobileqq.app.AppRuntime;
import com.tencent.mobileqq.wearable.callback.PacketListener;
import com.tencent.mobileqq.common.CommonApplication;
import com.tencent.qqwearservice.log.LogHelper;

public class NotifyBroadcastReceiver extends BroadcastReceiver {
    /**
     * Set from the application on the first broadcast and reused afterwards, so the handler
     * methods can rely on it once onReceive has run.
     */
    AppRuntime appRuntime;

    /**
     * Starts PromptActivity with the string resource resolved to text and the animation type as
     * extras. FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the
     * application context, not from an Activity.
     */
    void showPrompt(int string, int type) {

        Intent intent = new Intent(appRuntime.getAppContext(), PromptActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("animation_type", type);
        intent.putExtra("message", appRuntime.getAppContext().getString(string));
        appRuntime.getAppContext().startActivity(intent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        LogHelper.info("spooner", 4, "===========================" + intent.getAction());
        // The receiver reaches the runtime only through the Context given to onReceive, so it has
        // to be resolved here rather than in a constructor.
        if (appRuntime == null) {
            appRuntime = (AppRuntime) ((CommonApplication) context.getApplicationContext()).getAppService();
        }
        // A null or empty action is ignored, and any action not listed below has no effect.
        if (!TextUtils.isEmpty(intent.getAction())) {
            if (intent.getAction().equals("com.tencent.mobileqq.notify.REPLY")) {
                onReplyAction(appRuntime, intent);
            } else if (intent.getAction().equals("com.tencent.mobileqq.notify.DELETE")) {
                onDeleteAction(appRuntime, intent);
            } else if (intent.getAction().equals("com.tencent.mobileqq.notify.ADD_FRIEND_AGREE") ||
                    intent.getAction().equals("com.tencent.mobileqq.notify.ADD_FRIEND_REFUSE") ||
                    intent.getAction().equals("com.tencent.mobileqq.notify.ADD_FRIEND_DELETE")) {
                onAddFriendAction(appRuntime, intent);
            } else if (intent.getAction().equals("com.tencent.wear.push.account_change")) {
                appRuntime.getNotifyManager().onAccountChanged();
                return;
            }
        }
    }


    /**
     * One listener is shared by every add-friend broadcast. It is registered before each request,
     * so the send result reaches SendResultListener, which holds this receiver.
     */
    private PacketListener friendListener = new SendResultListener(this);

    //同意加好友或者拒绝被加好友
    private void onAddFriendAction(AppRuntime runtime, Intent intent) {
        LogHelper.info("NotificationPresenter", 4, "onAddFriendActionReceive");
        String action = intent.getAction();
        String peerUin = "";
        String selfUin = "";
        long uniseq = 0;
        String senderUin = "";
        Bundle bundle = intent.getExtras();
        // Missing extras leave the defaults: empty strings for the uins and 0 for uniseq. A
        // present uniseq of another type yields -1 from getLong.
        if (bundle != null) {
            if (bundle.containsKey("peerUin")) {
                peerUin = bundle.getString("peerUin", "");
            }
            if (bundle.containsKey("selfUin")) {
                selfUin = bundle.getString("selfUin", "");
            }
            if (bundle.containsKey("uniseq")) {
                uniseq = bundle.getLong("uniseq", -1);
            }
            if (bundle.containsKey("senderuin")) {
                senderUin = bundle.getString("senderuin", "");
            }
        }
        runtime.getFriendManager().registerFriendCallback(friendListener);
        // Agree and refuse send the same request and differ only in the last byte, 0 for agree and
        // 1 for refuse. Delete sends nothing and only removes the notification keyed by senderUin.
        if ("com.tencent.mobileqq.notify.ADD_FRIEND_AGREE".equals(action)) {
            runtime.getFriendManager().sendFriendAction(selfUin, peerUin, senderUin, uniseq,
                    (byte) 0);
        } else if ("com.tencent.mobileqq.notify.ADD_FRIEND_DELETE".equals(action)) {
            appRuntime.getNotifyManager().cancelAddFriendNotification(senderUin);
        } else if ("com.tencent.mobileqq.notify.ADD_FRIEND_REFUSE".equals(action)) {
            runtime.getFriendManager().sendFriendAction(selfUin, peerUin, senderUin, uniseq,
                    (byte) 1);
        }
    }

    private void onDeleteAction(AppRuntime runtime,Intent intent) {
        LogHelper.info("spooner", 4, "onDeleteActionReceive");
        String peerUin = null;
        Bundle bundle = intent.getExtras();
        if (bundle != null && bundle.containsKey("peerUin")) {
            peerUin = bundle.getString("peerUin", "");
        }
        // A missing or empty peerUin cancels nothing.
        if (!TextUtils.isEmpty(peerUin)) {
            runtime.getNotifyManager().cancelMessageNotification(peerUin);
        }
    }

    private void onReplyAction(AppRuntime runtime, Intent intent) {
        String peerUin = null;
        Bundle bundle = intent.getExtras();
        if (bundle != null && bundle.containsKey("peerUin")) {
            peerUin = bundle.getString("peerUin", "");
        }
        // Replying clears the peer's notification just like a delete does. No reply text is read
        // from the intent.
        if (!TextUtils.isEmpty(peerUin)) {
            runtime.getNotifyManager().cancelMessageNotification(peerUin);
        }
    }

}
