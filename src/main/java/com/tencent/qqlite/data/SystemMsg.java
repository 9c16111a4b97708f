package com.tencent.qqlite.data;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * A friend system message (a request to add the account and the like) as it is stored, JCE-encoded,
 * in the msg of its record; and the message type numbers of the system and troop system messages.
 */
public class SystemMsg extends JceStruct {
    /** The first and last friend system message type; they map onto msgtype -1006 downwards. */
    public static final int FIRST_SYSTEM_MSG = 187;
    public static final int LAST_SYSTEM_MSG = 191;
    /** Troop system message types map onto msgtype TROOP_SYSTEM_MSG_BASE - type. */
    public static final int TROOP_SYSTEM_MSG_BASE = -1100;
    private static final int[] TROOP_SYSTEM_MSGS = { 33, 34, 35, 36, 37, 38, 39, 40, 41, 43, 44, 45, 46, 47, 48, 84, 85, 86, 87 };

    public String sMsg = "";
    public byte[] auth;
    public long lToMobile;
    public String strNickName = "";
    public String message = "";

    public static boolean isSystemMessage(int type) {
        return type >= FIRST_SYSTEM_MSG && type <= LAST_SYSTEM_MSG;
    }

    public static boolean isTroopSystemMessage(int type) {
        for (int t : TROOP_SYSTEM_MSGS) {
            if (t == type) {
                return true;
            }
        }
        return false;
    }

    public static int getTroopSystemMsgType(short type) {
        return TROOP_SYSTEM_MSG_BASE - type;
    }

    /** The troop code that a troop system message starts with: four bytes, big-endian, unsigned. */
    public static long getTroopCodeFromTroopSysMsg(byte[] message) {
        if (message == null || message.length < 4) {
            return 0;
        }
        return ((message[0] & 0xffL) << 24) | ((message[1] & 0xffL) << 16) | ((message[2] & 0xffL) << 8) | (message[3] & 0xffL);
    }

    @Override
    public void writeTo(JceOutputStream os) {
        os.write(sMsg, 0);
        if (auth != null) {
            os.write(auth, 1);
        }
        os.write(lToMobile, 2);
        os.write(strNickName, 3);
        os.write(message, 4);
    }

    @Override
    public void readFrom(JceInputStream is) {
        sMsg = is.readString(0, false);
        auth = is.read(new byte[0], 1, false);
        lToMobile = is.read(lToMobile, 2, false);
        strNickName = is.readString(3, false);
        message = is.readString(4, false);
    }
}
