package com.tencent.qqlite.utils;

/** The send flag (issend) of a message: 0 received, 1 sent from this device, 2 sent by the account from another device. */
public class MsgUtils {
    public static boolean isSendFromLocal(int issend) {
        return issend == 1;
    }

    public static boolean isSendFromOtherTerminal(int issend) {
        return issend == 2;
    }
}
