package com.tencent.qqlite.app;

import IMMsgBodyPack.MarketFaceInfo;

import PushNotifyPack.C2CMsgReadedNotify;
import PushNotifyPack.DisMsgReadedNotify;
import PushNotifyPack.GroupMsgReadedNotify;
import PushNotifyPack.SvcRequestPushReadedNotify;
import android.net.Uri;
import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.ToServiceMsg;
import com.tencent.qphone.base.util.BaseApplication;
import com.tencent.qphone.base.util.QLog;
import com.tencent.qqlite.app.utils.MessagePkgUtils;
import com.tencent.qqlite.data.AppShareID;
import com.tencent.qqlite.data.MarkFaceMessage;
import com.tencent.qqlite.data.MarketFaceMessageRecord;
import com.tencent.qqlite.data.MessageRecord;
import com.tencent.qqlite.filemanager.core.OnlineFileSessionMgrCenter;
import com.tencent.qqlite.service.config.ConfigUtil;
import com.tencent.qqlite.service.message.EmoWindow;
import com.tencent.qqlite.transfile.BuddyTransfileProcessor;
import com.tencent.qqlite.transfile.BuddyTransfileProcessor$C2CPicMsgParseResult;
import com.tencent.qqlite.transfile.FileMsg;
import com.tencent.qqlite.transfile.TransfileUtile;
import com.tencent.qqlite.util.Utils;
import com.tencent.qqlite.utils.ActionMsgUtil;
import com.tencent.qqlite.utils.AppShareIDUtil;
import com.tencent.qqlite.utils.ImageUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import protocol.KQQConfig.GetResourceReqInfo;
import unnamed.AppShareMsgTask;
import unnamed.PicTransferMode;
import unnamed.AccostRequestHandler;

/**
 * 消息管理
 * 此模块负责消息收发
 */
public class MessageHandler extends BusinessHandler {

    AccostRequestHandler accostRequestHandler;

    private HashMap pendingMap;

    private boolean statusFlag;

    private final byte channelFlag;

    final byte channelType;

    private boolean syncFlag;

    // 收到的消息里面有图片就把他保存起来
    ArrayList pendingRecords;

    String currentMsg;

    private final HashSet seenKeys;

    private final int countLimit;

    private int counter;

    private int sendCount;

    private OnlineFileSessionMgrCenter onlineFileSessionMgrCenter;

    // 一个消息包,可能包含多条消息,我们把他拆成单独的消息,分别存储
    private ArrayList analysisC2CPicMessage(AppShareMsgTask buddyMsg, long friendType, boolean isSyncMsg, ArrayList marketfaceinfos) {
        // The duplicate check is always on here, and isSyncMsg is passed as inmyScoreMall, so
        // picture records from sync messages get issend 2.
        return analysisC2CPicMessage(buddyMsg, friendType, true, isSyncMsg, marketfaceinfos);
    }

    //积分商城表情特殊处理
    private MarketFaceMessageRecord analysisMarketFaceMessage(AppShareMsgTask buddyMsg, long friendType, boolean compareDatabase, byte[] messageContent, long index) {
        if (buddyMsg == null) {
            return null;
        }
        long senderuin = buddyMsg.senderUin;
        long frienduin = buddyMsg.friendUin;
        MarketFaceMessageRecord buddyRecord;
        MarkFaceMessage markFaceMessage = MessagePkgUtils.getMarkFaceMessage(messageContent);
        if (markFaceMessage == null) {
            return null;
        }
        markFaceMessage.index = index;
        buddyRecord = new MarketFaceMessageRecord();
        // The text stored is currentMsg, the field last set by createTextMessageRecord, so it
        // holds the most recently decoded text segment of this or an earlier message.
        buddyRecord.init(friendType, frienduin, senderuin, this.currentMsg, buddyMsg.msgTime, -2007, buddyMsg.msgFlag, buddyMsg.msgSeq);
        buddyRecord.shmsgseq = buddyMsg.shMsgSeq;
        buddyRecord.msgUid = buddyMsg.msgUid;
        buddyRecord.mMarkFaceMessage = markFaceMessage;
        try {

            // If serialization throws, the record is still returned, just without msgData.
            buddyRecord.msgData = MessagePkgUtils.getBytesFromObject(markFaceMessage);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        if (compareDatabase && isDuplicateRecord(buddyRecord)) {
            return null;
        }
        return buddyRecord;
    }


    // 一个消息包,可能包含多条消息,我们把他拆成单独的消息,分别存储
    private ArrayList analysisC2CPicMessage(AppShareMsgTask buddyMsg, long friendType, boolean compareDatabase, boolean inmyScoreMall, ArrayList marketfaceinfos) {
        byte[] msg = buddyMsg.msgContent;
        ArrayList result = new ArrayList();
        // Three buffers hold, in turn, the pending text, the bytes handed to picture decoding, and
        // a scratch copy used only to measure a tag.
        ByteArrayOutputStream chatMsg = new ByteArrayOutputStream();
        ByteArrayOutputStream pictureMsg = new ByteArrayOutputStream();
        ByteArrayOutputStream imageDataBuffer = new ByteArrayOutputStream();
        int imageDataLen = 0;
        boolean hasMarketfaceinfos = false; //是否有表情 默认无
        boolean subfortMessage = false;  // 正在跳过表情后面 [ ] 里的文字
        boolean isMayhaveMF = false; // 可能涉及到表情
        int curMfIndex = 0;
        if (marketfaceinfos != null && marketfaceinfos.size() > 0) {
            hasMarketfaceinfos = true;
        }

        for (int i = 0; i < msg.length; ++i) {
            // Byte 22 only marks a possible image tag. If getImageTagLength returns 0 or less, the
            // byte falls through and is treated as ordinary content.
            if (msg[i] == 22) {
                imageDataBuffer.write(msg, i, msg.length - i);
                imageDataLen = getImageTagLength(imageDataBuffer.toByteArray(), imageDataBuffer.size());
                imageDataBuffer.reset();
                if (imageDataLen > 0) {
                    pictureMsg.write(msg, i, msg.length - i);
                    // Skips the whole tag. With the tag at i = 5 and length 10, i becomes 14 and
                    // the loop's ++i resumes at 15, the first byte after the tag.
                    i += imageDataLen - 1; // 循环的 ++i 再补上最后的 1

                    // Text gathered before the tag becomes its own record first, so records keep
                    // the order of the original message.
                    if (chatMsg.size() > 0) {
                        MessageRecord buddyRecord;
                        buddyRecord = createTextMessageRecord(chatMsg, buddyMsg, friendType, compareDatabase);
                        if (buddyRecord != null) {
                            result.add(buddyRecord);

                            logDebug("buddy_receive_text", "Received buddy message: " + buddyRecord.msg);
                            logVerbose("----------analysisC2CPicMessage text friendUin: " + buddyRecord.frienduin
                                    + " msgType: " + buddyRecord.msgtype
                                    + " friendType: " + buddyRecord.istroop
                                    + " buddyMsg.shMsgSeq: " + buddyRecord.shmsgseq
                                    + " msgContent: " + buddyRecord.getLogColorContent());
                        }
                        chatMsg.reset();
                    }
                    MessageRecord buddyRecord;
                    buddyRecord = saveC2CPicMessage(pictureMsg, buddyMsg, friendType, compareDatabase, inmyScoreMall);
                    if (buddyRecord != null) {
                        result.add(buddyRecord);

                        logDebugMsg(
                                "----------analysisC2CPicMessage pic friendUin: " + buddyRecord.frienduin
                                        + " msgType: " + buddyRecord.msgtype
                                        + " friendType: " + buddyRecord.istroop
                                        + " buddyMsg.shMsgSeq: " + buddyRecord.shmsgseq,
                                " msgContent: " + buddyRecord.getLogColorContent());
                    }
                    pictureMsg.reset();
                    continue;
                }
            }
            if (hasMarketfaceinfos) {
                // insertIdx is compared with the byte offset in msgContent. Faces are matched in
                // list order, so each face's insertIdx has to be reached before the next face can
                // match. An offset inside a skipped image tag is never reached here.
                if (curMfIndex < marketfaceinfos.size() && i == ((MarketFaceInfo) (marketfaceinfos.get(curMfIndex))).insertIdx) {
                    MessageRecord buddyRecord;
                    long index = 0;
                    if (chatMsg.size() > 0) {
                        buddyRecord = createTextMessageRecord(chatMsg, buddyMsg, friendType, compareDatabase);
                        if (buddyRecord != null) {
                            result.add(buddyRecord);
                            logDebug("buddy_receive_text", "Received buddy message: " + buddyRecord.msg);
                            logDebugMsg(
                                    "----------analysisC2CPicMessage text friendUin: " + buddyRecord.frienduin
                                            + " msgType: " + buddyRecord.msgtype
                                            + " friendType: " + buddyRecord.istroop
                                            + " buddyMsg.shMsgSeq: " + buddyRecord.shmsgseq,
                                    " msgContent: " + buddyRecord.getLogColorContent());
                        }
                        chatMsg.reset();
                    }

                    {
                        index = ((MarketFaceInfo) (marketfaceinfos.get(curMfIndex))).insertIdx;
                        buddyRecord = analysisMarketFaceMessage(buddyMsg, friendType, compareDatabase, ((MarketFaceInfo) (marketfaceinfos.get(curMfIndex))).marketFaceBuff, index);
                    }

                    if (buddyRecord != null) {
                        result.add(buddyRecord);
                    }
                    curMfIndex++;
                    // The next '[' after a face starts the skip of its bracketed text, which is
                    // dropped up to and including the matching ']'.
                    isMayhaveMF = true;
                }
            }
            // 表情特殊处理 表情后面的 [ ] 及其中的文字不算正文
            if (isMayhaveMF && msg[i] == '[') {
                subfortMessage = true;
                isMayhaveMF = false;
                continue;
            }
            if (subfortMessage) {
                if (msg[i] == ']') subfortMessage = false;
                continue;
            }
            chatMsg.write(msg[i]);
        }

        // Text after the last picture or face is flushed here. A message with no tags and no faces
        // produces a single text record.
        if (chatMsg.size() > 0) {
            MessageRecord buddyRecord;
            buddyRecord = createTextMessageRecord(chatMsg, buddyMsg, friendType, compareDatabase);
            if (buddyRecord != null) {
                result.add(buddyRecord);
                logDebug("buddy_receive_text", "Received buddy message: " + buddyRecord.msg);
                logVerbose("----------handleGetBuddyMessageResp analysisC2CPicMessage text friendUin: " + buddyRecord.frienduin
                        + " msgType: " + buddyRecord.msgtype
                        + " friendType: " + buddyRecord.istroop
                        + " buddyMsg.shMsgSeq: " + buddyRecord.shmsgseq
                        + " msgContent: " + buddyRecord.getLogColorContent());
            }
            chatMsg.reset();
        }
        // Faces whose offset was never reached during the scan are appended after all text and
        // pictures. Null entries are skipped here.
        if (hasMarketfaceinfos && curMfIndex != marketfaceinfos.size()) { // 如果还存在 额外的表情异常
            MessageRecord buddyRecord;
            long index = 0;
            for (; curMfIndex < marketfaceinfos.size(); curMfIndex++) {
                if (marketfaceinfos.get(curMfIndex) != null) {
                    index = ((MarketFaceInfo) (marketfaceinfos.get(curMfIndex))).insertIdx;
                    buddyRecord = analysisMarketFaceMessage(buddyMsg, friendType, compareDatabase, ((MarketFaceInfo) (marketfaceinfos.get(curMfIndex))).marketFaceBuff, index);
                    if (buddyRecord != null) {
                        result.add(buddyRecord);
                    }
                }
            }

        }
        return result;
    }

    // 把推送来的图片数据写到缩略图路径, 返回图片路径, 失败返回 null
    private String saveFile(String fileName, byte[] buff) {
        if (buff == null || buff.length == 0) {
            QLog.d("MessageHandler", "saveFile buff is null");
            return null;
        }
        QLog.d("MessageHandler", "saveFile buff size : " + buff.length);
        String dirPath = AppConstants.SDCARD_PATH + app.getAccount() + "/";
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        String path = dirPath + fileName + ".jpg";
        // ret.serverPath comes from the message and can contain path parts like "..". If the
        // resolved file would land outside the account directory, a timestamp name is used
        // instead.
        if (!isInsideDir(dir, new File(path))) {
            QLog.d("MessageHandler", "saveFile fileName outside dir, use time name");
            path = dirPath + FileMsg.getTransFileDateTime() + ".jpg";
        }
        // The bytes go to the thumbnail path derived from path, but path itself is what gets
        // returned and embedded in the message content.
        String thumbPath = ImageUtil.getThumbPath(BaseApplication.getContext(), Uri.parse(path));
        File thumbFile = new File(thumbPath);
        FileOutputStream fileStream = null;
        try {
            try {
                if (!thumbFile.exists()) {
                    thumbFile.createNewFile();
                }
                fileStream = new FileOutputStream(thumbFile);
                fileStream.write(buff);
                fileStream.flush();
                return path;
            } catch (Exception e) {
                if (fileStream != null) {
                    try {
                        fileStream.close();
                    } catch (Exception e1) {
                        QLog.d("MessageHandler", "fileStream close exception");
                    }
                    // Cleared so the finally block does not close this stream a second time.
                    fileStream = null;
                }
                // 写入失败, 换用以时间命名的文件再试一次
                path = dirPath + FileMsg.getTransFileDateTime() + ".jpg";
                String retryThumbPath = ImageUtil.getThumbPath(BaseApplication.getContext(), Uri.parse(path));
                File retryFile = new File(retryThumbPath);
                try {
                    if (!retryFile.exists()) {
                        retryFile.createNewFile();
                    }
                    fileStream = new FileOutputStream(retryFile);
                    fileStream.write(buff);
                    fileStream.flush();
                    return path;
                } catch (Exception e1) {
                    return null;
                }
            }
        } finally {
            if (fileStream != null) {
                try {
                    fileStream.close();
                } catch (Exception e) {
                    QLog.d("MessageHandler", "fileStream close exception");
                }
            }
        }
    }

    // 判断文件是否位于目录之内
    private static boolean isInsideDir(File dir, File file) {
        try {
            String dirCanonical = dir.getCanonicalPath();
            String fileCanonical = file.getCanonicalPath();
            // The trailing separator keeps a sibling such as "/sd/ab" from matching the directory
            // "/sd/a".
            String prefix = dirCanonical.endsWith(File.separator) ? dirCanonical : dirCanonical + File.separator;
            return fileCanonical.startsWith(prefix);
        } catch (IOException e) {
            // An unresolvable path counts as outside, which sends saveFile to the timestamp name.
            return false;
        }
    }

    private MessageRecord saveC2CPicMessage(ByteArrayOutputStream pictureMsg, AppShareMsgTask buddyMsg, long friendType, boolean compareDatabase, boolean inmyScoreMall) {
        boolean isPushPic = false;
        if (buddyMsg == null) {
            return null;
        }
        long senderuin = buddyMsg.senderUin;
        long frienduin = buddyMsg.friendUin;
        Map picDataMap = buddyMsg.picDataMap;
        new BuddyTransfileProcessor$C2CPicMsgParseResult();
        MessageRecord buddyRecord = new MessageRecord();
        // The bytes run from the image tag to the end of the whole message, not just the tag, and
        // are decoded from their start.
        BuddyTransfileProcessor$C2CPicMsgParseResult ret = BuddyTransfileProcessor.decodeOffLinePic(pictureMsg.toByteArray(), true);
        // An action message needs both appShareId above 0 and a non-empty actionUrl. Otherwise a
        // shared picture is handled as a plain picture.
        boolean isActionMsg = buddyMsg != null && buddyMsg.appShareId > 0L && ret.actionUrl != null && !"".equals(ret.actionUrl);
        QLog.d("MessageHandler", "----------saveC2CPicMessage ret.repeatIndex: " + ret.repeatIndex
                + " ret.serverPath: " + ret.serverPath
                + " ret.actionUrl: " + ret.actionUrl
                + "ret.fileSize:" + ret.fileSize
                + ",ret.fileName:" + ret.fileName);
        int msgType;
        String content;
        // A repeated picture points by position into pendingRecords. An index past the end or a
        // null entry yields no record.
        if (ret.repeatIndex >= 0) {
            // 重复的图片, 取之前保存的内容
            if (pendingRecords.size() <= ret.repeatIndex) {
                return null;
            }
            content = (String) pendingRecords.get(ret.repeatIndex);
            if (content == null) {
                return null;
            }
            msgType = -2000;
            isPushPic = false;
        } else {
            if (isActionMsg) {
                // -3004 and -3005 are kept as they arrive, and any other type becomes -3000. Only
                // -3005 triggers the share app id check.
                if (buddyMsg.msgType == -3004) {
                    msgType = -3004;
                } else if (buddyMsg.msgType == -3005) {
                    msgType = -3005;
                    checkShareAppId(String.valueOf(AppShareIDUtil.shareID2sdkID(buddyMsg.appShareId)));
                } else {
                    msgType = -3000;
                }
                content = ActionMsgUtil.encode(ret.content, ret.actionUrl, buddyMsg.appShareId, buddyMsg.actionExtra);
            } else {
                PicTransferMode mode = getPicTransferMode(picDataMap != null);
                // The local copy is used only when the data was pushed with the message, the mode
                // agrees, and the map holds this server path.
                if (picDataMap != null && mode == PicTransferMode.SERVER_CLIENT_AGREEMENT && ret.serverPath != null
                        && picDataMap.containsKey(ret.serverPath)) {
                    // 图片数据随消息推送过来, 直接存到本地
                    byte[] picData = (byte[]) picDataMap.get(ret.serverPath);
                    QLog.d("C2CRcvPic0", "c2c recv pic push");
                    String localPath = saveFile(ret.serverPath, picData);
                    QLog.d("MessageHandler", "----------saveC2CPicMessage localPath: " + localPath);
                    // If saving fails, the server content is kept, but isPushPic stays true.
                    content = localPath != null
                            ? TransfileUtile.makeTransFileProtocolData(localPath, ret.fileSize, 1, false, ret.serverPath)
                            : ret.content;
                    isPushPic = true;
                    msgType = -2000;
                } else {
                    content = ret.content;
                    msgType = -2000;
                }
            }
            // This runs before the duplicate check, so a later repeatIndex still resolves to this
            // picture even when its own record is dropped as a duplicate. Only first occurrences
            // are added, so index n is the n-th distinct picture in this handler's list.
            pendingRecords.add(content);
        }
        buddyRecord.init(friendType, frienduin, senderuin, content, buddyMsg.msgTime, msgType, buddyMsg.msgFlag, buddyMsg.msgSeq);
        // shmsgseq and msgUid are copied separately because init does not take them. Every record
        // type here copies them the same way.
        buddyRecord.shmsgseq = buddyMsg.shMsgSeq;
        buddyRecord.msgUid = buddyMsg.msgUid;
        // issend 2 is set only on picture records. Text and face records built from the same
        // message keep their default.
        if (inmyScoreMall) {
            buddyRecord.issend = 2;
        }
        if (compareDatabase && isDuplicateRecord(buddyRecord)) {
            return null;
        }
        if (!isPushPic) {
            QLog.d("C2CRcvPic0", "c2c recv pic normal");
        }
        logDebugMsg("----------saveC2CPicMessage after analysis friendUin: " + frienduin
                        + " msgType: " + msgType
                        + " shMsgSeq: " + buddyRecord.shmsgseq,
                " msgContent: " + Utils.getLogColorContent(content));
        return buddyRecord;
    }

    private MessageRecord createTextMessageRecord(ByteArrayOutputStream chatMsg, AppShareMsgTask buddyMsg, long friendType, boolean compareDatabase) {
        if (buddyMsg == null) {
            return null;
        }
        long senderuin = buddyMsg.senderUin;
        long frienduin = buddyMsg.friendUin;
        try {
            // This also sets the shared currentMsg that analysisMarketFaceMessage stores as a
            // face's text. If decoding throws, the previous value is kept.
            currentMsg = new String(EmoWindow.encodeEmo(chatMsg.toByteArray()), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // 分享消息中以换行开头的文字不生成记录
        if (buddyMsg != null && buddyMsg.appShareId > 0L && currentMsg.startsWith("\n")) {
            return null;
        }
        MessageRecord buddyRecord = new MessageRecord();
        // -1000 is the text record type. Pictures use -2000, share actions -3000 to -3005, and
        // faces -2007.
        buddyRecord.init(friendType, frienduin, senderuin, currentMsg, buddyMsg.msgTime, -1000, buddyMsg.msgFlag, buddyMsg.msgSeq);
        buddyRecord.shmsgseq = buddyMsg.shMsgSeq;
        buddyRecord.msgUid = buddyMsg.msgUid;
        if (compareDatabase && isDuplicateRecord(buddyRecord)) {
            return null;
        }
        return buddyRecord;
    }

    private void handlePushReadedNotify(ToServiceMsg toServiceMsg, FromServiceMsg fromServiceMsg, SvcRequestPushReadedNotify pushReadedNotify) {
        List<Object> broadCastList = new ArrayList<Object>();
        logVerbose("handlePushReadedNotify" + pushReadedNotify.vC2CReadedNotify + "," + pushReadedNotify.vGroupReadedNotify + "," + pushReadedNotify.vDisReadedNotify);


        QLog.d("MessageHandler", "handlePushReadedNotify vC2CReadedNotify=" + pushReadedNotify.vC2CReadedNotify);
        QLog.d("MessageHandler", "handlePushReadedNotify vGroupReadedNotify=" + pushReadedNotify.vGroupReadedNotify);
        QLog.d("MessageHandler", "handlePushReadedNotify vDisMsgReadedNotify=" + pushReadedNotify.vDisReadedNotify);


        // C2C, group and discussion notifies update read state with kinds 0, 1 and 3000
        // respectively.
        if (pushReadedNotify.vC2CReadedNotify != null && pushReadedNotify.vC2CReadedNotify.size() > 0) {
            broadCastList.addAll(pushReadedNotify.vC2CReadedNotify);
            C2CMsgReadedNotify msg;
            for (int i = 0; i < pushReadedNotify.vC2CReadedNotify.size(); i++) {
                msg = (C2CMsgReadedNotify) pushReadedNotify.vC2CReadedNotify.get(i);
                QLog.d("C2CMsgReadedNotify", "curFriendUin is " + msg.lPeerUin
                        + ", lLastReadTime  is " + msg.lLastReadTime);
                String friendUin = String.valueOf(msg.lPeerUin);
                // Keyed by the peer uin as a string, with the peer's last read time as the value.
                app.getMessageFacade().updateReaded(friendUin, 0, msg.lLastReadTime);
                app.getMessageFacade().setC2CReadedTime(friendUin, msg.lLastReadTime);
            }
        }
        if (pushReadedNotify.vGroupReadedNotify != null && pushReadedNotify.vGroupReadedNotify.size() > 0) {
            broadCastList.addAll(pushReadedNotify.vGroupReadedNotify);
            GroupMsgReadedNotify msg;
            for (int i = 0; i < pushReadedNotify.vGroupReadedNotify.size(); i++) {
                msg = (GroupMsgReadedNotify) pushReadedNotify.vGroupReadedNotify.get(i);

                QLog.d("GroupMsgReadedNotify", "lGroupCode is " + msg.lGroupCode
                        + ", lMemberSeq  is " + msg.lMemberSeq);
                String friendUin = String.valueOf(msg.lGroupCode);
                app.getMessageFacade().updateReaded(friendUin, 1, msg.lMemberSeq);
                app.getMessageFacade().setGroupReadedSeq(friendUin, msg.lMemberSeq);
            }
        }
        if (pushReadedNotify.vDisReadedNotify != null && pushReadedNotify.vDisReadedNotify.size() > 0) {
            broadCastList.addAll(pushReadedNotify.vDisReadedNotify);
            DisMsgReadedNotify msg;
            for (int i = 0; i < pushReadedNotify.vDisReadedNotify.size(); i++) {
                msg = (DisMsgReadedNotify) pushReadedNotify.vDisReadedNotify.get(i);
                QLog.d("DisMsgReadedNotify", "lDisUin is " + msg.lDisUin
                        + ", lMemberSeq  is " + msg.lMemberSeq);
                String friendUin = String.valueOf(msg.lDisUin);
                // The read-state update here uses lDisMsgSeq, while the stored discussion seq
                // below uses lMemberSeq.
                app.getMessageFacade().updateReaded(friendUin, 3000, msg.lDisMsgSeq);
                app.getMessageFacade().setDiscussionReadedSeq(friendUin, msg.lMemberSeq);
            }
        }
        // One broadcast carries the raw notify objects of all three kinds in C2C, group,
        // discussion order. Nothing is sent when every list is empty or null.
        if (broadCastList != null && broadCastList.size() > 0) {
            notifyUI(6004, true, broadCastList.toArray());
        }

    }

    public void requestShareAppIdInfo(ArrayList appIdList) {
        if (appIdList == null || appIdList.size() <= 0) {
            return;
        }

        ArrayList<GetResourceReqInfo> list = new ArrayList<GetResourceReqInfo>();
        GetResourceReqInfo reqInfo = null;
        // Elements are cast to String, so a non-String entry throws ClassCastException.
        for (String keyAppId : (ArrayList<String>) appIdList) {
            AppShareID card = getAppShareId(keyAppId);
            // 一天内更新过的不再请求
            if (card != null && System.currentTimeMillis() - card.updateTime < 86400000L) {
                continue;
            }
            // seenKeys lasts as long as this handler, so each id is requested at most once, even
            // when the request fails or the id repeats within the list.
            if (seenKeys.add(keyAppId)) {
                reqInfo = new GetResourceReqInfo();
                reqInfo.uiResID = 0;
                reqInfo.strPkgName = keyAppId;
                reqInfo.uiCurVer = 0;
                reqInfo.sResType = 4; // 固定为4
                reqInfo.sLanType = 0;
                reqInfo.sReqType = 1;
                list.add(reqInfo);
                QLog.d("share_appid", "Request list add appid = " + keyAppId);
            }

        }
        // No request is sent when every id was fresh or already seen.
        if (list.size() > 0) {
            ConfigUtil.getShareAppIDInfo(app, app.getAccount(), list);
        }
    }
}
