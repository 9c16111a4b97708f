package com.tencent.qqlite.utils;

import com.qq.taf.jce.JceInputStream;
import com.tencent.qqlite.data.AppShareID;

/**
 * Ids of apps that share into chats. A message names the app by its share id, the open SDK by its
 * app id; in this version both are the same number. The app's record (AppShareID) is kept under
 * the key "share_" + app id.
 */
public class AppShareIDUtil {
    private static final String KEY_PREFIX = "share_";

    public static long shareID2sdkID(long shareId) {
        return shareId;
    }

    public static long sdkID2ShareID(long sdkId) {
        return sdkId;
    }

    public static String sdkID2PkgName(long sdkId) {
        return KEY_PREFIX + sdkId;
    }

    /** The key of the app's record for the share id of a message. */
    public static String toPkgName(long shareId) {
        return sdkID2PkgName(shareID2sdkID(shareId));
    }

    /**
     * The app's record sent with a shared message: app id (tag 0), bundle id (1), message tail
     * (2), web site (3), version (4). Its update time is now.
     */
    public static AppShareID decodeAppShareID(byte[] data) {
        AppShareID id = new AppShareID();
        JceInputStream in = new JceInputStream(data == null ? new byte[0] : data);
        id.strPkgName = sdkID2PkgName(in.read(0L, 0, false));
        id.bundleid = in.read("", 1, false);
        id.messagetail = in.read("", 2, false);
        id.officalwebsite = in.read("", 3, false);
        id.uiNewVer = in.read(0L, 4, false);
        id.updateTime = System.currentTimeMillis();
        return id;
    }

    public static AppShareID decodeAppShareID(com.tencent.mobileqq.pb.ByteStringMicro data) {
        return decodeAppShareID(data.toByteArray());
    }

    public static AppShareID decodeAppShareID(com.google.protobuf.micro.ByteStringMicro data) {
        return decodeAppShareID(data.toByteArray());
    }
}
