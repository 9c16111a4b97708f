/*
 * Builds and tracks notifications for pushed chat messages and friend requests. Chat messages are
 * grouped per peer. The first message from a peer creates an inbox style, a notification id and a
 * builder with reply, emoji, chat and open-on-phone actions; later messages add a line and re-post
 * under the same id. Friend requests get one id per sender, so a repeat request replaces the
 * earlier notification. The maps keyed by group key and by sender record what is showing, and the
 * cancel methods use them to remove notifications.
 */
package com.tencent.mobileqq.activity.notify;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.NotificationManagerCompat;
import android.util.Log;

import com.tencent.mobileqq.activity.AudioActivity;
import com.tencent.mobileqq.activity.EmoCategoryActivity;
import com.tencent.mobileqq.activity.OpenOnPhoneActivity;
import com.tencent.mobileqq.aio.activity.AIOActivity;
import com.tencent.mobileqq.common.CommonApplication;
import com.tencent.mobileqq.utils.BitmapUtils;
import com.tencent.mobileqq.wearable.callback.MediaListener;
import com.tencent.mobileqq.wear2.FriendClient;
import com.tencent.qqlite.R;
import com.tencent.qqwearservice.protocols.PushMessage;
import com.tencent.qqwearservice.log.LogHelper;

import java.util.HashMap;
import java.util.Set;

public class NotificationPresenter {
    /**
     * nextId hands out ids upward from here: the first is 10000, then 10001, and so on. Ids are
     * never handed out twice.
     */
    private int nextNotificationId = 10000;
    private HashMap notifyCache = new HashMap();

    /**
     * Maps a group key (peer uin plus "_group") to the inbox style collecting that peer's message
     * lines. putInboxStyle adds a groupNotifyIds entry at the same time, and cancelGroup and
     * cancelAll remove both.
     */
    private HashMap inboxStyles = new HashMap();
    /**
     * Maps a group key to the builder reused for each later message from that peer, so its actions
     * and background are set only once.
     */
    private HashMap groupBuilders = new HashMap();
    /**
     * Maps a group key to the notification id used for every post and for the cancel of that
     * peer's group.
     */
    private HashMap groupNotifyIds = new HashMap();
    /**
     * Maps a sender uin to the id of that sender's friend-request notification.
     */
    private HashMap addFriendNotifyIds = new HashMap();

    private Context context;
    private NotificationManagerCompat notificationManager;

    /**
     * Created by the field initialiser, which runs before the constructor body, so getListener
     * already returns it inside the constructor.
     */
    private MediaListener listener = new NotificationEventListener(this);

    public NotificationPresenter(Context context, FriendClient client) {
        this.context = context;

        notificationManager = NotificationManagerCompat.from(this.context);

        // From here on, pushes delivered to the listener are routed by type to the show methods
        // below.
        client.registerPushCallback(getListener());
    }

    /**
     * Keeps the first builder stored for a key; a later call with the same key is ignored.
     */
    private void putGroupBuilder(String groupKey, Notification.Builder builder) {
        if (!groupBuilders.containsKey(groupKey)) {
            groupBuilders.put(groupKey, builder);
        }
    }

    /**
     * Only a new key gets a style and a fresh id, so a peer keeps its notification id until its
     * group is cancelled.
     */
    private void putInboxStyle(String groupKey, Notification.InboxStyle inboxStyle) {
        if (!inboxStyles.containsKey(groupKey)) {
            LogHelper.debug("NotificationPresenter", Log.VERBOSE, "addInboxMsg2Group" + groupKey);
            inboxStyles.put(groupKey, inboxStyle);
            groupNotifyIds.put(groupKey, nextId());
        }
    }

    /**
     * Shows or replaces the friend-request notification for message.senderUin, with agree, refuse
     * and open-on-phone actions and a delete intent.
     */
    void showAddFriendNotification(PushMessage message) {
        LogHelper.debug("NotificationPresenter", Log.VERBOSE, "showAddFriendNotification"
                + "  uniseq: " + message.uniseq
                + " selfUin: " + message.selfUin + " peerUin:" + message.peerUin
                + " content:" + message.content
                + " title:" + message.title
                + " uintype:" + message.uintype);
        int id;
        // A sender seen before reuses its id, so the new notification replaces the old one. For
        // example, if no id has been issued yet, a first sender gets 10000, and a second request
        // from that sender posts again under 10000.
        if (addFriendNotifyIds.containsKey(message.senderUin)) {
            id = (Integer) addFriendNotifyIds.get(message.senderUin);
        } else {
            id = nextId();
            addFriendNotifyIds.put(message.senderUin, id);
        }

        Bundle extras = new Bundle();
        extras.putString("selfUin", message.selfUin);
        extras.putString("peerUin", message.peerUin);
        extras.putLong("uniseq", message.uniseq);
        extras.putString("senderuin", message.senderUin);

        // add agree action
        Intent intentActionAgree = new Intent("com.tencent.mobileqq.notify.ADD_FRIEND_AGREE");
        intentActionAgree.putExtras(extras);
        // The agree, refuse and delete broadcasts share request code id but have different
        // actions, so they stay separate PendingIntents. FLAG_UPDATE_CURRENT puts in the latest
        // extras for a repeat sender.
        PendingIntent piAgree = PendingIntent
                .getBroadcast(context, id, intentActionAgree, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification.Action agreeAction = new Notification.Action.Builder(
                R.drawable.notify_action_add_friend_agree,
                context.getResources().getString(R.string.notify_add_friend_agree), piAgree).build();

        // add refuse action
        Intent intentActionRefuse = new Intent("com.tencent.mobileqq.notify.ADD_FRIEND_REFUSE");
        intentActionRefuse.putExtras(extras);
        PendingIntent piRefuse = PendingIntent
                .getBroadcast(context, id, intentActionRefuse, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification.Action refuseAction = new Notification.Action.Builder(
                R.drawable.notify_action_add_friend_refuse,
                context.getResources().getString(R.string.notify_add_friend_refuse), piRefuse).build();

        Intent intentActionDelete = new Intent("com.tencent.mobileqq.notify.ADD_FRIEND_DELETE");
        intentActionDelete.putExtras(extras);
        PendingIntent piDelete = PendingIntent.getBroadcast(context, id,
                intentActionDelete, PendingIntent.FLAG_UPDATE_CURRENT);

        Bundle openBundle = new Bundle();
        openBundle.putString("uin", message.peerUin);
        openBundle.putString("msg", message.content);
        openBundle.putString("nickname", message.title);
        openBundle.putLong("msgUid", message.msgUid);
        openBundle.putLong("msgseq", message.msgSeq);
        openBundle.putInt("uintype", message.uintype);
        openBundle.putString("senderuin", message.senderUin);

        // The open-on-phone intent carries the message fields plus the sender uin.
        Intent openIntent = new Intent(context, OpenOnPhoneActivity.class);
        openIntent.putExtras(openBundle);
        PendingIntent openPi = PendingIntent.getActivity(context, id, openIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        Notification.Action openAction = new Notification.Action.Builder(R.drawable.notify_action_open,
                context.getResources().getString(R.string.notify_action_open_on_phone), openPi).build();

        // Falls back to the app icon when the push carries no large head image.
        Bitmap head = message.peerBigHead;

        if (head == null)
            head = BitmapFactory
                    .decodeResource(context.getResources(), R.drawable.icon);

        // setLocalOnly keeps this notification from bridging to other devices.
        Notification.Builder builder = new Notification.Builder(context)
                .setContentTitle(message.title)
                .setContentText(message.content)
                .setSmallIcon(R.drawable.icon)
                .addAction(agreeAction)
                .addAction(refuseAction)
                .addAction(openAction)
                .setDeleteIntent(piDelete)
                .setLargeIcon(head)
                .setWhen(message.time)
                .setLocalOnly(true);
        vibrate();
        Notification notification = builder.build();
        notificationManager.notify(id, notification);
    }

    /**
     * Post-increment: returns the current value, then advances it by one.
     */
    private int nextId() {
        return nextNotificationId++;
    }

    private Notification.InboxStyle getInboxStyle(String groupKey) {
        return (Notification.InboxStyle) inboxStyles.get(groupKey);
    }

    private Notification.Builder getGroupBuilder(String groupKey) {
        return (Notification.Builder) groupBuilders.get(groupKey);
    }

    /**
     * Buzzes twice: the pattern means off 0 ms, on 100 ms, off 50 ms, on 100 ms.
     */
    private void vibrate() {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // 制造震动模式
        // 如果只想震动一次，index设为-1
        vibrator.vibrate(new long[]{0, 100, 50, 100}, -1);
    }

    /**
     * Does nothing for a key with no inbox style. Otherwise it removes the id, cancels the posted
     * notification and drops the style and builder, so the next message from that peer starts a
     * fresh group with a new id and new actions.
     */
    private void cancelGroup(String groupKey) {
        if (inboxStyles.containsKey(groupKey)) {
            int id = (Integer) groupNotifyIds.remove(groupKey);
            notificationManager.cancel(id);

            inboxStyles.remove(groupKey);
            groupBuilders.remove(groupKey);
        }
    }

    /**
     * For example, peer uin "12345" gives "12345_group". The same key also names the notification
     * group and, through its hashCode, gives the PendingIntent request code.
     */
    private String groupKey(String userName) {
        return userName + "_group";
    }

    /** The phone's account changed: the old account's message notifications go. */
    public void onAccountChanged() {
        cancelAll();
    }

    /**
     * Cancels every message group and every friend-request notification, then empties the group
     * and friend-request maps, so later pushes start new notifications with new ids.
     */
    public void cancelAll() {
        // Builders can be removed inside the loop because each builder key is also a style key.
        // Styles and ids are cleared after the loop, so inboxStyles never changes while its key
        // set is being walked.
        for (String key : (Set<String>) inboxStyles.keySet()) {
            int id = (Integer) groupNotifyIds.get(key);
            notificationManager.cancel(id);
            groupBuilders.remove(key);
        }
        groupNotifyIds.clear();
        inboxStyles.clear();

        // As above, the map is cleared in one step after the loop rather than entry by entry
        // inside it.
        for (String key : (Set<String>) addFriendNotifyIds.keySet()) {
            Integer id = (Integer) addFriendNotifyIds.get(key);
            if (id != null)
                notificationManager.cancel(id.intValue());
        }
        addFriendNotifyIds.clear();
    }

    /**
     * Adds the message to its peer's grouped inbox notification and re-posts it. On the first
     * message from that peer it also creates the group's style, id, builder and actions.
     */
    public void showMessageNotification(PushMessage message) {
        LogHelper.debug("NotificationPresenter", Log.VERBOSE, "SelfUin:" + message.selfUin + " PeerUin:" + message.peerUin + " PeerBigHead: " + message.peerBigHead + " content:" + message.content + " Time:" + message.time + "msgUid:" + message.msgUid
                + "msgseq:" + message.msgSeq);
        Bitmap head = message.peerBigHead;
        if (head == null) {
            LogHelper.debug("NotificationPresenter", Log.VERBOSE, "head is null");
            head = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon);
        } else {
            // A real head image is also stored in the application's head cache under peer uin and
            // uintype, when the application instance exists.
            if (CommonApplication.instance != null) {
                CommonApplication.instance.getHeadCache().putHeadBitmap(message.peerUin,
                        message.uintype, head);
            }
        }
        String key = groupKey(message.peerUin);
        Notification.InboxStyle style = getInboxStyle(key);
        // First message for this peer: putInboxStyle also assigns the group's id, which the lookup
        // below relies on.
        if (style == null) {
            style = new Notification.InboxStyle();
            putInboxStyle(key, style);
        }
        // Lines build up across messages until the group is cancelled.
        style.addLine(message.content);

        int id = (Integer) groupNotifyIds.get(key);
        // Every PendingIntent of this group uses the key's hash as its request code, separate from
        // the notification id. Their differing targets keep them apart, and FLAG_UPDATE_CURRENT
        // refreshes the extras of any existing match.
        int requestCode = key.hashCode();

        Notification.Builder builder = getGroupBuilder(key);
        // Actions, delete intent and background are built only with the first message of a group,
        // so their extras come from that message; for example, open-on-phone keeps the first
        // message's content and msgUid.
        if (builder == null) {
            LogHelper.debug("NotificationPresenter", Log.VERBOSE, "create new notification"
                    + "  PeerBigHead: " + message.peerBigHead);

            builder = new Notification.Builder(context);
            builder.setSmallIcon(R.drawable.icon);
            putGroupBuilder(key, builder);

            // add reply action
            Bundle extras = new Bundle();
            extras.putString("selfUin", message.selfUin);
            extras.putString("peerUin", message.peerUin);
            extras.putInt("peerUinType", message.uintype);
            Intent intentActionReplyPtt = new Intent(context, AudioActivity.class);
            intentActionReplyPtt.putExtras(extras);
            PendingIntent piReplyPtt = PendingIntent
                    .getActivity(context, requestCode, intentActionReplyPtt, PendingIntent.FLAG_UPDATE_CURRENT);
            Notification.Action.Builder replyPttAction = new Notification.Action.Builder(R.drawable.notify_action_reply_ptt,
                    context.getResources().getString(R.string.notify_action_reply), piReplyPtt);
            builder.addAction(replyPttAction.build());

            // add emoji action
            extras = new Bundle();
            extras.putString("selfUin", message.selfUin);
            extras.putString("peerUin", message.peerUin);
            extras.putInt("peerUinType", message.uintype);
            Intent intentActionEmoji = new Intent(context, EmoCategoryActivity.class);
            intentActionEmoji.putExtras(extras);
            PendingIntent piEmoji = PendingIntent
                    .getActivity(context, requestCode, intentActionEmoji, PendingIntent.FLAG_UPDATE_CURRENT);
            Notification.Action.Builder emojiAction = new Notification.Action.Builder(R.drawable.notify_action_replay_face,
                    context.getResources().getString(R.string.notify_action_emoji), piEmoji);
            builder.addAction(emojiAction.build());

            // add aio action
            extras = new Bundle();
            extras.putString("selfUin", message.selfUin);
            extras.putString("friendUin", message.peerUin);
            extras.putInt("uintype", message.uintype);
            Intent intentActionAIO = new Intent(context, AIOActivity.class);
            intentActionAIO.putExtras(extras);
            PendingIntent piAIO = PendingIntent
                    .getActivity(context, requestCode, intentActionAIO, PendingIntent.FLAG_UPDATE_CURRENT);
            Notification.Action.Builder aioAction = new Notification.Action.Builder(R.drawable.notify_action_aio,
                    context.getResources().getString(R.string.notify_action_aio), piAIO);
            builder.addAction(aioAction.build());

            Bundle openBundle = new Bundle();
            openBundle.putString("uin", message.peerUin);
            openBundle.putString("msg", message.content);
            openBundle.putString("nickname", message.title);
            openBundle.putLong("msgUid", message.msgUid);
            openBundle.putLong("msgseq", message.msgSeq);
            openBundle.putInt("uintype", message.uintype);

            Intent openIntent = new Intent(context, OpenOnPhoneActivity.class);
            openIntent.putExtras(openBundle);
            PendingIntent openPi = PendingIntent.getActivity(context, requestCode,
                    openIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            Notification.Action.Builder openAction = new Notification.Action.Builder(R.drawable.notify_action_open,
                    context.getResources().getString(R.string.notify_action_open_on_phone), openPi);
            builder.addAction(openAction.build());

            // Dismissing the notification broadcasts the peer uin, using the same request code as
            // the activities above but a different intent.
            Bundle deleteExtras = new Bundle();
            deleteExtras.putString("peerUin", message.peerUin);
            Intent intentDelete = new Intent("com.tencent.mobileqq.notify.DELETE");

            intentDelete.putExtras(deleteExtras);

            builder.setDeleteIntent(PendingIntent.getBroadcast(context, requestCode,
                    intentDelete, PendingIntent.FLAG_UPDATE_CURRENT));

            // The peer's head, or the app icon when none was pushed, becomes the wearable
            // background through BitmapUtils.
            Bitmap background = BitmapUtils.createBackground(head, 3,false, 0.70f);
            builder.extend(new Notification.WearableExtender().setBackground(background));

        }
        // Each message updates the title and style on the shared builder and re-posts under the
        // group's id, which replaces the previous notification instead of adding one.
        Notification notification = builder.setContentTitle(message.title)
                .setStyle(style.setBigContentTitle(message.title))
                .setGroup(key)
                .setGroupSummary(true)
                .build();
        this.notificationManager.notify(id, notification);
        // Vibrates after every post, including updates to an existing group.
        vibrate();

    }

    /**
     * Removes the sender's id, so a later request from the same sender gets a new id; an unknown
     * sender does nothing.
     */
    public void cancelAddFriendNotification(String strSender) {
        Integer id = (Integer) addFriendNotifyIds.remove(strSender);
        if (id != null) {
            notificationManager.cancel(id.intValue());
        }
    }

    public MediaListener getListener() {
        return listener;
    }

    /**
     * Cancels the grouped message notification for one peer, if one is tracked.
     */
    public void cancelMessageNotification(String peerUin) {
        String key = groupKey(peerUin);
        cancelGroup(key);
    }
}
