package com.tencent.qqlite.service.gamecenter;

import IMMsgBodyPack.MsgType0x210;

import com.qq.taf.jce.JceInputStream;

/** Decodes the game center's pushes. */
public class GameCenterPackeger {
    /** The online push of message type 0x210 (a jce MsgType0x210); null when the bytes can't be read. */
    public static MsgType0x210 decodeOnlinePushMsgType0x210(byte[] data) {
        if (data == null) return null;
        try {
            MsgType0x210 msg = new MsgType0x210();
            msg.readFrom(new JceInputStream(data));
            return msg;
        } catch (RuntimeException e) {
            return null;
        }
    }
}
