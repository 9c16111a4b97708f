package com.tencent.utils;

import android.text.TextUtils;

import com.tencent.mobileqq.service.message.MessageRecordFactory;
import com.tencent.qqlite.R;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.data.MessageRecord;
import com.tencent.qqlite.service.message.MessageCache;
import com.tencent.qqlite.transfile.TransfileUtile;

import mqq.app.AppRuntime;
import mqq.app.MobileQQ;

/** The record of a call (type -2009) written into the chat with the peer. */
public class VideoMsgTools {
    /**
     * Records a call of selfUin with peerUin that ended for reason (its type), video or audio, with
     * text (the default call text when empty); isReceiver, the peer called.
     */
    public static void insertVideoMsg(int reason, String selfUin, String peerUin, boolean isVideo, String text, boolean isReceiver) {
        AppRuntime runtime = MobileQQ.sMobileQQ.waitAppRuntime();
        if (!(runtime instanceof QQAppInterface) || TextUtils.isEmpty(peerUin)) {
            return;
        }
        QQAppInterface app = (QQAppInterface) runtime;
        if (TextUtils.isEmpty(text)) {
            text = app.getApp().getString(R.string.qcall_default_msg);
        }
        MessageRecord record = MessageRecordFactory.createMessageRecord(-2009);
        record.selfuin = selfUin;
        record.frienduin = peerUin;
        record.senderuin = isReceiver ? peerUin : selfUin;
        record.msg = TransfileUtile.buildMsgContent(text, reason, 3, isVideo);
        record.msgtype = -2009;
        record.time = MessageCache.getMessageCorrectTime();
        record.isread = true;
        record.issend = isReceiver ? 0 : 1;
        app.getMessageFacade().addMessage(record, selfUin);
    }
}
