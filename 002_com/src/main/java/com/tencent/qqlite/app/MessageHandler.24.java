package com.tencent.qqlite.app;
import android.text.TextUtils;
import com.tencent.qphone.base.util.BaseApplication;
import com.tencent.qphone.base.util.QLog;
import com.tencent.qqlite.data.MarkFaceMessage;
import com.tencent.qqlite.data.MessageRecord;
import com.tencent.qqlite.data.PAMessage;
import com.tencent.qqlite.data.SecretfileMsgInfo;
import com.tencent.qqlite.persistence.EntityManager;
import com.tencent.qqlite.service.message.EmoWindow;
import com.tencent.qqlite.transfile.TransfileUtile;
import com.tencent.qqlite.util.Utils;
import com.tencent.qqlite.utils.HexUtil;
import com.tencent.qqlite.utils.httputils.PkgTools;
import java.io.UnsupportedEncodingException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import msf.msgcomm.msg_comm$ContentHead;
import msf.msgcomm.msg_comm$Msg;
import msf.msgcomm.msg_comm$MsgHead;
import msf.msgcomm.msg_comm$MsgType0x210;

import tencent.im.c2c.msgtype0xa6.submsgtype0xc1.SubMsgType0xc1$MsgBody;
import tencent.im.msg.im_msg_body$Elem;
import tencent.im.msg.im_msg_body$MarketFace;
import tencent.im.msg.im_msg_body$NotOnlineImage;
import tencent.im.msg.im_msg_body$OnlineImage;
import tencent.im.msg.im_msg_body$Text;
import tencent.im.msg.im_msg_body$TransElem;
import tencent.im.s2c.msgtype0x210.submsgtype0x1a.SubMsgType0x1a$MsgBody;
import unnamed.MessageItem;

/**
 * Decodes incoming C2C message packages into MessageItem entries appended to a caller-supplied
 * list, and keeps secret-file info in the entity store.
 */
public class MessageHandler extends BusinessHandler {
    private HashMap pendingMap;
    private ArrayList pendingList;
    private final byte onlineStatus;
    private String currentUin;
    private String lastUin;
    private int retryCount;
    private final int maxRetry;
    private int sendSeq;

    /**
     * Decodes a buddy message. Auto replies produce at most one item with a localized prefix; all
     * others go through decodeC2CMsgElems.
     */
    private void decodeC2CMsgPkgBuddy(List list, msg_comm$Msg msg, long senderLongUin, boolean myself, boolean isSync) {
        // Starts true and is cleared unless the content head carries auto_reply == 1.
        boolean isAutoReply = true;
        QLog.d("MessageHandler", 2, "<---decodeC2CMsgPkg_Buddy");
        // Messages without a body, rich text or message time are ignored silently.
        if (msg.hasMsgBody() && msg.getMsgBody().hasRichText() && msg.getMsgHead().hasMsgTime()) {
            if (msg.hasContentHead()) {
                msg_comm$ContentHead contentHead = msg.getContentHead();
                if (!(contentHead.hasAutoReply() && contentHead.getAutoReply() == 1)) {
                    isAutoReply = false;
                }
                List elems = msg.getMsgBody().getRichText().getElems();
                StringBuilder stringBuilder = new StringBuilder("<---decodeC2CMsgPkg_Buddy:elems size:");
                stringBuilder.append(elems.size());
                QLog.d("MessageHandler", stringBuilder.toString());
                if (isAutoReply) {
                    QLog.d("MessageHandler", 2, "<---decodeC2CMsgPkg_Buddy:isAutoReply:" + isAutoReply);
                    if (elems.size() <= 0) {
                        return;
                    }
                    // only the first text element carries the auto reply
                    for (Object item : elems) {
                        im_msg_body$Elem elem = (im_msg_body$Elem) item;
                        if (elem.hasText()) {
                            im_msg_body$Text text = elem.getText();
                            String noAutoReply = BaseApplication.getContext().getSharedPreferences("share", 0).getString("no_auto_reply" + this.messageStore.getAccount(), "");
                            // The opt-out string holds entries of the form "NAR<uin>,". The prefix
                            // and the comma keep uin 123 from matching "NAR1234," or "NAR9123,".
                            // Nothing is added for messages from this account.
                            if (!noAutoReply.contains("NAR" + senderLongUin + ",") && !myself) {
                                String content = BaseApplication.getContext().getString(2131493716) + " " + text.getStr().toStringUtf8();
                                list.add(new MessageItem(this, -10000, content));
                            }
                            // Stops after the first text element whether or not the reply was
                            // added, so later elements of an auto reply are never decoded.
                            return;
                        }
                    }
                    return;
                }
                // Messages that are not auto replies get full element decoding into the caller's
                // list.
                decodeC2CMsgElems(list, elems);
                return;
            }
            QLog.e("MessageHandler", "<---decodeC2CMessagePackage: msg doesn't has the contentHead.");
        }
    }

    /**
     * Handles a secret-file status report. It creates stored info for a new incoming file, or
     * updates the status of the matching existing record and notifies the UI with code 5010.
     */
    private void decodeC2CMsgPkgSecretfileReport(List list, msg_comm$MsgType0x210 msgType0x210, msg_comm$Msg msg) {
        logVerbose("<---decodeC2CMsgPkg_SecretfileReport");
        SubMsgType0x1a$MsgBody body;
        try {
            // Parse failures are logged and the report is dropped.
            body = SubMsgType0x1a$MsgBody.parseFrom(msgType0x210.getMsgContent().toByteArray());
        } catch (Exception e) {
            QLog.e("MessageHandler", "<---decodeC2CMsgPkg_SecretfileReport parse failed.", e);
            body = null;
        }
        if (body == null) {
            return;
        }
        StringBuilder stringBuilder = new StringBuilder("<---decodeC2CMsgPkg_Secretfile: dump secretfileSt---filekey:");
        stringBuilder.append(body.hasFileKey() ? Arrays.toString(body.getFileKey().toByteArray()) : "null,");
        stringBuilder.append("fromUin:");
        stringBuilder.append(body.hasFromUin() ? (Object) Long.valueOf(body.getFromUin()) : "null,");
        stringBuilder.append("toUin:");
        stringBuilder.append(body.hasToUin() ? (Object) Long.valueOf(body.getToUin()) : "null,");
        stringBuilder.append("status:");
        stringBuilder.append(body.hasStatus() ? (Object) Integer.valueOf(body.getStatus()) : "null,");
        stringBuilder.append("ttl:");
        stringBuilder.append(body.hasTtl() ? (Object) Integer.valueOf(body.getTtl()) : "null,");
        stringBuilder.append("type:");
        stringBuilder.append(body.hasType() ? (Object) Integer.valueOf(body.getType()) : "null,");
        stringBuilder.append("capture_times:");
        stringBuilder.append(body.hasCaptureTimes() ? (Object) Integer.valueOf(body.getCaptureTimes()) : "null,");
        stringBuilder.append("desc:");
        stringBuilder.append(body.hasDesc() ? body.getDesc() : "null.");
        QLog.d("MessageHandler", stringBuilder.toString());
        if (body.hasFileKey()) {
            String fromUin = String.valueOf(body.getFromUin());
            String toUin = String.valueOf(body.getToUin());
            // Decodes with the platform default charset. The same key string is used for both
            // lookup and storage.
            String fileKey = new String(body.getFileKey().toByteArray());
            int status = body.getStatus();
            QLog.d("secretfile", 2, "decodeC2CMsgPkg_SecretfileReport filekey: " + fileKey + " status: " + status);
            // True when the report concerns a file this account sent.
            boolean isSelf = fromUin.equals(this.messageStore.getCurrentAccountUin());
            EntityManager entityManager = this.messageStore.getEntityManagerFactory().createEntityManager();
            // Stored secret-file info is keyed by file key, sender uin and recipient uin together.
            SecretfileMsgInfo secretfileMsgInfo = (SecretfileMsgInfo) entityManager.find(SecretfileMsgInfo.class, fileKey, fromUin, toUin);
            // With no stored info, a record is created only for incoming reports. A report about
            // this account's own file that has no stored info is dropped.
            if (secretfileMsgInfo == null) {
                if (!isSelf) {
                    msg_comm$MsgHead msgHead = msg.getMsgHead();
                    MessageRecord messageRecord = new MessageRecord();
                    messageRecord.selfuin = this.messageStore.getCurrentAccountUin();
                    messageRecord.frienduin = isSelf ? toUin : fromUin;
                    messageRecord.senderuin = fromUin;
                    messageRecord.isread = true;
                    messageRecord.time = msgHead.getMsgTime();
                    messageRecord.msgtype = -2008;
                    messageRecord.istroop = 0;
                    messageRecord.msg = status + "|" + fileKey;
                    messageRecord.msgseq = msgHead.getMsgSeq();
                    messageRecord.issend = 0;
                    messageRecord.shmsgseq = msgHead.getMsgSeq();
                    Random random = new Random();
                    int nextInt;
                    do {
                        nextInt = random.nextInt();
                    } while (nextInt == Integer.MIN_VALUE);
                    // locally generated uid, marked by the high byte
                    messageRecord.msgUid = 72057594037927936L | Math.abs(nextInt);
                    // Replaces the two-field msg set above with five fields, status|fileKey|0|4|
                    // with an empty last field. For status 2 and key "ab" this is "2|ab|0|4|".
                    messageRecord.msg = TextUtils.join("|", new String[]{String.valueOf(status), fileKey, String.valueOf(0), String.valueOf(4), ""});
                    SecretfileMsgInfo newInfo = new SecretfileMsgInfo();
                    newInfo.fromUin = fromUin;
                    newInfo.toUin = toUin;
                    newInfo.fileKey = fileKey;
                    newInfo.msgUid = messageRecord.msgUid;
                    newInfo.toUin = messageRecord.selfuin;
                    newInfo.fromUin = messageRecord.frienduin;
                    newInfo.captureTimes = body.getCaptureTimes();
                    newInfo.desc = body.getDesc();
                    newInfo.encryptKey = null;
                    newInfo.ttl = body.getTtl();
                    newInfo.type = body.getType();
                    entityManager.persist(newInfo);
                    entityManager.close();
                    QLog.d("secretfile", "rcv secretfile fileKey：" + fileKey + " info.msgUid:" + newInfo.msgUid + " info.ttl:" + newInfo.ttl + " info.path:" + newInfo.path);
                }
            } else {
                long msgUid = secretfileMsgInfo.msgUid;
                // The conversation is looked up by the peer: the sender for incoming reports, the
                // recipient for this account's own files.
                List records = this.messageStore.getMessageFacade().queryMsgItemByUid(!isSelf ? fromUin : toUin, 0, msgUid);
                if (records != null && records.size() >= 1) {
                    Iterator iterator = records.iterator();
                    MessageRecord messageRecord;
                    String[] fields;
                    do {
                        if (!iterator.hasNext()) {
                            return;
                        }
                        messageRecord = (MessageRecord) iterator.next();
                        // split drops trailing empty strings, so "2|ab|0|4|" yields four fields. A
                        // stored msg with no '|' would make fields[1] throw, so matched records
                        // must keep the status|fileKey prefix.
                        fields = messageRecord.msg.split("\\|");
                    } while (!fields[1].equals(fileKey));
                    if (isSelf) {
                        int oldStatus = Integer.valueOf(fields[0]);
                        // A report about a file this account sent only changes a record whose
                        // stored status is 0, 1 or 3. Integer.valueOf throws if the first field is
                        // not numeric.
                        if (oldStatus != 0 && oldStatus != 1 && oldStatus != 3) {
                            return;
                        }
                        this.messageStore.getMessageFacade().updateSecretfileStatus(messageRecord, status);
                        notifyUI(5010, true, new Object[]{Long.valueOf(messageRecord.msgId), Integer.valueOf(status), messageRecord.frienduin, fileKey});
                        return;
                    }
                    this.messageStore.getMessageFacade().updateSecretfileStatus(messageRecord, status);
                    notifyUI(5010, true, new Object[]{Long.valueOf(messageRecord.msgId), Integer.valueOf(status), messageRecord.frienduin, fileKey});
                }
            }
        }
    }

    /**
     * Decodes a received secret-file message into one -2008 item and stores its info, unless the
     * same file is already stored.
     */
    private void decodeC2CMsgPkgSecretFileMsg(List list, msg_comm$Msg msg) {
        logVerbose("<---decodeC2CMsgPkg_SecretFileMsg");
        SubMsgType0xc1$MsgBody body = null;
        if (msg.hasMsgBody() && msg.getMsgBody().hasMsgContent()) {
            try {
                body = SubMsgType0xc1$MsgBody.parseFrom(msg.getMsgBody().getMsgContent().toByteArray());
            } catch (Exception e) {
                QLog.e("MessageHandler", "<---decodeC2CMsgPkg_SecretFileMsg: parse secretFileMsg failed.", e);
            }
            // body stays null when parsing throws. Without a file key there is nothing to look up
            // or store.
            if (body == null || !body.hasFileKey()) {
                QLog.e("MessageHandler", "<---decodeC2CMsgPkg_SecretFileMsg: error:" + (body == null ? "null" : "noFileKey"));
                return;
            }
            StringBuilder stringBuilder = new StringBuilder("<---decodeC2CMsgPkg_SecretFileMsg: dump secretFileSt---filekey:");
            stringBuilder.append(body.hasFileKey() ? Arrays.toString(body.getFileKey().toByteArray()) : "null,");
            stringBuilder.append("fromUin:");
            stringBuilder.append(body.hasFromUin() ? (Object) Long.valueOf(body.getFromUin()) : "null,");
            stringBuilder.append("toUin:");
            stringBuilder.append(body.hasToUin() ? (Object) Long.valueOf(body.getToUin()) : "null,");
            stringBuilder.append("status:");
            stringBuilder.append(body.hasStatus() ? (Object) Integer.valueOf(body.getStatus()) : "null,");
            stringBuilder.append("ttl:");
            stringBuilder.append(body.hasTtl() ? (Object) Integer.valueOf(body.getTtl()) : "null,");
            stringBuilder.append("type:");
            stringBuilder.append(body.hasType() ? (Object) Integer.valueOf(body.getType()) : "null,");
            stringBuilder.append("capture_times:");
            stringBuilder.append(body.hasCaptureTimes() ? (Object) Integer.valueOf(body.getCaptureTimes()) : "null,");
            stringBuilder.append("encrypt_type:");
            stringBuilder.append(body.hasEncryptType() ? (Object) Integer.valueOf(body.getEncryptType()) : "null,");
            stringBuilder.append("encrypt_key:");
            stringBuilder.append(body.hasEncryptKey() ? Arrays.toString(body.getEncryptKey().toByteArray()) : "null,");
            stringBuilder.append("desc:");
            stringBuilder.append(body.hasDesc() ? body.getDesc() : "null.");
            stringBuilder.append("encrypt_prehead_length");
            stringBuilder.append(body.hasEncryptPreheadLength() ? (Object) Integer.valueOf(body.getEncryptPreheadLength()) : "null");
            QLog.d("MessageHandler", stringBuilder.toString());
            if (body.hasNotOnlineImage()) {
                im_msg_body$NotOnlineImage image = body.getNotOnlineImage();
                StringBuilder stringBuilder2 = new StringBuilder("<---decodeC2CMsgPkg_SecretFileMsg: dump secretFileSt---DownloadPath:");
                stringBuilder2.append(image.hasDownloadPath() ? Arrays.toString(image.getDownloadPath().toByteArray()) : "null,");
                stringBuilder2.append("FileLen:");
                stringBuilder2.append(image.hasFileLen() ? (Object) Integer.valueOf(image.getFileLen()) : "null,");
                stringBuilder2.append("FilePath:");
                stringBuilder2.append(image.hasFilePath() ? Arrays.toString(image.getFilePath().toByteArray()) : "null,");
                stringBuilder2.append("Flag:");
                stringBuilder2.append(image.hasFlag() ? Arrays.toString(image.getFlag().toByteArray()) : "null,");
                stringBuilder2.append("ImgType:");
                stringBuilder2.append(image.hasImgType() ? (Object) Integer.valueOf(image.getImgType()) : "null,");
                stringBuilder2.append("PicHeight:");
                stringBuilder2.append(image.hasPicHeight() ? (Object) Integer.valueOf(image.getPicHeight()) : "null,");
                stringBuilder2.append("PicWidth:");
                stringBuilder2.append(image.hasPicWidth() ? (Object) Integer.valueOf(image.getPicWidth()) : "null,");
                stringBuilder2.append("encrypt_type:");
                stringBuilder2.append(image.hasServerPath() ? Arrays.toString(image.getServerPath().toByteArray()) : "null,");
                QLog.d("MessageHandler", stringBuilder2.toString());
            } else {
                QLog.d("MessageHandler", "<---decodeC2CMsgPkg_SecretFileMsg: no NotOnlineImage");
            }
            String fileKey = new String(body.getFileKey().toByteArray());
            QLog.d("secretfile", 2, "rcv secretfile msg fileKey:" + fileKey);
            EntityManager entityManager = this.messageStore.getEntityManagerFactory().createEntityManager();
            // A secret file already stored under the same key and uins is skipped, so a
            // redelivered message adds no second item.
            if (((SecretfileMsgInfo) entityManager.find(SecretfileMsgInfo.class, fileKey, String.valueOf(body.getFromUin()), String.valueOf(body.getToUin()))) != null) {
                entityManager.close();
                return;
            }
            String[] fields = new String[5];
            // A newly received secret file is listed with status 7.
            fields[0] = String.valueOf(7);
            fields[1] = fileKey;
            // Integer division truncates: a ttl of 10000 gives "10" and 1500 gives "1". The item
            // text is then "7|<fileKey>|10|4|".
            fields[2] = String.valueOf(body.getTtl() / 1000);
            fields[3] = String.valueOf(4);
            fields[4] = "";
            list.add(new MessageItem(this, -2008, TextUtils.join("|", fields)));
            SecretfileMsgInfo secretfileMsgInfo = new SecretfileMsgInfo();
            secretfileMsgInfo.fileKey = fileKey;
            secretfileMsgInfo.fromUin = String.valueOf(body.getFromUin());
            secretfileMsgInfo.toUin = String.valueOf(body.getToUin());
            secretfileMsgInfo.captureTimes = body.getCaptureTimes();
            secretfileMsgInfo.desc = body.getDesc();
            secretfileMsgInfo.encryptKey = body.getEncryptKey().toByteArray();
            secretfileMsgInfo.encryptType = body.getEncryptType();
            secretfileMsgInfo.msgUid = msg.getMsgHead().getMsgUid();
            // The stored path is the file key itself.
            secretfileMsgInfo.path = fileKey;
            secretfileMsgInfo.ttl = body.getTtl();
            secretfileMsgInfo.type = body.getType();
            secretfileMsgInfo.bmpHeadLen = body.getEncryptPreheadLength();
            entityManager.persist(secretfileMsgInfo);
            entityManager.close();
        } else {
            QLog.d("MessageHandler", "<---decodeC2CMsgPkg_SecretFileMsg failed:hasMsgBody:" + msg.hasMsgBody() + ",hasMsgContent:" + msg.getMsgBody().hasMsgContent());
        }
    }

    /**
     * Walks rich-text elements in order. Text, faces and online-image markers build up into one
     * text run, which is flushed as a -1000 item before offline images, most trans elements and
     * market faces, and at the end. Null or empty elems adds nothing.
     */
    private void decodeC2CMsgElems(List list, List elems) {
        QLog.d("MessageHandler", "<---decodeC2CMsgElems:");
        if (elems != null) {
            if (elems.size() > 0) {
                QLog.d("MessageHandler", 2, "<---decodeC2CMsgElems: elem size:" + elems.size());
                // set after a market face, whose following text element only explains it
                boolean filterNextText = false;
                boolean picAppended = false;
                StringBuilder textBuilder = new StringBuilder("");
                PAMessage paMessage = null;
                for (int i = 0; i < elems.size(); i++) {
                    im_msg_body$Elem elem = (im_msg_body$Elem) elems.get(i);
                    int elemType = 0;
                    // The flag stays set across non-text elements until some text element consumes
                    // it. Only one text element is dropped per market face.
                    if (filterNextText && elem.hasText()) {
                        QLog.d("MessageHandler", "<---decodeC2CMsgElems: filter the text expalin:" + elem.getText().getStr().toStringUtf8());
                        filterNextText = false;
                    } else {
                        if (elem.hasText()) {
                            im_msg_body$Text text = elem.getText();
                            if (text.hasStr()) {
                                String str = text.getStr().toStringUtf8();
                                if (str != null) {
                                    try {
                                        byte[] bytes = str.getBytes("utf-8");
                                        // If encoding fails, str keeps its original value.
                                        str = new String(EmoWindow.encodeMsgBytes(bytes), "utf-8");
                                    } catch (UnsupportedEncodingException e) {
                                    }
                                }
                                textBuilder.append(str);
                                QLog.d("MessageHandler", 2, "<---decodeC2CMsgElems: bytes----------" + Utils.getLogColorContent(str));
                            }
                            elemType = 1;
                        } else if (elem.hasFace()) {
                            elemType = 2;
                            if (elem.getFace().hasIndex()) {
                                int faceIndex = elem.getFace().getIndex();
                                int pos = 0;
                                // Linear search; pos becomes -1 when the index is not found.
                                while (true) {
                                    if (pos >= EmoWindow.emoCodeToIndex.length) {
                                        pos = -1;
                                        break;
                                    }
                                    if (faceIndex == EmoWindow.emoCodeToIndex[pos]) {
                                        break;
                                    }
                                    pos++;
                                }
                                // -1 when the face index is absent from emoCodeToIndex or its
                                // position lies past EMOTION_POS_ARRAY.
                                int emotionPos = pos != -1 && pos < EmoWindow.EMOTION_POS_ARRAY.length
                                        ? EmoWindow.EMOTION_POS_ARRAY[pos] : -1;
                                // marker byte 0x14 followed by the emotion code as a one- or two-byte UTF-8 sequence
                                ByteBuffer buffer = ByteBuffer.allocate(3);
                                // The & 255 keeps code in 0..255, so the "not found" value -1
                                // becomes 255 and is still written. 255 encodes as 0xC3 0xBF and
                                // 200 as 0xC3 0x88.
                                short code = (short) (emotionPos & 255);
                                buffer.put((byte) 20);
                                if (code >= (short) 0) {
                                    QLog.d("MessageHandler", "-----emotion----- index:" + faceIndex + ",code:" + (int) code);
                                    if (code < (short) 128) {
                                        buffer.put((byte) code);
                                    } else {
                                        buffer.put((byte) (((code >> 6) & 31) | 192));
                                        buffer.put((byte) (((code >> 0) & 63) | 128));
                                    }
                                }
                                // position() is 2 for a code below 128 and 3 otherwise; flip then
                                // limits get() to exactly those bytes.
                                byte[] bytes = new byte[buffer.position()];
                                ((Buffer) buffer).flip();
                                buffer.get(bytes);
                                try {
                                    textBuilder.append(new String(bytes, "utf-8"));
                                } catch (UnsupportedEncodingException e2) {
                                    e2.printStackTrace();
                                }
                                elemType = 2;
                            } else if (elem.getFace().hasOld()) {
                                QLog.e("MessageHandler", "<---decodeC2CMsgElems: received old face data:" + Arrays.toString(elem.getFace().getOld().toByteArray()));
                                elemType = 2;
                            }
                        } else if (elem.hasOnlineImage()) {
                            // currentUin is appended once per message however many online images
                            // or type-3 elements occur; both share this flag.
                            if (!picAppended) {
                                textBuilder.append(currentUin);
                                picAppended = true;
                            }
                            QLog.d("MessageHandler", 2, "<---decodeC2CMsgElems: received online pic.");
                            im_msg_body$OnlineImage onlineImage = elem.getOnlineImage();
                            if (onlineImage.hasGuid()) {
                                QLog.d("MessageHandler", "<---decodeC2CMsgElems: received online pic. guid:" + onlineImage.getGuid().toStringUtf8());
                            }
                            if (onlineImage.hasFilePath()) {
                                QLog.d("MessageHandler", "<---decodeC2CMsgElems: received online pic. filePath:" + onlineImage.getFilePath().toStringUtf8());
                            }
                            if (onlineImage.hasOldVerSendFile()) {
                                QLog.d("MessageHandler", "<---decodeC2CMsgElems: received online pic. isOldVersion:" + onlineImage.getOldVerSendFile().toStringUtf8());
                            }
                            elemType = 3;
                        } else if (elem.hasNotOnlineImage()) {
                            // Pending text is flushed first so that items keep the element order
                            // of the message.
                            if (textBuilder.length() > 0) {
                                QLog.d("MessageHandler", "<---decodeC2CMsgElems: save text before decode offline pic elem.");
                                list.add(new MessageItem(this, -1000, textBuilder.toString()));
                                textBuilder.delete(0, textBuilder.length());
                            }
                            QLog.d("MessageHandler", "<---decodeC2CMsgElems: decode offline pic elem.");
                            im_msg_body$NotOnlineImage image = elem.getNotOnlineImage();
                            int fileLen = image.getFileLen();
                            String serverPath = null;
                            String picText = currentUin;
                            // serverPath takes priority over downloadPath. With neither present no
                            // picture item is added, and pending text has already been flushed.
                            if (image.hasServerPath()) {
                                serverPath = image.getServerPath().toStringUtf8();
                                QLog.d("MessageHandler", "<---decodeC2CMsgElems: serverPath:" + serverPath);
                            } else if (image.hasDownloadPath()) {
                                serverPath = image.getDownloadPath().toStringUtf8();
                                QLog.d("MessageHandler", "<---decodeC2CMsgElems: serverPath:" + serverPath);
                            }
                            if (serverPath != null) {
                                String md5 = null;
                                if (image.hasPicMd5()) {
                                    // md5 stays null when the element carries none and is passed
                                    // on as null.
                                    md5 = HexUtil.bytes2HexStr(image.getPicMd5().toByteArray());
                                    QLog.d("MessageHandler", "<---decodeC2CMsgElems: Md5:" + image.getPicMd5().toStringUtf8() + ",hex:" + md5);
                                } else {
                                    QLog.e("MessageHandler", "<---decodeC2CMsgElems: Md5: no pic md5");
                                }
                                String content = TransfileUtile.makeTransFileProtocolData(serverPath, fileLen, 1, false, serverPath, md5, "picplatform");
                                QLog.d("MessageHandler", "<---decodeC2CMsgElems: content:" + content + ",decodeMd5:" + TransfileUtile.getPicMD5ByMsgContent(content));
                                list.add(new MessageItem(this, -2000, content));
                                textBuilder.delete(0, textBuilder.length());
                            }
                            elemType = 4;
                        } else if (elem.hasTransElem()) {
                            im_msg_body$TransElem transElem = elem.getTransElem();
                            int transType = transElem.getElemType();
                            // Type 3 does not flush pending text, because it only appends to the
                            // same text run.
                            if (textBuilder.length() > 0 && transType != 3) {
                                QLog.d("MessageHandler", "<---decodeC2CMsgElems: save text before decode TransElemInfo.");
                                list.add(new MessageItem(this, -1000, textBuilder.toString()));
                                textBuilder.delete(0, textBuilder.length());
                            }
                            byte[] elemValue = transElem.getElemValue().toByteArray();
                            if (elemValue == null || elemValue.length == 0) {
                                break;
                            }
                            QLog.d("MessageHandler", "<---decodeC2CMsgElems: decode TransElemInfo.ElemType:" + transType);
                            switch (transType) {
                                case 3:
                                    if (!picAppended) {
                                        textBuilder.append(currentUin);
                                        picAppended = true;
                                    }
                                    break;
                                case 16:
                                    // Layout: byte 0 must be 1, bytes 1-2 hold a short length,
                                    // byte 3 is the compression flag, and the payload of length-1
                                    // bytes starts at byte 4.
                                    if (elemValue[0] == (byte) 1 && elemValue.length >= 4) {
                                        short dataLength = PkgTools.getShortData(elemValue, 1);
                                        byte compressed = elemValue[3];
                                        // Rejects lengths that would read past the array. With a
                                        // 10-byte elemValue the payload may be at most 6 bytes, so
                                        // dataLength may be at most 7. A short above 32767 reads
                                        // as negative and fails the < 1 test.
                                        if (dataLength < 1 || dataLength - 1 > elemValue.length - 4) {
                                            QLog.e("MessageHandler", "<---decodeC2CMsgElems: invalid TransElemInfo length:" + dataLength + ",elemValue length:" + elemValue.length);
                                            break;
                                        }
                                        byte[] data = new byte[dataLength - 1];
                                        PkgTools.copyData(data, 0, elemValue, 4, dataLength - 1);
                                        if (compressed == (byte) 1) {
                                            data = inflateData(data);
                                        }
                                        try {
                                            // inflateData may return null or empty; the item below
                                            // is still added with whatever text has built up.
                                            if (data != null && data.length > 0) {
                                                String str = new String(data, "utf-8");
                                                textBuilder.append(str);
                                                paMessage = parseAccountMessage(str);
                                                QLog.d("MessageHandler", "<---decodeC2CMsgElems: decode TransElemInfo.ElemType:" + transType + ";messagestr = " + str);
                                            }
                                        } catch (Exception e3) {
                                            e3.printStackTrace();
                                        }
                                        // Because type 3 does not flush the builder, text gathered
                                        // before it, including the currentUin marker, ends up in
                                        // this item. paMessage keeps its last value if parsing
                                        // fails.
                                        MessageItem messageItem = new MessageItem(this, -3006, textBuilder.toString());
                                        messageItem.extra = paMessage;
                                        list.add(messageItem);
                                        textBuilder.delete(0, textBuilder.length());
                                    }
                                    break;
                                default:
                                    break;
                            }
                            elemType = 5;
                        } else if (elem.hasMarketFace()) {
                            if (textBuilder.length() > 0) {
                                QLog.d("MessageHandler", "<---decodeC2CMsgElems: save text before decode MarketFace.");
                                list.add(new MessageItem(this, -1000, textBuilder.toString()));
                                textBuilder.delete(0, textBuilder.length());
                            }
                            QLog.d("MessageHandler", "<---decodeC2CMsgElems: decode MarketFace.");
                            im_msg_body$MarketFace marketFace = elem.getMarketFace();
                            if (marketFace != null) {
                                MarkFaceMessage markFaceMessage = new MarkFaceMessage();
                                markFaceMessage.cFaceInfo = marketFace.getFaceInfo();
                                // index is the element's position within elems.
                                markFaceMessage.index = i;
                                markFaceMessage.cSubType = marketFace.getSubType();
                                markFaceMessage.dwMSGItemType = marketFace.getItemType();
                                markFaceMessage.dwTabID = marketFace.getTabId();
                                markFaceMessage.sbfKey = marketFace.getKey().toByteArray();
                                markFaceMessage.sbufID = marketFace.getFaceId().toByteArray();
                                // wSize is the serialized size of the whole MarketFace element.
                                markFaceMessage.wSize = marketFace.getSerializedSize();
                                textBuilder.append("it is marketface");
                                MessageItem messageItem = new MessageItem(this, -2007, textBuilder.toString());
                                messageItem.extra = markFaceMessage;
                                list.add(messageItem);
                                textBuilder.delete(0, textBuilder.length());
                            }
                            filterNextText = true;
                            elemType = 6;
                        }
                        logVerbose("<---decodeC2CMsgElems:elemType:" + elemType);
                    }
                }
                // Text still pending after the last element becomes a final item.
                if (textBuilder.length() > 0) {
                    list.add(new MessageItem(this, -1000, textBuilder.toString()));
                }
                StringBuilder stringBuilder3 = new StringBuilder("<---decodeC2CMsgElems: contents size:");
                stringBuilder3.append(list.size());
                QLog.d("MessageHandler", stringBuilder3.toString());
            }
        }
    }

}
