package com.tencent.qqlite.transfile;

/** The kinds of peer a transfer goes to (the message's istroop), by name for the logs. */
public class TransFileController$UinType {
    public static String getDesc(int uinType) {
        switch (uinType) {
        case 0: return "c2c";
        case 1: return "troop";
        case 1000: return "troop temp";
        case 1001: return "accost";
        case 1005: return "wpa";
        case 1008: return "public account";
        case 3000: return "discussion";
        default: return String.valueOf(uinType);
        }
    }
}
