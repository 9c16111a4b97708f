package com.tencent.qqlite.transfile;

import android.content.Context;

import com.tencent.qqlite.app.AppConstants;
import com.tencent.qqlite.utils.httputils.PkgTools;

import java.io.File;

/**
 * The processor of a c2c file transfer. Its message side is here: it decodes the picture and
 * offline file elements of a c2c message and names the local file a transfer writes to.
 */
public abstract class BuddyTransfileProcessor extends BaseTransProcessor {
    /** Whether the c2c transfers use the protobuf protocol. */
    public static boolean PbOn;

    /**
     * A picture element: a marker byte, then fields of type (1 byte), length (2 bytes) and value:
     * 1 server path, 2 file name, 3 file size (4 bytes), 4 md5, 5 action url, 6 repeat index (2 bytes).
     */
    public static BuddyTransfileProcessor$C2CPicMsgParseResult decodeOffLinePic(byte[] data, boolean isRead) {
        BuddyTransfileProcessor$C2CPicMsgParseResult ret = new BuddyTransfileProcessor$C2CPicMsgParseResult();
        int i = 1;
        while (data != null && i + 3 <= data.length) {
            int type = data[i] & 0xff, len = PkgTools.getShortData(data, i + 1) & 0xffff;
            i += 3;
            if (i + len > data.length) break;
            String text = PkgTools.utf8Byte2String(data, i, len);
            if (type == 1) ret.serverPath = text;
            else if (type == 2) ret.fileName = text;
            else if (type == 3 && len == 4) ret.fileSize = PkgTools.getLongData(data, i);
            else if (type == 4) ret.md5 = text;
            else if (type == 5) ret.actionUrl = text;
            else if (type == 6 && len == 2) ret.repeatIndex = PkgTools.getShortData(data, i);
            i += len;
        }
        if (ret.serverPath == null) {
            ret.resultCode = -1;
            ret.content = "";
            return ret;
        }
        String name = ret.fileName != null ? ret.fileName : ret.serverPath;
        ret.content = TransfileUtile.makeTransFileProtocolData(getTransferFilePath(null, name, 1, null), ret.fileSize, 1, isRead, ret.serverPath);
        return ret;
    }

    /** An offline file element: its first byte is the file's type; the file belongs to the first uin. Null when empty. */
    public static BuddyTransfileProcessor$A9Message analysisOffLineFileMsg(byte[] data, long[] uins) {
        if (data == null || data.length == 0 || uins == null || uins.length == 0) return null;
        BuddyTransfileProcessor$A9Message msg = new BuddyTransfileProcessor$A9Message();
        msg.type = data[0];
        msg.uin = String.valueOf(uins[0]);
        return msg;
    }

    /** The server's result of a picture address request that says it is busy: asked again, it may answer. */
    public static final int RET_SERVER_BUSY = 1;

    /** Whether a failed address request may be asked again: the server was busy or failed on its side (below 0). */
    public static boolean shouldRetryByRetCode(int retCode) {
        return retCode < 0 || retCode == RET_SERVER_BUSY;
    }

    /** Where a received file is kept: files (type 0) under "recv/", pictures under "photo/", in the folder of peerUin when given. */
    public static String getTransferFilePath(Context context, String fileName, int type, String peerUin) {
        String dir = AppConstants.SDCARD_PATH + (type == 0 ? "recv/" : "photo/") + (peerUin != null ? peerUin + "/" : "");
        return dir + new File(fileName).getName();
    }
}
