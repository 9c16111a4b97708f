// Stand-in for the paired phone's end of the wear link: answers the watch's requests from the phone app's account (the
// runtime of the process's MobileQQ) and pushes the messages that reach it. It serves the recent chats (get_recent_list), the
// messages of a chat (get_message_facade), sends the watch's replies into the chat (send_message: a text or emoticon, or a
// voice that goes as the phone's chat screen sends one), the faces, the account's
// face and QR code (get_face, get_host_info, get_qr_code), opens a chat on the phone (open_on_phone) and answers friend
// requests (add_friend_action, answered under its command). Each new incoming message of the account goes to the watch as a
// "push" with the recent chats' first page, a friend request as a push of type 2; a sign-in of the phone app (its broadcast
// MobileQQ.ACTION_ACCOUNT_CHANGED) as "push_account_change", and the recent chats again once its start pulled its messages.
// A picture or voice goes to the watch as the phone shows it ("[Picture]", "[Voice]"), not as its transfer record.
package com.tencent.qqwearservice.phone;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.DataMapItem;
import com.google.zxing.common.BitMatrix;
import com.qq.taf.jce.JceInputStream;
import com.tencent.extension.util.QRUtils;
import com.tencent.mobileqq.activity.ChatActivityFacade;
import com.tencent.mobileqq.activity.aio.SessionInfo;
import com.tencent.mobileqq.app.AppConstants;
import com.tencent.qqlite.R;
import com.tencent.qqlite.activity.ChatActivity;
import com.tencent.qqlite.app.FriendListHandler;
import com.tencent.qqlite.app.FriendsManagerImp;
import com.tencent.qqlite.app.MessageHandler;
import com.tencent.qqlite.app.MessageObserver;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.data.MessageRecord;
import com.tencent.qqlite.data.RecentUser;
import com.tencent.qqlite.data.SystemMsg;
import com.tencent.qqlite.service.MobileQQService;
import com.tencent.qqlite.service.message.MessageCache;
import com.tencent.qqlite.utils.HexUtil;
import com.tencent.qqwearservice.protocols.AddFriendActionRequest;
import com.tencent.qqwearservice.protocols.GetFaceRequest;
import com.tencent.qqwearservice.protocols.GetFaceResponse;
import com.tencent.qqwearservice.protocols.GetHostInfoResponse;
import com.tencent.qqwearservice.protocols.GetMessageFacadeRequest;
import com.tencent.qqwearservice.protocols.GetMessageFacadeResponse;
import com.tencent.qqwearservice.protocols.GetQrCodeResponse;
import com.tencent.qqwearservice.protocols.GetRecentListRequest;
import com.tencent.qqwearservice.protocols.GetRecentListResponse;
import com.tencent.qqwearservice.protocols.OpenOnPhoneRequest;
import com.tencent.qqwearservice.protocols.OpenOnPhoneResponse;
import com.tencent.qqwearservice.protocols.PushMessage;
import com.tencent.qqwearservice.protocols.SendMessageByKeyProtocol;
import com.tencent.qqwearservice.protocols.SendMessageProtocol;
import com.tencent.qqwearservice.protocols.data.DataMessage;
import com.tencent.qqwearservice.protocols.data.DataRecent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;
import mqq.app.MobileQQ;

public class PhoneWearService extends PhoneListenerService implements Observer {
    /** The messages of a chat that one get_message_facade answer holds. */
    static final int MESSAGE_PAGE = 15;
    /** Where the phone files friend requests and their answers (system messages), and a request's message type. */
    static final String SYSTEM_UIN = "9998";
    static final int FRIEND_REQUEST = -1006;
    /** The requests pushed to the watch (by uniseq): each goes once. */
    private final Set<Long> pushedRequests = new HashSet<>();

    /** The page size of the watch's recent list (RecentListPage asks for pages of 4). */
    static final int RECENT_PAGE = 4;

    private QQAppInterface app;
    /** The phone app signed in to another account: the watch is told at once. */
    private final BroadcastReceiver accountChanged = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            app();
        }
    };

    /**
     * The account's start pulled its messages (the phone's conversation list refreshes then too): the watch gets the recent
     * chats again, since a list asked for at once on an account change may have come before the account's friends and
     * messages were there (rows named by number, with no last message).
     */
    private final MessageObserver pulled = new MessageObserver() {
        @Override
        protected void onPullFinish(boolean isSuccess) {
            QQAppInterface app = PhoneWearService.this.app;
            if (app != null && app.isLogin()) put(recentPage(app, 1, RECENT_PAGE));
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        app();
        getApplicationContext().registerReceiver(accountChanged, new IntentFilter(MobileQQ.ACTION_ACCOUNT_CHANGED), Context.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public void onDestroy() {
        getApplicationContext().unregisterReceiver(accountChanged);
        if (app != null) {
            app.getMessageFacade().deleteObserver(this);
            app.removeObserver(pulled);
        }
        super.onDestroy();
    }

    /** The phone's runtime; a new one (another account) is observed from now on and the watch told. */
    private synchronized QQAppInterface app() {
        QQAppInterface now = (QQAppInterface) MobileQQ.getMobileQQ().waitAppRuntime();
        if (now != app) {
            boolean changed = app != null;
            if (app != null) {
                app.getMessageFacade().deleteObserver(this);
                app.removeObserver(pulled);
            }
            app = now;
            app.initMessageCache(); // the runtime makes its facade on a thread of its own; this one may come first
            app.getMessageFacade().addObserver(this);
            app.addObserver(pulled);
            if (changed) {
                PushMessage push = new PushMessage();
                push.command = "push_account_change";
                push.selfUin = now.getCurrentAccountUin();
                put(push);
            }
        }
        return app;
    }

    @Override
    public void onDataChanged(DataEventBuffer dataEvents) {
        GoogleApiClient client = client();
        for (DataEvent event : dataEvents) {
            String cmd = event.getDataItem().getUri().getPath().substring(1);
            DataMap map = DataMapItem.fromDataItem(event.getDataItem()).getDataMap();
            QQAppInterface app = app();
            switch (cmd) {
                case "get_recent_list": recentList(app, map); break;
                case "get_message_facade": messages(app, client, map); break;
                case "send_message": send(app, client, map); break;
                case "get_face": face(app, map); break;
                case "get_host_info": hostInfo(app); break;
                case "get_qr_code": qrCode(app); break;
                case "open_on_phone": openOnPhone(app, map); break;
                case "add_friend_action": friendAction(app, map); break;
                default: break; // the watch's other requests go to the other phone services
            }
        }
    }

    private static String time(long seconds) {
        return new SimpleDateFormat("HH:mm", Locale.US).format(new Date(seconds * 1000));
    }

    private void recentList(QQAppInterface app, DataMap map) {
        GetRecentListRequest req = new GetRecentListRequest();
        req.fromDataMap(null, map);
        put(recentPage(app, req.pageNo, req.pageSize));
    }

    /** A page of the account's recent chats, newest first; an account not signed in answers 1. */
    private GetRecentListResponse recentPage(QQAppInterface app, int pageNo, int pageSize) {
        GetRecentListResponse resp = new GetRecentListResponse();
        resp.pageNo = pageNo;
        resp.pageSize = pageSize;
        if (!app.isLogin()) {
            resp.resultCode = 1;
            resp.hasNext = false;
            return resp;
        }
        resp.uin = app.getCurrentAccountUin();
        List<RecentUser> all = new ArrayList<>();
        for (Object o : ((FriendsManagerImp) app.getManager(QQAppInterface.FRIEND_MANAGER)).getRecentUsers()) {
            RecentUser ru = (RecentUser) o;
            if (!SYSTEM_UIN.equals(ru.uin) && !AppConstants.FRIEND_SYSTEM_MSG_UIN.equals(ru.uin)) all.add(ru);
        }
        all.sort((a, b) -> Long.compare(b.lastmsgtime, a.lastmsgtime));
        int size = Math.max(pageSize, 1), from = Math.max(pageNo - 1, 0) * size;
        for (RecentUser ru : all.subList(Math.min(from, all.size()), Math.min(from + size, all.size()))) {
            DataRecent r = new DataRecent();
            r.uin = ru.uin;
            r.uinType = ru.type;
            String name = app.getDisplayName(ru.uin, ru.type);
            r.titleName = name == null || name.isEmpty() ? ru.displayName : name;
            MessageRecord last = app.getMessageFacade().getLastMessage(ru.uin, ru.type);
            r.lastMsg = shown(app, last);
            r.showTime = time(ru.lastmsgtime);
            resp.recents.add(r);
        }
        resp.total = all.size();
        resp.hasNext = from + size < all.size();
        return resp;
    }

    /** What the phone shows for a record (as its recent list does): a picture's or a voice's name, not its transfer record ("path|size|type|..."). */
    private static String shown(QQAppInterface app, MessageRecord r) {
        String[] f = r.msgtype <= -2000 && r.msgtype >= -2002 && r.msg != null ? r.msg.split("\\|") : null;
        String type = f != null && f.length > 2 ? f[2] : "";
        if (type.equals("1") || type.equals("65538")) return app.getApp().getString(R.string.string_7f0c03f0);
        if (type.equals("2")) return app.getApp().getString(R.string.string_7f0c03f1);
        return r.msg == null ? "" : r.msg;
    }

    private DataMessage data(QQAppInterface app, MessageRecord r) {
        DataMessage m = new DataMessage();
        m.uin = r.frienduin;
        m.uinType = r.istroop;
        m.msg = shown(app, r);
        m.isSend = r.isSend() ? 1 : 0;
        m.seq = r.shmsgseq;
        m.msgId = r.getId();
        m.time = r.time;
        m.senderUin = r.senderuin == null ? "" : r.senderuin;
        m.nickName = r.senderuin == null ? "" : app.getDisplayName(r.senderuin, 0);
        return m;
    }

    /** The last MESSAGE_PAGE messages of the chat, or the ones before the watch's oldest (lastMsg). */
    private void messages(QQAppInterface app, GoogleApiClient client, DataMap map) {
        GetMessageFacadeRequest req = new GetMessageFacadeRequest();
        req.fromDataMap(client, map);
        GetMessageFacadeResponse resp = new GetMessageFacadeResponse();
        resp.uin = req.uin;
        resp.uinType = req.uinType;
        resp.isFirst = req.isFirst;
        List list = app.getMessageFacade().getMessageList(req.uin, req.uinType);
        int end = list.size();
        if (!req.isFirst && req.lastMsg != null) {
            for (int k = 0; k < list.size(); k++) {
                if (((MessageRecord) list.get(k)).getId() == req.lastMsg.msgId) {
                    end = k;
                    break;
                }
            }
        }
        for (Object o : list.subList(Math.max(end - MESSAGE_PAGE, 0), end)) resp.msgList.add(data(app, (MessageRecord) o));
        put(resp);
    }

    /** The watch's reply goes into the chat as the phone's own chat screen sends a text (msgType 1) or a voice (0, its length in recordTime). */
    private void send(QQAppInterface app, GoogleApiClient client, DataMap map) {
        SendMessageProtocol req = new SendMessageProtocol();
        req.fromDataMap(client, map);
        SendMessageByKeyProtocol resp = new SendMessageByKeyProtocol();
        resp.sessionId = "send_message_result";
        resp.selfUin = req.selfUin;
        resp.peerUin = req.peerUin;
        resp.peerUinType = req.peerUinType;
        resp.msgType = req.msgType;
        resp.recordTime = req.recordTime;
        if (req.msgType == 1 && req.body != null && app.isLogin()) {
            String text = new String(req.body, StandardCharsets.UTF_8);
            MessageHandler handler = app.getMsgHandler();
            long seq = MobileQQService.seq++;
            switch (req.peerUinType) {
                case 1: handler.sendTroopText(req.peerUin, text, MessageCache.getMessageCorrectTime(), 0, false, (byte) 0, (byte) 0, (short) 0); break;
                case 3000: handler.sendDiscussionText(req.peerUin, text, seq, false, (byte) 0, (byte) 0, (short) 0); break;
                default: handler.sendBuddyText(req.peerUin, text, seq, 0); break;
            }
            resp.body = req.body;
        } else if (req.msgType == 0 && req.body != null && app.isLogin()) {
            File voice = new File(app.getApp().getCacheDir(), "wear_voice_" + System.nanoTime() + ".amr");
            try (FileOutputStream out = new FileOutputStream(voice)) {
                out.write(req.body);
                SessionInfo session = new SessionInfo(req.peerUin, req.peerUinType, null);
                if (ChatActivityFacade.sendVoice(app, session, voice.getPath(), (int) req.recordTime) != -1) resp.body = req.body;
            } catch (IOException e) {
                resp.body = null;
            }
        }
        put(resp);
    }

    private static Bitmap bitmap(Drawable d) {
        return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap() : null;
    }

    private static Bitmap face(QQAppInterface app, String uin, int type) {
        return bitmap(type == 1 || type == 3000 ? app.getTroopFaceDrawable(uin) : app.getBuddyFaceDrawable(uin, 0));
    }

    private void face(QQAppInterface app, DataMap map) {
        GetFaceRequest req = new GetFaceRequest();
        req.fromDataMap(null, map);
        GetFaceResponse resp = new GetFaceResponse();
        resp.uin = req.uin;
        resp.uinType = req.uinType;
        resp.shape = req.shape;
        resp.face = face(app, req.uin, req.uinType);
        put(resp);
    }

    private void hostInfo(QQAppInterface app) {
        GetHostInfoResponse resp = new GetHostInfoResponse();
        resp.uin = app.getCurrentAccountUin();
        resp.face = face(app, resp.uin, 0);
        put(resp);
    }

    /** The account's QR code, as the phone's own code of an account (QRUtils.QRCODE_URL + "u/" + uin). */
    private void qrCode(QQAppInterface app) {
        GetQrCodeResponse resp = new GetQrCodeResponse();
        resp.uin = app.getCurrentAccountUin();
        BitMatrix m = QRUtils.encodeToBitMatrix(QRUtils.QRCODE_URL + "u/" + resp.uin, 200);
        if (m != null) {
            int[] pixels = new int[m.getWidth() * m.getHeight()];
            for (int y = 0; y < m.getHeight(); y++) {
                for (int x = 0; x < m.getWidth(); x++) pixels[y * m.getWidth() + x] = m.get(x, y) ? 0xff000000 : 0xffffffff;
            }
            resp.qrCode = Bitmap.createBitmap(pixels, m.getWidth(), m.getHeight(), Bitmap.Config.ARGB_8888);
        } else {
            resp.resultCode = 1;
        }
        put(resp);
    }

    /** Opens the chat on the phone's screen. */
    private void openOnPhone(QQAppInterface app, DataMap map) {
        OpenOnPhoneRequest req = new OpenOnPhoneRequest();
        req.fromDataMap(null, map);
        Intent chat = new Intent(app.getApp(), ChatActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("uin", req.uin).putExtra("uintype", Math.max(req.uinType, 0)).putExtra("uinname", req.nickname);
        app.getApp().startActivity(chat);
        OpenOnPhoneResponse resp = new OpenOnPhoneResponse();
        resp.uin = req.uin;
        resp.uinType = req.uinType;
        resp.result = true;
        put(resp);
    }

    /** The answer (action 0 agrees, 1 refuses) goes to the server as the phone's SystemMsgActivity sends it; it clears every request of the sender, as that screen does, and the watch gets its answer. */
    private void friendAction(QQAppInterface app, DataMap map) {
        AddFriendActionRequest req = new AddFriendActionRequest();
        req.fromDataMap(null, map);
        ((FriendListHandler) app.getBusinessHandler(FriendListHandler.FRIENDLIST_HANDLER)).answerAddFriend(req.peerUin, req.action == 0);
        for (Object o : app.getMessageFacade().getMessageList(SYSTEM_UIN, 0)) {
            MessageRecord r = (MessageRecord) o;
            if (r.msgtype == FRIEND_REQUEST && req.peerUin.equals(r.senderuin)) app.getMessageFacade().removeMessage(SYSTEM_UIN, 0, r.getId());
        }
        put(req);
    }

    /**
     * A message that came in unread (not one of the account's own, nor one removed) goes to the watch, a chat's with the recent
     * chats' first page. The phone tells of a batch's last record only: a system message sends each request of 9998 that was
     * not pushed yet; an answer to the account's own request is no request, and the watch has no plain notice for it.
     */
    @Override
    public void update(Observable o, Object data) {
        if (!(data instanceof MessageRecord)) return;
        MessageRecord r = (MessageRecord) data;
        QQAppInterface app = this.app;
        // the friend notices (9994) file the requests that come as system messages (9998): no chat, and pushed once
        if (r.isSend() || r.isread || app == null || r.frienduin == null || AppConstants.FRIEND_SYSTEM_MSG_UIN.equals(r.frienduin)) return;
        // a removed record (an answered friend request) is no new message
        if (r.getId() > 0 && app.getMessageFacade().getMessageById(r.frienduin, r.istroop, r.getId()) == null) return;
        if (!SYSTEM_UIN.equals(r.frienduin)) push(app, r);
        else for (Object q : app.getMessageFacade().getMessageList(SYSTEM_UIN, 0)) {
            MessageRecord s = (MessageRecord) q;
            if (s.msgtype == FRIEND_REQUEST && !s.isread && pushedRequests.add(s.uniseq)) push(app, s);
        }
    }

    private void push(QQAppInterface app, MessageRecord r) {
        PushMessage push = new PushMessage();
        push.selfUin = app.getCurrentAccountUin();
        push.time = r.time * 1000;
        push.msgUid = r.msgUid;
        push.msgSeq = r.shmsgseq;
        push.uniseq = r.uniseq;
        push.uintype = r.istroop;
        if (SYSTEM_UIN.equals(r.frienduin)) {
            push.type = 2;
            push.peerUin = r.senderuin;
            push.senderUin = r.senderuin;
            push.title = app.getDisplayName(r.senderuin, 0);
            SystemMsg m = new SystemMsg();
            JceInputStream in = new JceInputStream(HexUtil.hexStr2Bytes(r.msg));
            in.setServerEncoding("UTF-8");
            m.readFrom(in);
            if (push.title.isEmpty()) push.title = m.strNickName; // a stranger: the nickname the request carries
            push.content = m.sMsg == null || m.sMsg.isEmpty() ? m.message : m.message + "\n" + m.sMsg;
            push.peerBigHead = face(app, r.senderuin, 0);
        } else {
            push.peerUin = r.frienduin;
            push.senderUin = r.senderuin == null ? r.frienduin : r.senderuin;
            push.title = app.getDisplayName(r.frienduin, r.istroop);
            push.content = shown(app, r);
            push.peerBigHead = face(app, r.frienduin, r.istroop);
        }
        if (push.title == null || push.title.isEmpty()) push.title = push.peerUin;
        put(push);
        if (push.type != 2) put(recentPage(app, 1, RECENT_PAGE));
    }
}
