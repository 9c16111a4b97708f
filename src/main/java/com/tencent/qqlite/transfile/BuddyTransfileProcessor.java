package com.tencent.qqlite.transfile;

import android.content.Context;

import com.qq.taf.jce.HexUtil;
import com.tencent.qphone.base.util.MD5;
import com.tencent.qqlite.app.AppConstants;
import com.tencent.qqlite.app.MessageObserver;
import com.tencent.qqlite.app.MessageObserver$StatictisInfo;
import com.tencent.qqlite.service.MobileQQService;
import com.tencent.qqlite.service.message.MessageFactoryReceiver.SendPicRespStruct;
import com.tencent.qqlite.utils.httputils.HttpMsg;
import com.tencent.qqlite.utils.httputils.PkgTools;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;

/**
 * The processor of a c2c file transfer. It sends a picture of a c2c chat: asks the server where
 * to upload it (TransService.UploadPhoto), posts the file there, writes the server path into the
 * message and sends the picture element to the peer. Its message side codes the picture element
 * of a c2c message, decodes the offline file element and names the local file a transfer writes to.
 */
public class BuddyTransfileProcessor extends BaseTransProcessor {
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

    /** The picture element that decodeOffLinePic reads: the marker 22, then the server path, file name, size and md5 fields. */
    public static byte[] encodeOffLinePic(String serverPath, String fileName, long fileSize, String md5) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(22);
        String[] text = { serverPath, fileName, null, md5 };
        for (int type = 1; type <= 4; type++) {
            byte[] v = type == 3 ? new byte[4] : text[type - 1].getBytes(StandardCharsets.UTF_8);
            if (type == 3) PkgTools.DWord2Byte(v, 0, fileSize);
            out.write(type);
            out.write(v.length >> 8);
            out.write(v.length);
            out.write(v, 0, v.length);
        }
        return out.toByteArray();
    }

    /** The upload of the picture at filePath to the chat with uin. */
    public BuddyTransfileProcessor(String uin, String filePath) {
        super(uin, null, false, null);
        fileMsg.filePath = filePath;
        fileMsg.fileSize = new File(filePath).length();
        fileMsg.busiType = 1;
    }

    /** The server's answer to the upload request: where the file goes (path) and its server path (uuid). */
    private final MessageObserver uploadObserver = new MessageObserver() {
        protected void onPicSendResp(boolean isSuccess, SendPicRespStruct resp, MessageObserver$StatictisInfo info) {
            if (status == STATUS_STOPPED) {
                return;
            }
            if (!isSuccess || resp == null || resp.result != 0) {
                setError(1, resp == null ? 9045 : resp.result, "upload request failed");
                fail();
                return;
            }
            refreshState();
            setStep(2);
            fileMsg.fileUrl = resp.uuid;
            fileMsg.curRequest = new HttpMsg(resp.path, fileMsg.readSlice(0, (int) fileMsg.fileSize), BuddyTransfileProcessor.this);
            app.getHttpCommunicator().sendMsg(fileMsg.curRequest);
        }
    };

    @Override
    public void start3() {
        super.start3();
        notifyStatus(1001);
        setStep(1);
        byte[] data = fileMsg.fileSize > 0 ? fileMsg.readSlice(0, (int) fileMsg.fileSize) : null;
        if (data == null) {
            setError(1, 9042, "file not readable " + fileMsg.filePath);
            fail();
            return;
        }
        byte[] md5 = MD5.toMD5Byte(new ByteArrayInputStream(data), data.length);
        fileMsg.fileKey = HexUtil.bytes2HexStr(md5);
        app.getMessageHandler().uploadOfflinePicture(app.getCurrentAccountUin(), fileMsg.sessionId,
                new File(fileMsg.filePath).getName(), fileMsg.fileSize, md5, uploadObserver);
    }

    @Override
    public void retry() {
        super.retry();
        start3();
    }

    /** The file is on the server: the message gets its server path and goes to the peer. */
    public void onHttpResponse(HttpMsg req, HttpMsg resp) {
        stopTimer();
        setStepResult(2);
        setStep(3);
        fileMsg.transferredSize = fileMsg.fileSize;
        sendTransMsg(false);
        app.getMessageHandler().sendBuddyPic(fileMsg.sessionId, encodeOffLinePic(fileMsg.fileUrl, new File(fileMsg.filePath).getName(),
                fileMsg.fileSize, fileMsg.fileKey), (byte) 0, fileMsg.msgId, MobileQQService.seq++, fileMsg.busiType, fileMsg.startTime, null);
        notifyStatus(1003);
        app.getTransFileController().notifyTransDone(fileMsg.sessionId, fileMsg.msgId);
    }

    public void onError(HttpMsg req, HttpMsg resp) {
        setError(2, resp.errorCode, resp.errorString);
        fail();
    }

    /** The upload server answered with another address, which is followed. */
    public void onRedirect(String location) {
        refreshState();
    }

    public boolean isRetryable(HttpMsg req, HttpMsg resp, int resultCode) {
        return resultCode < 0;
    }

    /** The sending failed: the message shows it failed, the transfer ends. */
    private void fail() {
        sendTransMsg(true);
        notifyStatus(1005);
        stop();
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
