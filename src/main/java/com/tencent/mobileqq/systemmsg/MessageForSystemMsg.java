package com.tencent.mobileqq.systemmsg;

import com.tencent.mobileqq.data.ChatMessage;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;

import tencent.mobileim.structmsg.structmsg$StructMsg;

/** A system notice (friend or troop notice, activity notice); msgData holds its StructMsg. */
public class MessageForSystemMsg extends ChatMessage {
    public structmsg$StructMsg structMsg;

    /** The notice, decoded from msgData on first use. */
    public structmsg$StructMsg getSystemMsg() {
        if (structMsg == null) {
            parse();
        }
        return structMsg;
    }

    @Override
    public void parse() {
        structMsg = new structmsg$StructMsg();
        if (msgData != null) {
            try {
                structMsg.mergeFrom(msgData);
            } catch (InvalidProtocolBufferMicroException e) {
                structMsg = new structmsg$StructMsg();
            }
        }
    }

    @Override
    protected void prewrite() {
        if (structMsg != null) {
            msgData = structMsg.toByteArray();
        }
    }
}
