package com.tencent.qqlite.app;

import com.tencent.qphone.base.util.QLog;
import com.tencent.qqlite.utils.HexUtil;

import java.util.Arrays;

/** A profile item pushed by the server: its bytes logged in hex under a tag. */
public class QQProfileItem {
    public static void dumpHex(String tag, byte[] data, int size) {
        QLog.d(tag, HexUtil.bytes2HexStr(Arrays.copyOf(data, size)));
    }
}
