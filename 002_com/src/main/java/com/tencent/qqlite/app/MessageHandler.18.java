package com.tencent.qqlite.app;
import MessageSvcPack.SvcResponseDelRoamMsg;
import MessageSvcPack.SvcResponseSetRoamMsg;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Pair;
import com.tencent.image.URLDrawable;
import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.ToServiceMsg;
import com.tencent.qphone.base.util.BaseApplication;
import com.tencent.qphone.base.util.QLog;
import com.tencent.qqlite.data.MessageRecord;
import com.tencent.qqlite.data.SecretfileMsgInfo;
import com.tencent.qqlite.persistence.EntityManager;
import com.tencent.qqlite.service.message.EmoWindow;
import com.tencent.qqlite.service.message.MessageCache;
import com.tencent.qqlite.statistics.StatisticCollector;
import com.tencent.qqlite.streamtransfile.StreamDataManager;
import com.tencent.qqlite.transfile.TransfileUtile;
import com.tencent.qqlite.transfile.URLDrawableHelper;
import com.tencent.qqlite.utils.ActionMsgUtil;
import com.tencent.qqlite.utils.MsgUtils;
import com.tencent.qqlite.utils.NetworkUtil;
import com.tencent.qqlite.utils.SendMessageHandler;
import com.tencent.qqlite.utils.SendMessageHandler.SendMessageRunnable;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import unnamed.ToServiceMsgBatchRunnable;
import unnamed.ToServiceMsgBatchRetryRunnable;
import unnamed.DownloadFileBatchRunnable;
import unnamed.DownloadFileBatchByKeyRunnable;
import unnamed.DelayedSendRunnable;
import unnamed.PicTransferMode;

public class MessageHandler extends BusinessHandler {
    private HashMap requestMap;
    private ArrayList recordList;
    private final byte sendType;
    private final byte receiveType;
    private String currentUin;
    private String currentTag;
    private final Map extraMap;
    private final int retryCount;
    private int retryCount2;
    private final int timeoutLimit;
    private boolean debugEnabled;
    public MessageCache messageCache;

    /**
     * This runs only when the network type is 1 or the stored preference allows it; that
     * preference defaults to true when unset. Null records and records with an istroop outside the
     * listed values are skipped.
     */
    void downloadPicsForRecords(ArrayList records) {
        boolean isOnline;
        if (NetworkUtil.getNetworkType(BaseApplication.getContext()) == 1) {
            isOnline = true;
        } else {
            isOnline = PreferenceManager.getDefaultSharedPreferences(BaseApplication.getContext()).getBoolean(BaseApplication.getContext().getString(2131493216), true);
        }
        if (isOnline) {
            Iterator iterator = records.iterator();
            while (iterator.hasNext()) {
                MessageRecord messageRecord = (MessageRecord) iterator.next();
                if (messageRecord != null) {
                    switch (messageRecord.istroop) {
                        case 0:
                        case 1000:
                        case 1005:
                        case 1007:
                        case 1008:
                            asyncDownloadPic(messageRecord);
                            break;
                        case 1:
                        case 3000:
                            asyncDownloadPic(messageRecord);
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    void asyncDownloadPic(MessageRecord record) {
        int mixedType;
        // Share-app action messages and msgtypes -3001, -30002 and -30003 are mixed. They get the
        // is_mixed header and isShowDialog false.
        if (ActionMsgUtil.isShareAppActionMsg(record.msgtype) || record.msgtype == -3001 || record.msgtype == -30002 || record.msgtype == -30003) {
            mixedType = 1;
        } else {
            mixedType = 0;
        }
        boolean isShowDialog = mixedType == 0;
        String[] msgs = splitPicMsgFields(record.msg);
        // Index 4 is the server path, so at least five fields are required. Non-picture text gets
        // null from the splitter and is skipped.
        if (msgs != null && msgs.length > 4) {
            // A non-numeric field 2 throws NumberFormatException out of this method. Only subtypes
            // 1 and 65538 lead to a download.
            int subType = Integer.parseInt(msgs[2]);
            if (subType == 1 || subType == 65538) {
                String picMD5 = TransfileUtile.getPicMD5ByMsgContent(record.msg);
                QLog.d("MessageHandler", "asyncDownloadPicNew picMD5=" + picMD5 + ",urlAtServer=" + msgs[4]);
                // The server path from field 4 is passed as both URL arguments.
                URL localUrl = URLDrawableHelper.generateURL(BaseApplication.getContext(), msgs[4], msgs[4], record.istroop, isShowDialog, picMD5, record.msgtype);
                QLog.d("MessageHandler", "asyncDownloadPicNew urlObject=" + localUrl.toString());
                URLDrawable drawable = URLDrawable.getDrawable(localUrl, false);
                drawable.addHeader("my_uin", this.messageStore.getCurrentUin());
                drawable.addHeader("peer_uin", record.frienduin);
                drawable.addHeader("msg_time", String.valueOf(record.time));
                drawable.addHeader("need_round_corner", "true");
                drawable.addHeader("msg_id", String.valueOf(record.msgId));
                if (MsgUtils.isSendFromOtherTerminal(record.issend)) {
                    drawable.addHeader("other_terim", "true");
                }
                drawable.addHeader("server_path", msgs[4]);
                if (mixedType != 0) {
                    drawable.addHeader("is_mixed", "true");
                }
                try {
                    // Looper.prepare throws on a thread that already has a Looper. The empty catch
                    // lets such threads go on to startDownload, and gives other threads a Looper
                    // first.
                    Looper.prepare();
                } catch (Exception e) {
                }
                drawable.startDownload();
            }
        }
    }

    // Picture messages start with '\u0016' and carry '|'-separated fields.
    private String[] splitPicMsgFields(String msg) {
        if (msg == null || msg.length() <= 0 || msg.charAt(0) != '\u0016') {
            return null;
        }
        return msg.split("\\|");
    }

    void notifyMessageEvent(int type, String friendUin, String content, long time, boolean needSavePreview) {
    }

    public void downloadSecretfilePic(MessageRecord msg) {
        SecretfileMsgInfo info;
        // msg.msg must have at least two '|'-separated fields, or indexing field 1 throws. Field 1
        // is used as the file key and is passed twice to downloadSecretfile.
        String[] msgFieldArray = msg.msg.split("\\|");
        EntityManager entityManager = this.messageStore.getEntityManagerFactory().createEntityManager();
        String fileKey = msgFieldArray[1];
        info = (SecretfileMsgInfo) entityManager.find(SecretfileMsgInfo.class, fileKey, msg.frienduin, msg.selfuin);
        if (info != null) {
            // The flag 8 is set before the download starts. When no SecretfileMsgInfo matches the
            // key, friend and self uins, nothing is changed or downloaded.
            this.messageStore.getMessageFacade().setMessageFlag(msg.frienduin, msg.msgId, 8);
            QLog.i("secretfile", 2, "startDownloadSecretfilePic,msg id:" + msg.msgId);
            this.messageStore.getSecretfileManager().downloadSecretfile(msg.senderuin, fileKey, msg.msgId, fileKey, false, info.ttl, info.encryptKey);
        }
    }

    public void downloadTmpChatPic(String selfUin, String filekey, byte filescale, BusinessObserver msgObserver) {
        // A null or empty selfUin creates no request at all.
        if (selfUin != null && selfUin.length() > 0) {
            ToServiceMsg msg = createServiceMsg("TransService.ReqTmpChatPicDownload", msgObserver);
            msg.extraData.putString("selfuin", selfUin);
            msg.extraData.putString("filekey", filekey);
            msg.extraData.putByte("picscale", filescale);
            sendServiceMsg(msg);
        }
    }

    public void downloadPhoto(String selfUin, String uin, String filepath, BusinessObserver msgObserver) {
        if (selfUin != null && selfUin.length() > 0 && uin != null && uin.length() > 0) {
            ToServiceMsg msg = createServiceMsg("TransService.DownloadPhoto", msgObserver);
            msg.extraData.putString("selfuin", selfUin);
            msg.extraData.putString("uin", uin);
            msg.extraData.putString("filepath", filepath);
            // retryIndex starts at 0. reportRetrySendStatistics reads it back with a default of 0.
            msg.extraData.putInt("retryIndex", 0);
            sendServiceMsg(msg);
        }
    }

    public void sendToService(ToServiceMsg toServiceMsg, MessageObserver fileObserver) {
        // A null message is ignored, and nothing is dispatched.
        if (toServiceMsg != null) {
            dispatchServiceMsg(toServiceMsg);
        }
    }

    public void sendMsgBatch(final int seq, final ToServiceMsg[] msgs, MessageObserver fileObserver) {
        // Only an array of exactly eight messages is sent. A null array or any other length does
        // nothing. Each of the eight runnables gets the whole array and seq.
        if (msgs != null && msgs.length == 8) {
            SendMessageRunnable[] runnables = new SendMessageRunnable[8];
            for (int i = 0; i < 8; i++) {
                runnables[i] = new ToServiceMsgBatchRunnable(this, msgs, seq);
            }
            SendMessageHandler.startTask(seq, runnables, 8, 240000, 25, 240000);
        }
    }

    public void sendMsgBatchRetry(final int seq, final ToServiceMsg[] msgs, MessageObserver fileObserver) {
        if (msgs != null && msgs.length == 8) {
            SendMessageRunnable[] runnables = new SendMessageRunnable[8];
            for (int i = 0; i < 8; i++) {
                runnables[i] = new ToServiceMsgBatchRetryRunnable(this, msgs, seq);
            }
            SendMessageHandler.startTask(seq, runnables, 8, 240000, 25, 240000);
        }
    }

    public void resendToService(ToServiceMsg msg, MessageObserver fileObserver) {
        if (msg != null) {
            dispatchServiceMsg(msg);
        }
    }

    public void sendVoiceResp(String uin, String Sender, byte channel, byte[] Msg) {
        if (uin != null && uin.length() > 0) {
            ToServiceMsg msg = new ToServiceMsg("mobileqq.service", uin, "MessageSvc.SendVoiceResp");
            msg.extraData.putString("selfuin", uin);
            msg.extraData.putString("uin", Sender);
            msg.extraData.putByte("cChannel", channel);
            msg.extraData.putByteArray("vMsg", Msg);
            sendServiceMsg(msg);
        }
    }

    public void uploadStreamMsg(String selfUin, String uin, String filePath, short packSeq) {
        if (selfUin != null && selfUin.length() > 0 && uin != null && uin.length() > 0) {
            ToServiceMsg msg = new ToServiceMsg("mobileqq.service", selfUin, "StreamSvr.UploadStreamMsg");
            msg.extraData.putString("selfuin", selfUin);
            msg.extraData.putString("uin", uin);
            msg.extraData.putString("filepath", filePath);
            msg.extraData.putShort("PackSeq", packSeq);
            // Only the pack whose sequence equals getPackNum(filePath) keeps its callback. With
            // getPackNum returning 5, packs 1 to 4 are sent silently and only packSeq 5 can
            // produce a response.
            if (packSeq != StreamDataManager.getPackNum(filePath)) {
                msg.setNeedCallback(false);
            }
            sendServiceMsg(msg);
        }
    }

    public void respPushStreamMsg(String selfUin, String uin, String filePath, short packSeq) {
        if (selfUin != null && selfUin.length() > 0 && uin != null && uin.length() > 0) {
            ToServiceMsg msg = new ToServiceMsg("mobileqq.service", selfUin, "StreamSvr.RespPushStreamMsg");
            msg.extraData.putString("selfuin", selfUin);
            msg.extraData.putString("uin", uin);
            msg.extraData.putString("filepath", filePath);
            msg.extraData.putShort("PackSeq", packSeq);
            sendServiceMsg(msg);
        }
    }

    public void downloadFileBatch(int seq, long uin, long friendUin, byte type, short retryIndex, String dwVersion, int keepalive_interval, byte[] pbHttpReqInfoBuf, byte[] vSid, BusinessObserver msgObserver) {
        // Only negative uins are rejected; zero passes. All four batch methods use the same
        // startTask arguments.
        if (uin >= 0 && friendUin >= 0) {
            SendMessageRunnable[] runnables = new SendMessageRunnable[8];
            for (int i = 0; i < 8; i++) {
                runnables[i] = new DownloadFileBatchRunnable(this, msgObserver, uin, friendUin, type, retryIndex, dwVersion, keepalive_interval, pbHttpReqInfoBuf, vSid, seq);
            }
            SendMessageHandler.startTask(seq, runnables, 8, 240000, 25, 240000);
        }
    }

    public void downloadFileBatchByKey(int seq, long uin, long friendUin, byte type, String fileKey, String dwVersion, BusinessObserver msgObserver) {
        if (uin >= 0 && friendUin >= 0) {
            SendMessageRunnable[] runnables = new SendMessageRunnable[8];
            for (int i = 0; i < 8; i++) {
                runnables[i] = new DownloadFileBatchByKeyRunnable(this, msgObserver, uin, friendUin, type, fileKey, seq);
            }
            SendMessageHandler.startTask(seq, runnables, 8, 240000, 25, 240000);
        }
    }

    public void sendOffFilePack(String selfUin, String tuin, byte result, String filepath, BusinessObserver msgObserver) {
        if (selfUin != null && selfUin.length() > 0 && tuin != null && tuin.length() > 0) {
            ToServiceMsg msg = createServiceMsg("TransService.ReqOffFilePack", msgObserver);
            msg.extraData.putString("selfuin", selfUin);
            msg.extraData.putString("uin", tuin);
            // getBytes uses the platform default charset. A null filepath throws
            // NullPointerException.
            msg.extraData.putByteArray("filepath", filepath.getBytes());
            msg.extraData.putByte("result", result);
            msg.extraData.putInt("offfile_type", 2);
            msg.extraData.putInt("retryIndex", 0);
            sendServiceMsg(msg);
        }
    }

    public void sendVoiceReq(String uin, String Sender, byte[] vIMsg, byte[] vFtnMsg, BusinessObserver msgObserver) {
        if (uin != null && uin.length() > 0) {
            ToServiceMsg msg = createServiceMsg("MessageSvc.SendVoiceReq", msgObserver);
            msg.extraData.putString("selfuin", uin);
            msg.extraData.putString("uin", Sender);
            msg.extraData.putByteArray("vIMsg", vIMsg);
            msg.extraData.putByteArray("vFtnMsg", vFtnMsg);
            sendServiceMsg(msg);
        }
    }

    public void updateMessageCache(String uin, boolean isGroupChat) {
        this.messageCache.updateCache(uin, isGroupChat);
    }

    public boolean isMessageCached(String uin) {
        return this.messageCache.isCached(uin);
    }

    public void saveAndSendMessage(String uin, String originalMsg, byte type, String colorId, long shmsgseq) {
        boolean bNet = NetworkUtil.isNetSupport(BaseApplication.getContext());
        String msg = "";
        if (originalMsg != null) {
            try {
                // The stored text is the encoded form. If UTF-8 encoding throws, msg stays "",
                // while the send still uses the raw originalMsg.
                msg = new String(EmoWindow.encodeMsgBytes(originalMsg.getBytes("utf-8")), "utf-8");
            } catch (UnsupportedEncodingException e) {
            }
        }
        MessageRecord record = new MessageRecord();
        long fromUin = Long.valueOf(this.messageStore.getCurrentUin()).longValue();
        // Both uin and the current uin must be numeric strings, because Long.valueOf throws
        // NumberFormatException otherwise. The record is stored whether or not the network is
        // available.
        record.init(fromUin, Long.valueOf(uin).longValue(), fromUin, msg, (int) MessageCache.getMessageCorrectTime(), -1000, 1001, shmsgseq);
        record.shmsgseq = shmsgseq;
        record.issend = 1;
        record.isread = true;
        if (!bNet) {
            // Offline messages are stored with extraflag 32768 and never sent from here.
            record.extraflag = 32768;
        }
        long dbid = this.messageStore.getMessageFacade().addMessage(record, this.messageStore.getCurrentUin());
        // A message addressed to the current uin is stored but not sent. Sending also requires the
        // network check made at the start.
        if (bNet && (uin == null || !uin.equals(this.messageStore.getCurrentUin()))) {
            sendMessageWithRetry(uin, originalMsg, type, colorId, shmsgseq, dbid);
        }
    }

    public void sendMessageWithRetry(String uin, String originalMsg, byte type, String colorId, long shmsgseq, long dbid) {
        SendMessageHandler sendHandler = new SendMessageHandler();
        for (long i = 0; i < 3; i++) {
            // This posts three attempts, at 0, 30000 and 60000 ms. Each runnable gets its index i,
            // so it can tell which attempt it is.
            sendHandler.postDelayed(new DelayedSendRunnable(this, i, uin, originalMsg, type, colorId, shmsgseq, dbid), i * 30000L);
        }
        // The handler is registered under shmsgseq only after all three posts, so a lookup by that
        // sequence finds the handler with every attempt queued.
        addSendMessageHandler(shmsgseq, sendHandler);
    }

    public void sendAccostMessageDefault(String uin, String originalMsg, byte type, String colorId, long shmsgseq, long dbid) {
        // The timeout works out to 480000 * 3 / 3 - 3 * 2000 = 474000 ms. hello is true while the
        // last message of type 1001 with this uin has no reply.
        sendAccostClientMsg(uin, originalMsg, type, !this.messageStore.getMessageFacade().getLastMessage(uin, 1001).hasReply, colorId, shmsgseq, dbid, ((480000L * 3L) / 3L) - (3L * 2000L));
    }

    public void sendAccostClientMsg(String uin, String originalMsg, byte type, boolean hello, String colorId, long shmsgseq, long dbid, long timeout) {
        ToServiceMsg msg = createServiceMsg("AccostSvc.ClientMsg");
        // startTime records when the request was built, and timeOut travels in the extras as well
        // as on the message itself.
        msg.extraData.putLong("startTime", System.currentTimeMillis());
        msg.extraData.putLong("to", Long.valueOf(uin).longValue());
        msg.extraData.putString("msg", originalMsg);
        msg.extraData.putByte("cType", type);
        msg.extraData.putBoolean("hello", hello);
        msg.extraData.putString("pyNickname", colorId);
        msg.extraData.putLong("dbid", dbid);
        msg.extraData.putLong("msgSeq", shmsgseq);
        msg.extraData.putLong("timeOut", timeout);
        msg.setTimeout(timeout);
        sendServiceMsg(msg);
    }

    public void insertBlackList(String insertUin) {
        ToServiceMsg msg = createServiceMsg("AccostSvc.ReqInsertBlackList");
        msg.extraData.putString("insertUin", insertUin);
        sendServiceMsg(msg);
    }

    public void deleteBlackList(String deleteUin) {
        ToServiceMsg msg = createServiceMsg("AccostSvc.ReqDeleteBlackList");
        msg.extraData.putString("deleteUin", deleteUin);
        sendServiceMsg(msg);
    }

    public void getBlackList(long lNextMid) {
        ToServiceMsg msg = createServiceMsg("AccostSvc.ReqGetBlackList");
        msg.extraData.putLong("lNextMid", lNextMid);
        sendServiceMsg(msg);
    }

    private PicTransferMode computePushPreviewState(boolean serverPushPreview) {
        // The mode stays UNKNOW only when both the server flag and the client setting are false.
        PicTransferMode pic_mode = PicTransferMode.UNKNOW;
        boolean canPushPreview = PreferenceManager.getDefaultSharedPreferences(BaseApplication.getContext()).getBoolean(BaseApplication.getContext().getString(2131493216), true);
        // Network type 1 overrides the stored preference. sendPushPicturePreviewMsg applies the
        // same rule.
        if (NetworkUtil.getNetworkType(BaseApplication.getContext()) == 1) {
            canPushPreview = true;
        }
        logVerbose("serverPushPreview: " + serverPushPreview + " canPushPreview: " + canPushPreview);
        if (serverPushPreview && canPushPreview) {
            pic_mode = PicTransferMode.SERVER_CLIENT_AGREEMENT;
        } else if (serverPushPreview && !canPushPreview) {
            pic_mode = PicTransferMode.SERVER_ON_CLIENT_OFF;
        } else if (!serverPushPreview && canPushPreview) {
            pic_mode = PicTransferMode.SERVER_OFF_CLIENT_ON;
        }
        // Every call also sends the ProfileService sync as a side effect, whatever mode results.
        sendPushPicturePreviewMsg();
        return pic_mode;
    }

    public void sendPushPicturePreviewMsg() {
        boolean isPush = true;
        if (NetworkUtil.getNetworkType(BaseApplication.getContext()) != 1) {
            isPush = PreferenceManager.getDefaultSharedPreferences(BaseApplication.getContext()).getBoolean(BaseApplication.getContext().getString(2131493216), true);
        }
        logVerbose("sendPushPicturePreviewMsg isPush: " + isPush);
        sendPushPicSwitch(isPush);
    }

    private void sendPushPicSwitch(boolean isPush) {
        byte b;
        // The service takes the switch as a byte, 1 for on and 0 for off.
        if (isPush) {
            b = 1;
        } else {
            b = 0;
        }
        ToServiceMsg msg = createServiceMsg("ProfileService.SyncReq");
        msg.extraData.putString("selfuin", this.messageStore.getCurrentUin());
        msg.extraData.putByte("cIfPushPic", b);
        sendServiceMsg(msg);
    }

    private void reportRetrySendStatistics(ToServiceMsg toServiceMsg, FromServiceMsg fromServiceMsg) {
        if (toServiceMsg != null) {
            // If msfStartTime is missing, Bundle returns 0, which is below 1, so the cost is
            // reported as 0 rather than the full epoch time.
            long timeCost = toServiceMsg.extraData.getLong("msfStartTime") < 1 ? 0 : System.currentTimeMillis() - toServiceMsg.extraData.getLong("msfStartTime");
            HashMap<String, String> billMap = new HashMap<>();
            billMap.put("retrySendOfflinePictureCount", String.valueOf(toServiceMsg.extraData.getInt("retryIndex", 0)));
            // resultCode and serviceCmd are only present when a response arrived. On a timeout the
            // bill map holds just the retry count.
            if (fromServiceMsg != null) {
                billMap.put("resultCode", String.valueOf(fromServiceMsg.getResultCode()));
                billMap.put("serviceCmd", String.valueOf(fromServiceMsg.getServiceCmd()));
            }
            String msfTag = toServiceMsg.extraData.getString("msfTag");
            StatisticCollector.getInstance(BaseApplication.getContext()).reportPerformance(this.messageStore.getCurrentUin(), msfTag, false, timeCost, 0, billMap, "");
        }
    }

    private void logDebug(String tag, String detail) {
        // These logs are emitted only while debugEnabled is set.
        if (this.debugEnabled) {
            QLog.d(tag, detail);
        }
    }

    public void getGroupMsg(String groupUin, long endSeq, long beginSeq) {
        ToServiceMsg msg = createServiceMsg("MessageSvc.GetGroupMsg");
        msg.extraData.putString("groupuin", groupUin);
        msg.extraData.putLong("beginSeq", endSeq);
        msg.extraData.putLong("endSeq", beginSeq);
        msg.extraData.putByte("groupMsgRoam", (byte) 1);
        sendServiceMsg(msg);
    }

    public void getRoamMsgInOneDay(String touin, long time, short readcnt, Bundle bundle) {
        Pair pair = this.messageCache.getRoamMsgPair(Long.valueOf(touin));
        long rand = 0;
        if (pair != null) {
            rand = ((Long) pair.second).longValue();
            QLog.d("MessageHandler", "getRoamMsgInOneDay rand=" + rand);
        }
        getRoamMsgInOneDayAt(touin, time, readcnt, bundle, rand);
    }

    public void getRoamMsgInOneDayAt(String touin, long time, short readcnt, Bundle bundle, long rand) {
        // A rand of 0 means "look it up". If the cache has no pair for touin, 0 is sent as the
        // random value. touin must be numeric for Long.valueOf.
        if (rand == 0) {
            Pair pair = this.messageCache.getRoamMsgPair(Long.valueOf(touin));
            if (pair == null) {
                rand = 0;
            } else {
                rand = ((Long) pair.second).longValue();
                QLog.d("MessageHandler", "getRoamMsgInOneDay rand=" + rand);
            }
        }
        logVerbose("getRoamMsgInOneDay:" + time);
        // A time of 0 is replaced by the corrected current message time before the request is
        // built.
        if (time == 0) {
            time = MessageCache.getMessageCorrectTime();
        }
        ToServiceMsg msg = createServiceMsg("MessageSvc.GetRoamMsgInOneDay");
        msg.extraData.putString("uin", touin);
        msg.extraData.putLong("reqLastMsgTime", time);
        msg.extraData.putLong("random", rand);
        msg.extraData.putShort("readcnt", readcnt);
        if (bundle != null) {
            msg.extraData.putBundle("context", bundle);
        }
        sendServiceMsg(msg);
    }

    public void getRoamMsg(String touin, long time, short readcnt, byte[] sig, byte[] pwd) {
        // Math.random() is in [0, 1), so this gives 1 to 100001 inclusive after rounding.
        long rand = Math.round((Math.random() * 100000) + 1);
        if (time == 0) {
            time = MessageCache.getMessageCorrectTime();
        }
        ToServiceMsg msg = createServiceMsg("MessageSvc.GetRoamMsg");
        msg.extraData.putString("uin", touin);
        msg.extraData.putLong("reqLastMsgTime", time);
        msg.extraData.putLong("random", rand);
        msg.extraData.putShort("readcnt", readcnt);
        msg.extraData.putByteArray("sig", sig);
        msg.extraData.putByteArray("pwd", pwd);
        msg.extraData.putShort("readcnt", readcnt);
        sendServiceMsg(msg);
    }

    public void getRoamMsgByTime(String touin, long beginTime, long rand, short beginCnt) {
        ToServiceMsg msg = createServiceMsg("MessageSvc.GetRoamMsgByTime");
        msg.extraData.putString("uin", touin);
        msg.extraData.putLong("lBeginTime", beginTime);
        msg.extraData.putLong("reqBeginTime", rand);
        msg.extraData.putLong("lEndTime", rand);
        msg.extraData.putShort("shMaxCnt", beginCnt);
        sendServiceMsg(msg);
    }

    public void getRoamMsgByNum(String touin, long time, short readcnt) {
        long rand = Math.round((Math.random() * 100000) + 1);
        if (time == 0) {
            time = MessageCache.getMessageCorrectTime();
        }
        ToServiceMsg msg = createServiceMsg("MessageSvc.GetRoamMsgByNum");
        msg.extraData.putString("uin", touin);
        msg.extraData.putLong("reqLastMsgTime", time);
        msg.extraData.putLong("random", rand);
        msg.extraData.putShort("readcnt", readcnt);
        sendServiceMsg(msg);
    }

    public void setRoamMsgAllUser(short shType, byte cValue) {
        ToServiceMsg msg = createServiceMsg("MessageSvc.SetRoamMsgAllUser");
        msg.extraData.putShort("shType", shType);
        msg.extraData.putByte("cValue", cValue);
        sendServiceMsg(msg);
    }

    public void setRoamMsg(short type, ArrayList roamInfo) {
        if (roamInfo.size() > 30) {
            roamInfo.removeAll(roamInfo.subList(29, roamInfo.size() - 1));
        }
        ToServiceMsg msg = createServiceMsg("MessageSvc.SetRoamMsg");
        msg.extraData.putShort("shType", type);
        msg.extraData.putParcelable("roamInfo", new RoamInfoListWrapper(roamInfo));
        sendServiceMsg(msg);
    }

    public void delRoamMsg(String frienduin) {
        ToServiceMsg msg = createServiceMsg("MessageSvc.DelRoamMsg");
        msg.extraData.putString("uin", frienduin);
        sendServiceMsg(msg);
    }

    public void delRoamMsgByDay(String frienduin, long time) {
        ToServiceMsg msg = createServiceMsg("MessageSvc.DelRoamMsgByDay");
        msg.extraData.putString("uin", frienduin);
        msg.extraData.putLong("time", time);
        sendServiceMsg(msg);
    }

    public void delRoamMsgByTime(long beginTime, long time) {
        ToServiceMsg msg = createServiceMsg("MessageSvc.DelRoamMsgByTime");
        msg.extraData.putLong("lBeginTime", beginTime);
        msg.extraData.putLong("lEndTime", time);
        sendServiceMsg(msg);
    }

    private void handleSetRoamMsgResp(ToServiceMsg toServiceMsg, FromServiceMsg fromServiceMsg, SvcResponseSetRoamMsg setRoamMsgResp) {
        // Success requires a non-null response with cReplyCode 0. The type 1005 is shared with
        // both failure handlers below.
        reportResultSimple(1005, setRoamMsgResp != null && setRoamMsgResp.cReplyCode == 0, null, true);
    }

    private void onSetRoamMsgFailed(ToServiceMsg toServiceMsg, FromServiceMsg fromServiceMsg) {
        reportResultSimple(1005, false, null, false);
    }

    private void onRoamMsgFailed(ToServiceMsg toServiceMsg, FromServiceMsg fromServiceMsg) {
        reportResultSimple(1005, false, null, false);
    }

    private void handleDelRoamMsgResp(ToServiceMsg toServiceMsg, FromServiceMsg fromServiceMsg, SvcResponseDelRoamMsg rsp) {
        boolean isSuccess = false;
        // The success line is logged only when the reply code is 0.
        if (rsp != null && rsp.cReplyCode == 0) {
            isSuccess = true;
            QLog.d("MessageHandler", "handleDelRoamResp isSuccess = " + isSuccess + " , cReplyCode = " + (int) rsp.cReplyCode);
        }
        // The last argument is true for handled responses and false in the failure handlers.
        reportResultSimple(1003, isSuccess, null, true);
    }
}
