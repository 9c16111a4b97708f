package com.tencent.qqlite.app;
import android.os.Handler;
import android.os.Looper;

import com.google.protobuf.micro.ByteStringMicro;
import com.tencent.extension.pubaccount.util.PAMessageUtil;
import com.tencent.qphone.base.util.BaseApplication;
import com.tencent.qphone.base.util.QLog;
import com.tencent.qqlite.data.PAMessage;
import com.tencent.qqlite.data.SystemMsg;
import com.tencent.qqlite.service.message.EmoWindow;
import com.tencent.qqlite.service.message.MessageCache;
import com.tencent.qqlite.streamtransfile.StreamDataManager;
import com.tencent.qqlite.transfile.TransfileUtile;
import com.tencent.qqlite.utils.HexUtil;
import com.tencent.qqlite.utils.httputils.PkgTools;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.zip.Inflater;
import msf.msgcomm.msg_comm$C2CTmpMsgHead;
import msf.msgcomm.msg_comm$Msg;
import msf.msgcomm.msg_comm$MsgHead;
import msf.msgcomm.msg_comm$MsgType0x210;
import tencent.im.msg.im_msg_body$Elem;
import tencent.im.msg.im_msg_body$Face;
import tencent.im.msg.im_msg_body$NotOnlineFile;
import tencent.im.msg.im_msg_body$Ptt;
import tencent.im.msg.im_msg_body$RichText;
import tencent.im.msg.im_msg_body$Text;
import unnamed.DatalineMsgTask;
import unnamed.MessageItem;
import unnamed.C2CTempInfo;

public class MessageHandler extends BusinessHandler {

    private static final String TAG = "MessageHandler";
    private int retryCount2;
    private final int maxRetry;
    private int sendState;
    private String currentUin;
    private String lastUin;
    private final HashSet seenKeys;
    private ArrayList pendingList;
    private HashMap pendingMap;
    public MessageCache messageCache;
    private final byte cRoamStatus;

    private void decodeC2COfflineFileMsg(List list, int c2cCmd, msg_comm$Msg msg, long friendUin, boolean isReaded, boolean isPullRoam, boolean isSelfSender) {
        logVerbose("<---decodeC2CMsgPkg_OfflineFile, c2cCmd:" + c2cCmd + ",friendUin:" + friendUin + ",isReaded:" + isReaded + ",isPullRoam:" + isPullRoam + ",isSelfSender:" + isSelfSender);
        long msgTime = msg.getMsgHead().getMsgTime();
        long fromUin = msg.getMsgHead().getFromUin();
        // The sequence is truncated to 16 bits. The duplicate checks compare the truncated value.
        short msgSeq = (short) msg.getMsgHead().getMsgSeq();
        if (msg.hasMsgBody() && msg.getMsgBody().hasRichText()) {
            // Files sent by this account, and already-read files pulled from roaming, produce
            // nothing. This check comes before the duplicate filter, so such messages never reach
            // it.
            if (isSelfSender || (isReaded && isPullRoam)) {
                return;
            }
            if (isDuplicateMsg(0, String.valueOf(friendUin), String.valueOf(fromUin), msgTime, msgSeq)) {
                QLog.e(TAG, "<---decodeC2CMsgPkg_OfflineFile return null:msgFilter.");
                return;
            }
            im_msg_body$RichText richText = msg.getMsgBody().getRichText();
            im_msg_body$NotOnlineFile notOnlineFile = richText.getNotOnlineFile();
            if (!richText.hasNotOnlineFile() || !notOnlineFile.hasFileUuid()) {
                QLog.e(TAG, "<---decodeC2CMsgPkg_OfflineFile : return null:hasNotOnlineFile:" + richText.hasNotOnlineFile() + "hasUUID:" + notOnlineFile.hasFileUuid());
                return;
            }
            String serverPath = notOnlineFile.getFileUuid().toStringUtf8();
            // The key is the file UUID with the message time appended, e.g. UUID "abc" at time
            // 1000 gives "abc1000". The same file pushed again at another time is therefore not
            // treated as repeated.
            String fileKey = new String(notOnlineFile.getFileUuid().toStringUtf8() + msgTime);
            QLog.d(TAG, "<---decodeC2CMsgPkg_OfflineFile : serverPath:" + serverPath + ",fileKey :" + fileKey);
            String md5Hex = null;
            if (notOnlineFile.hasFileMd5()) {
                String fileMd5 = notOnlineFile.getFileMd5().toStringUtf8();
                byte[] md5Bytes = notOnlineFile.getFileMd5().toByteArray();
                if (md5Bytes != null) {
                    md5Hex = HexUtil.bytes2HexStr(md5Bytes);
                }
                QLog.d(TAG, "<---decodeC2CMsgPkg_OfflineFile : fileMD5 :" + fileMd5 + ",bytes:" + Arrays.toString(md5Bytes) + ",hex:" + md5Hex);
            } else {
                QLog.e(TAG, "<---decodeC2CMsgPkg_OfflineFile : no md5.");
            }
            if (isRepeatedKey(fileKey)) {
                QLog.d(TAG, "<---decodeC2CMsgPkg_OfflineFile :rcv a repeated offline file push msg");
                return;
            }
            String protocolData = null;
            int msgType = -1;
            String fileName = notOnlineFile.getFileName().toStringUtf8();
            QLog.d(TAG, "<---decodeC2CMsgPkg_OfflineFile : strFileName:" + fileName);
            int fileSize = notOnlineFile.getFileSize();
            // These two commands hand the file to the offline file handler and return without
            // adding to the list. Only the image and voice branches below produce items.
            if (c2cCmd == 169 || c2cCmd == 243) {
                if (notOnlineFile.getSubCmd() != 1) {
                }
                QLog.d(TAG, "<---decodeC2CMsgPkg_OfflineFile rcv offline file：" + serverPath + " fileSize:" + fileSize);
                int fileType = notOnlineFile.getFileType();
                QLog.d(TAG, 1, "decodeC2CMsgPkg_A9:fileType=" + fileType + ", UUID=" + serverPath + ", filename=" + fileName + ", fileSize=" + fileSize);
                if (fileSize == 0) {
                    QLog.w(TAG, 1, "decodeC2CMsgPkg_A9:fileType=" + fileType + ", UUID=" + serverPath + ", filename=" + fileName + ", fileSize=" + fileSize);
                }
                messageStore.getOfflineFileHandler().onOfflineFileReceived(String.valueOf(friendUin), String.valueOf(fromUin), msgTime, msgSeq, isReaded, fileType, serverPath, fileName, fileSize);
                return;
            } else if (c2cCmd == 241 || isImageFile(fileName, c2cCmd)) {
                protocolData = TransfileUtile.makeTransFileProtocolData(serverPath, fileSize, 1, false, serverPath, md5Hex, "ftn");
                msgType = -2000;
            } else if (c2cCmd == 242 || isAmrFile(fileName, c2cCmd)) {
                if (fileName == null || fileName.equals("")) {
                    QLog.d(TAG, "offline ptt no filename");
                } else {
                    // Duplicate key: sender uin followed by the file name without its prefix and 4-char suffix
                    String pttKey = fromUin + pttKeyPart(fileName);
                    QLog.d(TAG, "<---decodeC2CMsgPkg_OfflineFile isPttSuffix offfile key：" + pttKey);
                    // Each key suppresses exactly one later copy. The first arrival adds the key,
                    // and the second finds it, removes it and is dropped. decodeC2CPttMsg builds
                    // the same key, so one voice file pushed through both paths yields one item.
                    if (StreamDataManager.containInDuplicateList(pttKey)) {
                        QLog.d(TAG, "<---decodeC2CMsgPkg_OfflineFile is Duplicate key：" + pttKey);
                        StreamDataManager.removeDuplicateInfoFromList(pttKey);
                        return;
                    }
                    StreamDataManager.addDuplicateInfoToList(pttKey);
                }
                protocolData = TransfileUtile.makeTransFileProtocolData(serverPath, fileSize, 2, false, serverPath, null, "ftn");
                msgType = -2002;
            } else {
                QLog.d(TAG, "<---decodeC2CMsgPkg_OfflineFile rcv unknown cmd：" + c2cCmd);
            }
            if (protocolData != null) {
                list.add(new MessageItem(this, msgType, protocolData));
            }
        } else {
            QLog.e(TAG, "<---decodeC2CMsgPkg_OfflineFile return null:hasBody:" + msg.hasMsgBody() + "hasRichT:" + msg.getMsgBody().hasRichText() + "");
        }
    }

    private void decodeC2CPttMsg(List list, msg_comm$Msg msg, long friendUin, boolean isReaded) {
        logVerbose("<---decodeC2CMsgPkg_PTT");
        long msgTime = msg.getMsgHead().getMsgTime();
        long fromUin = msg.getMsgHead().getFromUin();
        short msgSeq = (short) msg.getMsgHead().getMsgSeq();
        if (msg.hasMsgBody() && msg.getMsgBody().hasRichText()) {
            if (isDuplicateMsg(0, String.valueOf(friendUin), String.valueOf(fromUin), msgTime, msgSeq)) {
                QLog.d(TAG, 2, "<---decodeC2CMsgPkg_PTT return null:msgFilter:");
                return;
            }
            im_msg_body$RichText richText = msg.getMsgBody().getRichText();
            im_msg_body$Ptt ptt = richText.getPtt();
            // Only voice entries with file type 4 and a UUID are decoded. Anything else is logged
            // and dropped.
            if (!richText.hasPtt() || !ptt.hasFileType() || ptt.getFileType() != 4 || !ptt.hasFileUuid()) {
                QLog.d(TAG, 2, "<---decodeC2CMsgPkg_PTT return null:hasNotOnlineFile:" + richText.hasNotOnlineFile() + "hasUUID:" + ptt.hasFileUuid() + ",hasFileType:" + ptt.hasFileType() + ",fileType:" + ptt.getFileType());
            } else if (isRepeatedKey(new String(ptt.getFileUuid().toStringUtf8() + msgTime))) {
                QLog.d(TAG, "<---decodeC2CMsgPkg_PTT :rcv a repeated offline file push msg");
            } else {
                String pttKey = ptt.getFileName().toStringUtf8();
                pttKey = String.valueOf(fromUin) + pttKeyPart(pttKey);
                QLog.d(TAG, "<---decodeC2CMsgPkg_PTT isPttSuffix offfile key：" + pttKey);
                // Same toggle and key format as the offline-file voice branch, so the two paths
                // cancel each other's second copy.
                if (StreamDataManager.containInDuplicateList(pttKey)) {
                    QLog.d(TAG, "<---decodeC2CMsgPkg_PTT is Duplicate key：" + pttKey);
                    StreamDataManager.removeDuplicateInfoFromList(pttKey);
                    return;
                }
                StreamDataManager.addDuplicateInfoToList(pttKey);
                String fileUuid = ptt.getFileUuid().toStringUtf8();
                list.add(new MessageItem(this, -2002, TransfileUtile.makeTransFileProtocolData(fileUuid, ptt.getFileSize(), 2, false, ptt.getFileUuid().toStringUtf8(), null, "pttcenter")));
            }
        } else {
            QLog.d(TAG, 2, "<---decodeC2CMsgPkg_PTT return null:hasBody:" + msg.hasMsgBody() + "hasRichT:" + msg.getMsgBody().hasRichText() + "");
        }
    }

    /**
     * Returns the part of a voice file name used in duplicate keys: text after the last
     * underscore, minus the last 4 characters. For example, "abc_12345.amr" gives "12345" and
     * "voice.amr" gives "voice". When fewer than 4 characters follow the underscore, as in "a_b",
     * the whole tail "b" is kept. An empty name gives "". A null name throws.
     */
    private static String pttKeyPart(String fileName) {
        int start = fileName.contains("_") ? fileName.lastIndexOf("_") + 1 : 0;
        int end = fileName.length() - 4;
        if (end < start) {
            return fileName.substring(start);
        }
        return fileName.substring(start, end);
    }

    private void decodeC2CMsgType0x210(List list, msg_comm$Msg msg, boolean isReaded) {
        logVerbose("<---decodeC2CMsgPkg_MsgType0x210");
        if (!msg.hasMsgBody() || !msg.getMsgBody().hasMsgContent()) {
            return;
        }
        msg_comm$MsgType0x210 msgType0x210 = null;
        try {
            // A parse failure is logged and leaves msgType0x210 null, which the next check
            // reports.
            msgType0x210 = msg_comm$MsgType0x210.parseFrom(msg.getMsgBody().getMsgContent().toByteArray());
        } catch (Exception e) {
            QLog.e(TAG, "<---decodeC2CMsgPkg_MsgType0x210 : failed.", e);
        }
        if (msgType0x210 == null) {
            QLog.e(TAG, "<---decodeC2CMsgPkg_MsgType0x210 : msgType0x210 is null.");
        } else if (!msgType0x210.hasMsgType() || !msgType0x210.hasMsgContent()) {
            QLog.e(TAG, "<---decodeC2CMsgPkg_MsgType0x210 : msgType0x210 require more info: hasType:" + msgType0x210.hasMsgType() + ",hasMsgContent:" + msgType0x210.hasMsgContent());
        } else {
            int type = msgType0x210.getMsgType();
            logVerbose("<---decodeC2CMsgPkg_MsgType0x210 : msgType0x210 type:" + type);
            // Only subtypes 0 (dataline) and 26 are handled. Other subtypes are silently ignored.
            switch (type) {
                case 0:
                    decodeC2CDatalineMsg(list, msg, isReaded);
                    return;
                case 26:
                    decodeC2CMsgPkgSecretfileReport(list, msgType0x210, msg);
                    return;
                default:
                    return;
            }
        }
    }

    private void decodeC2CDatalineMsg(List list, msg_comm$Msg msg, boolean isReaded) {
        logVerbose("<---decodeC2CMsgPkg_Dataline");
        // Already-read dataline messages are ignored entirely.
        if (isReaded) {
            QLog.e(TAG, "<---decodeC2CMsgPkg_Dataline: return isReaded4DataLine:" + isReaded);
            return;
        }
        // The dataline handler runs on the main thread
        Looper mainLooper = Looper.getMainLooper();
        if (Thread.currentThread() != mainLooper.getThread()) {
            new Handler(mainLooper).post(new DatalineMsgTask(this, msg));
        } else {
            ((DataLineHandler) messageStore.getBusinessHandler(9)).handlePushMsgPb(msg);
        }
    }

    private void decodeC2CAddFriendMsg(List list, msg_comm$Msg msg, boolean isReaded, boolean syncOther) {
        logVerbose("<---decodeC2CMsgPkg_AddFriend");
        if (msg.hasMsgBody() && msg.getMsgBody().hasMsgContent()) {
            // Throws NumberFormatException if the current account uin is not numeric.
            long selfUin = Long.valueOf(messageStore.getCurrentAccountUin()).longValue();
            long fromUin = msg.getMsgHead().getFromUin();
            short msgType = (short) msg.getMsgHead().getMsgType();
            byte[] content = msg.getMsgBody().getMsgContent().toByteArray();
            if (!isReaded && !syncOther) {
                handleFriendStatusChange(selfUin, fromUin, msgType);
            }
            // Item types count down from -1006 as the head type rises from 187. For example, 187
            // gives -1006 and 189 gives -1008. The friend-status side effect runs only for unread
            // messages not synced from another device, but the item is always added.
            list.add(new MessageItem(this, -1006 - (msgType - 187), HexUtil.bytes2HexStr(content)));
            return;
        }
        QLog.e(TAG, "<---decodeC2CMsgPkg_AddFriend return null:hasBody:" + msg.hasMsgBody() + ",hasMsgContent" + msg.getMsgBody().hasMsgContent() + ",isReaded:" + isReaded + "syncOther:" + syncOther);
    }

    private void decodeC2CGroupSysMsg(List list, msg_comm$Msg msg, boolean isReaded, boolean syncOther) {
        logVerbose("<---decodeC2CMsgPkg_GroupSys");
        if (msg.hasMsgBody() && msg.getMsgBody().hasMsgContent()) {
            long selfUin = Long.valueOf(messageStore.getCurrentAccountUin()).longValue();
            long fromUin = msg.getMsgHead().getFromUin();
            short msgType = (short) msg.getMsgHead().getMsgType();
            byte[] content = msg.getMsgBody().getMsgContent().toByteArray();
            // The troop side effect has the same unread, not-synced gate. The item is added either
            // way.
            if (!isReaded && !syncOther) {
                handleTroopSysMsg(selfUin, msgType, content, fromUin);
            }
            String hexContent = HexUtil.bytes2HexStr(content);
            int troopSystemMsgType = SystemMsg.getTroopSystemMsgType(msgType);
            list.add(new MessageItem(this, troopSystemMsgType, hexContent));
            return;
        }
        QLog.e(TAG, "<---decodeC2CMsgPkg_GroupSys return null:hasBody:" + msg.hasMsgBody() + ",hasMsgContent" + msg.getMsgBody().hasMsgContent() + ",isReaded:" + isReaded + "syncOther:" + syncOther);
    }

    private void decodeC2CWpaTempMsg(List list, long peerUin, long fromUin, msg_comm$Msg msg, boolean isReaded) {
        logVerbose("<---decodeC2CMsgPkg_WPA");
        msg_comm$MsgHead msgHead = msg.getMsgHead();
        if (!msgHead.hasC2cTmpMsgHead() || !msg.hasMsgBody() || !msg.getMsgBody().hasRichText()) {
            return;
        }
        msg_comm$C2CTmpMsgHead tmpHead = msgHead.getC2cTmpMsgHead();
        int c2cType = tmpHead.getC2cType();
        int sigType = tmpHead.getSigType();
        int serviceType = tmpHead.getServiceType();
        // Only c2cType 1 with service type 201 and a signature is accepted here. Public account
        // temp messages use service type 129 below.
        if (c2cType != 1 || serviceType != 201 || !tmpHead.hasSig()) {
            QLog.d(TAG, 2, "<---decodeC2CMsgPkg_WPATemp missing required info:c2cType:" + c2cType + ",serviceType:" + serviceType + ",sigType:" + sigType + ",hasSig:" + tmpHead.hasSig());
            return;
        }
        byte[] sig = tmpHead.getSig().toByteArray();
        // Key stored for replies: c2cType and serviceType followed by the signature
        byte[] wpaKey = new byte[(sig.length + 2)];
        // The byte casts keep the low 8 bits, so 201 is stored as 0xC9 and 129 as 0x81.
        wpaKey[0] = (byte) c2cType;
        wpaKey[1] = (byte) serviceType;
        PkgTools.copyData(wpaKey, 2, sig, 0, sig.length);
        // The signature is cached before the auto-reply checks, so it is stored even when the
        // message itself adds nothing.
        messageCache.putWpaSig(String.valueOf(fromUin), wpaKey);
        QLog.d(TAG, 2, "<---decodeC2CMsgPkg_WPATemp :fromUin:" + fromUin + ",c2cType:" + c2cType + ",serviceType:" + serviceType + ",sigType:" + sigType);
        QLog.d(TAG, "<---decodeC2CMsgPkg_WPATemp : sig length:" + sig.length);
        boolean isAutoReply = msg.hasContentHead() && msg.getContentHead().hasAutoReply() && msg.getContentHead().getAutoReply() == 1;
        List elems = msg.getMsgBody().getRichText().getElems();
        if (isAutoReply) {
            if (elems == null || elems.size() <= 0) {
                return;
            }
            im_msg_body$Text text = ((im_msg_body$Elem) elems.get(0)).getText();
            // The stored list holds entries of the form "NAR<uin>,". The trailing comma keeps
            // "NAR12," from matching inside "NAR123,". This method checks the sender uin, while
            // the public account variant checks peerUin.
            if (BaseApplication.getContext().getSharedPreferences("share", 0).getString("no_auto_reply" + messageStore.getCurrentAccountUin(), "").contains("NAR" + fromUin + ",")) {
                return;
            }
            if (!isReaded) {
                // The auto-reply item is the first element's text prefixed by a localized string.
                // Read auto-replies add nothing.
                String reply = BaseApplication.getContext().getString(2131493716) + " " + text.getStr().toStringUtf8();
                list.add(new MessageItem(this, -10000, reply));
                return;
            }
            return;
        }
        decodeC2CMsgElems(list, elems);
    }

    private void decodeC2CTempMsg(List list, msg_comm$Msg msg) {
        logVerbose("<---decodeC2CMsgPkg_Temp");
        if (msg.hasMsgBody() && msg.getMsgHead().hasC2cTmpMsgHead() && msg.getMsgBody().hasRichText()) {
            List elems = msg.getMsgBody().getRichText().getElems();
            // Messages without a temp head, rich text or elements add nothing.
            if (elems != null && elems.size() > 0) {
                decodeC2CMsgElems(list, elems);
            }
        }
    }

    // Returns the input unchanged if inflating fails
    private byte[] inflateData(byte[] data) {
        Inflater decompresser = new Inflater();
        decompresser.reset();
        decompresser.setInput(data);
        ByteArrayOutputStream output = new ByteArrayOutputStream(data.length);
        try {
            byte[] buf = new byte[1024];
            while (!decompresser.finished()) {
                int count = decompresser.inflate(buf);
                output.write(buf, 0, count);
            }
            data = output.toByteArray();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                output.close();
            } catch (IOException e2) {
                e2.printStackTrace();
            }
        }
        decompresser.end();
        return data;
    }

    private void decodeC2CPubAccountTempMsg(List list, msg_comm$Msg msg, long fromUin, long peerUin, boolean isReaded) {
        logVerbose("<---decodeC2CMsgPkg_WPA");
        msg_comm$MsgHead msgHead = msg.getMsgHead();
        if (!msgHead.hasC2cTmpMsgHead() || !msg.hasMsgBody() || !msg.getMsgBody().hasRichText()) {
            return;
        }
        msg_comm$C2CTmpMsgHead tmpHead = msgHead.getC2cTmpMsgHead();
        int c2cType = tmpHead.getC2cType();
        int sigType = tmpHead.getSigType();
        int serviceType = tmpHead.getServiceType();
        // Same layout as the WPA temp key, but requires service type 129 and caches under the
        // public account signatures.
        if (c2cType != 1 || serviceType != 129 || !tmpHead.hasSig()) {
            QLog.d(TAG, "<---decodeC2CMsgPkg_PubAccountTemp missing required info:c2cType:" + c2cType + ",serviceType:" + serviceType + ",sigType:" + sigType + ",hasSig:" + tmpHead.hasSig());
            return;
        }
        byte[] sig = tmpHead.getSig().toByteArray();
        // Key stored for replies: c2cType and serviceType followed by the signature
        byte[] wpaKey = new byte[(sig.length + 2)];
        wpaKey[0] = (byte) c2cType;
        wpaKey[1] = (byte) serviceType;
        PkgTools.copyData(wpaKey, 2, sig, 0, sig.length);
        messageCache.putPubAccountSig(String.valueOf(fromUin), wpaKey);
        QLog.d(TAG, "<---decodeC2CMsgPkg_PubAccountTemp :fromUin:" + fromUin + ",c2cType:" + c2cType + ",serviceType:" + serviceType + ",sigType:" + sigType);
        QLog.d(TAG, "<---decodeC2CMsgPkg_PubAccountTemp : sig length:" + sig.length);
        boolean isAutoReply = msg.hasContentHead() && msg.getContentHead().hasAutoReply() && msg.getContentHead().getAutoReply() == 1;
        List elems = msg.getMsgBody().getRichText().getElems();
        if (isAutoReply) {
            if (elems == null || elems.size() <= 0) {
                return;
            }
            im_msg_body$Text text = ((im_msg_body$Elem) elems.get(0)).getText();
            if (BaseApplication.getContext().getSharedPreferences("share", 0).getString("no_auto_reply" + messageStore.getCurrentAccountUin(), "").contains("NAR" + peerUin + ",")) {
                return;
            }
            if (!isReaded) {
                String reply = BaseApplication.getContext().getString(2131493716) + " " + text.getStr().toStringUtf8();
                list.add(new MessageItem(this, -10000, reply));
                return;
            }
            return;
        }
        decodeC2CMsgElems(list, elems);
    }

    public PAMessage parseAccountMessage(String xmlData) {
        PAMessage message = PAMessageUtil.fromXML(xmlData);
        if (message == null) {
            return null;
        }
        return message;
    }

    private C2CTempInfo getC2CTempInfo(msg_comm$Msg msg) {
        logVerbose("<---getC2CMsgPkgTempInfo");
        msg_comm$C2CTmpMsgHead tmpHead = msg.getMsgHead().getC2cTmpMsgHead();
        // Missing fields are only logged. The method continues with whatever the getters return.
        if (!tmpHead.hasC2cType()) {
            QLog.e(TAG, "It doesn't has a c2cType.");
        } else if (!tmpHead.hasServiceType()) {
            QLog.e(TAG, "Invalid service type, the pb data has no service type.");
        }
        int serviceType = tmpHead.getServiceType();
        QLog.d(TAG, "<---getC2CMsgPkgTempInfo: c2cType:" + tmpHead.getC2cType() + ",serviceType:" + serviceType);
        int uinType = -1;
        // Service types map 0 to 1000, 129 to 1008 and 201 to 1005. Any other value leaves uinType
        // at -1.
        switch (serviceType) {
            case 0:
                uinType = 1000;
                break;
            case 129:
                uinType = 1008;
                break;
            case 201:
                uinType = 1005;
                break;
        }
        C2CTempInfo tempInfo = new C2CTempInfo(this);
        tempInfo.uinType = uinType;
        // Group uin and code are copied only for service types 0 and 1. Otherwise both are -1.
        if (serviceType == 0 || serviceType == 1) {
            tempInfo.groupUin = tmpHead.getGroupUin();
            tempInfo.groupCode = tmpHead.getGroupCode();
        } else {
            tempInfo.groupUin = -1;
            tempInfo.groupCode = -1;
        }
        QLog.d(TAG, "<---getC2CMsgPkgTempInfo: dump info:" + tempInfo.toString());
        return tempInfo;
    }

    // Splits the string into text and face elements; returns the number of elements added
    private int appendTextAndFaces(im_msg_body$RichText entity, String str) {
        int i = 0;
        StringBuilder text = new StringBuilder();
        int count = 0;
        while (i < str.length()) {
            int index;
            if (str.charAt(i) == '\u0014') {
                // Pending text is flushed before the face so element order matches the string.
                if (text.length() > 0) {
                    im_msg_body$Text textMsg = new im_msg_body$Text();
                    textMsg.setStr(ByteStringMicro.copyFromUtf8(text.toString()));
                    im_msg_body$Elem textElem = new im_msg_body$Elem();
                    textElem.setText(textMsg);
                    entity.addElem(textElem);
                    text.delete(0, text.length());
                    count++;
                }
                index = 0;
                while (index < EmoWindow.EMOTION_POS_ARRAY.length) {
                    if (EmoWindow.EMOTION_POS_ARRAY[index] == str.charAt(i + 1)) {
                        break;
                    }
                    index++;
                }
                if (index >= EmoWindow.EMOTION_POS_ARRAY.length) {
                    index = -1;
                }
                // When the code is unknown or has no mapped index, the marker is dropped. The code
                // character is then read as ordinary text on the next pass. A recognized face
                // skips both characters.
                if (!(index == -1 || index >= EmoWindow.emoCodeToIndex.length)) {
                    QLog.d(TAG, "---faceIndex:" + EmoWindow.emoCodeToIndex[index]);
                    im_msg_body$Face face = new im_msg_body$Face();
                    face.setIndex(EmoWindow.emoCodeToIndex[index]);
                    im_msg_body$Elem faceElem = new im_msg_body$Elem();
                    faceElem.setFace(face);
                    entity.addElem(faceElem);
                    count++;
                    i++;
                }
            } else {
                text.append(str.charAt(i));
            }
            i++;
        }
        if (text.length() > 0) {
            im_msg_body$Text textMsg = new im_msg_body$Text();
            textMsg.setStr(ByteStringMicro.copyFromUtf8(text.toString()));
            im_msg_body$Elem textElem = new im_msg_body$Elem();
            textElem.setText(textMsg);
            entity.addElem(textElem);
            count++;
        }
        return count;
    }
}
