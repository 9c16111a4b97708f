package com.tencent.mobileqq.activity.bindqrcode;

import android.os.Bundle;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.ToServiceMsg;
import com.tencent.qqlite.app.BusinessHandler;
import com.tencent.qqlite.app.QQAppInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * Business handler 32: the watch's bindings. It asks the server for the bind QR code's address
 * and the accounts bound to the watch (kept by BindObserver), answers a binding asked of the
 * watch (the push Bind.PushBindRequest, shown by BindQrCodeActivity) and reports the day's usage.
 */
public class BindHandler extends BusinessHandler {
    public static final int BIND_HANDLER = 32;
    static final String CMD_QRCODE = "Bind.GetQrCode", CMD_BOUND_LIST = "Bind.GetBoundList",
            CMD_REPLY = "Bind.ReplyBind", CMD_REPORT_TIME = "Bind.ReportTime", CMD_PUSH_REQUEST = "Bind.PushBindRequest";

    public BindHandler(QQAppInterface app) {
        super(app);
    }

    @Override
    protected Class observerClass() {
        return BindObserver.class;
    }

    public void requestQrCodeUrl() {
        send(createToServiceMsg(CMD_QRCODE));
    }

    public void requestBoundList(String selfUin) {
        send(createToServiceMsg(CMD_BOUND_LIST));
    }

    public void replyBindRequest(ByteStringMicro requestId, boolean agree) {
        ToServiceMsg msg = createToServiceMsg(CMD_REPLY);
        msg.extraData.putByteArray("id", requestId.toByteArray());
        msg.extraData.putBoolean("agree", agree);
        send(msg);
    }

    /** The day's times (ms) in chats, troop chats, feeds and in all, and where the watch is. */
    public void reportTime(long chatTime, long troopChatTime, long feedsTime, long allTime, String location) {
        ToServiceMsg msg = createToServiceMsg(CMD_REPORT_TIME);
        msg.extraData.putLong("chat", chatTime);
        msg.extraData.putLong("troopChat", troopChatTime);
        msg.extraData.putLong("feeds", feedsTime);
        msg.extraData.putLong("all", allTime);
        msg.extraData.putString("location", location);
        send(msg);
    }

    @Override
    public void onReceive(ToServiceMsg req, FromServiceMsg res, Object data) {
        String cmd = res.getServiceCmd();
        Bundle b = res.extraData;
        boolean ok = res.isSuccess();
        if (CMD_QRCODE.equals(cmd)) {
            notifyUI(BindObserver.TYPE_QRCODE_URL, ok, ok ? b.getString("url") : null);
        } else if (CMD_BOUND_LIST.equals(cmd)) {
            List list = new ArrayList();
            long[] uins = ok ? b.getLongArray("uins") : null;
            for (int i = 0; uins != null && i < uins.length; i++) {
                list.add(Long.valueOf(uins[i]));
            }
            if (ok) {
                BindObserver.saveBoundList(app.getCurrentAccountUin(), list);
            }
            notifyUI(BindObserver.TYPE_BOUND_LIST, ok, list);
        } else if (CMD_REPLY.equals(cmd)) {
            if (ok) {
                requestBoundList(app.getCurrentAccountUin());
            }
        } else if (CMD_PUSH_REQUEST.equals(cmd) && ok) {
            BindQrCodeActivity.showBindDialog(ByteStringMicro.copyFrom(b.getByteArray("id")), b.getBoolean("isFriend"),
                    b.getString("uin"), b.getString("nick"));
        }
    }
}
