package com.tencent.qqlite.app;
import AccostSvc.RespClientMsg;
import AccostSvc.RespGetBlackList;
import AccostSvc.SvrMsg;
import MessageSvcPack.SvcResponseSendMsg;
import MessageSvcPack.SvcResponseSendVoiceReq;
import MessageSvcPack.stConfNumInfo;
import android.os.HandlerThread;
import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.common.config.AppSetting;
import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.ToServiceMsg;
import com.tencent.qphone.base.util.BaseApplication;
import com.tencent.qphone.base.util.QLog;
import com.tencent.qqlite.app.MessageObserver.StatictisInfo;
import com.tencent.qqlite.data.AppShareID;
import com.tencent.qqlite.data.OpenID;
import com.tencent.qqlite.filemanager.core.OnlineFileSessionMgrCenter;
import com.tencent.qqlite.model.FriendManager;
import com.tencent.qqlite.service.message.MessageCache;
import com.tencent.qqlite.service.message.MessageFactoryReceiver.SendPicRespStruct;
import com.tencent.qqlite.service.message.MessageFactoryReceiver.SigStruct;
import com.tencent.qqlite.statistics.StatisticCollector;
import com.tencent.qqlite.utils.SendMessageHandler;
import com.tencent.sc.app.MsgNotifacation;
import com.tencent.sc.qzonepush.QQService.SvcMsgInfo;
import com.tencent.sc.qzonepush.QQService.SvcMsgPush;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import unnamed.AccostRequestHandler;
import unnamed.ClientPushFlags;

public class MessageHandler extends BusinessHandler {
    
    /**
     * Read once when the class loads; changing AppSetting later does not switch the protocol
     * unless this field is reassigned.
     */
    public static boolean isDebugGetMsgPB = AppSetting.usePbProtocol; // 获取离线消息是否使用pb方式
    public static boolean isParallelMode = AppSetting.useParallelMode;
    
    private final int[] msgTypeCodes;
    
    private final byte channelType2;
    private final byte channelType3;
    private final byte channelTypeC;
    private final byte sendType;
    private final int batchSize2;
    private final int batchSize3;
    private final int maxRetry;
    
    HandlerThread handlerThread;
    
    public MessageCache messageCache;
    
    private final HashSet seenKeys;
    private OnlineFileSessionMgrCenter fileSessionCenter;
    private final int batchLimit;
    private final int maxBatchCount;
  
    /** 讨论组获取离线消息的队列 */
    private final ArrayList discussMsgQueue;
    
    private int retryCount3;
    private int lastMsgCount;
    private int errorCount;

    private int sendState;
    private int getMsgRetryCount;
    
    private boolean destroyed;
    
    AccostRequestHandler accostRequest;
    Comparator msgComparator;
    private int discNumErrorCount;
    
    private HashMap pendingMap;
    private ArrayList pendingList;

    private void handleCliNotifyPush(final ToServiceMsg toServiceMsg,
            final FromServiceMsg fromServiceMsg, Object data)
    {
        // Flags from all entries are gathered first, so one push triggers at most one C2C fetch
        // however many entries it carries. Types other than 0x1, 0x2, 0x4 and 0x200 are ignored.
        SvcMsgPush info = (SvcMsgPush)data;
        final ArrayList<SvcMsgInfo> list = info.vecMsgInfos;
        // A null or empty list ends handling with no fetch.
        if(list == null || list.size()<=0)return;
        ClientPushFlags cliPushFlags = new ClientPushFlags(this);
        long fromUin;
        int msgType;
        byte[] msgByteInfo;
        byte[] nickName;
        byte[] faceId;
        for (SvcMsgInfo svcMsgInfo : list) {
            fromUin = svcMsgInfo.lFromUin;
            msgType = svcMsgInfo.iMsgType;
            msgByteInfo = (byte[]) svcMsgInfo.msgByteInfos.get("msgByteInfo");
            nickName = (byte[]) svcMsgInfo.msgByteInfos.get("nickName");
            faceId = (byte[]) svcMsgInfo.msgByteInfos.get("faceId");
            QLog.d("MessageHandler", "handleCliNotifyPush msgType: " + msgType + " fromuin: "
                    + fromUin);
            switch (msgType) {
				case 0x2:{
				    cliPushFlags.hasType2Push = true;
				}break;
				case 0x1:{
				    cliPushFlags.hasType1Push = true;
				}break;
				case 0x4:{
				    cliPushFlags.hasType4Push = true;
				}break;
				case 0x200:{
				    byte[] discussId = (byte[]) svcMsgInfo.msgByteInfos.get("discussUIN");
				    // The discussion uin bytes are decoded with the platform default charset.
				    cliPushFlags.discussionUins.add(new String(discussId));
				    cliPushFlags.hasDiscussionPush = true;
				}break;
			}
        }
        dispatchClientPushFlags(cliPushFlags);
    }
    
    
    private void dispatchClientPushFlags(ClientPushFlags cliPush) {
        // Types 1, 2 and 4 share a single C2C fetch. The new-message flag is set under the
        // msgTypeCodes lock before the fetch starts.
        if(cliPush.hasType1Push||cliPush.hasType4Push||cliPush.hasType2Push){
            synchronized (msgTypeCodes) {
                setNewMsgFlag(true);
            }
            // isDebugGetMsgPB picks the PB protocol or the older one for the same fetch.
            if(isDebugGetMsgPB){
                getC2CMessagePb((byte)1,null,0,false,false,false);
            }else{
                getC2CMessage((byte)1,null,0,false,false,false);
            }
        }
        if(cliPush.hasDiscussionPush){
            DiscussionHandler dh = (DiscussionHandler) app
            .getBusinessHandler(7); 
        
            for (String premise : (ArrayList<String>) cliPush.discussionUins) {
                // Discussion info is requested only when it is not cached locally, but the message
                // count is pulled for every pushed uin. Long.valueOf throws NumberFormatException
                // if the uin is not numeric.
                if (((FriendManager) app
                        .getManager("FRIEND_MANAGER")).findDiscussionInfo(premise) == null) {
                    dh.getDiscussInfo(Long.valueOf(premise).longValue());
                }
                pullDiscussionMsgNum(premise);
            }
        }
        if(cliPush.hasNotification){
            MsgNotifacation.getInstance(app).showNotification(app, 1, cliPush.notificationContent);
        }
    }

    /**
     * 发送AccostSvc.SvrMsg请求
     * */
    private void sendAccostRequest(SvrMsg reqMsg) {
        ToServiceMsg toMsg = createToServiceMsg("AccostSvc.SvrMsg");
        toMsg.extraData.putSerializable("SvrMsg", reqMsg);
        send(toMsg);
    }

    private void handleBlackListResp(ToServiceMsg toServiceMsg,
            FromServiceMsg fromServiceMsg, Object content)
    {
        // Anything other than result code 1000 with a body, or a non-zero reply code on any page,
        // reports failure once and stops paging.
        if (fromServiceMsg.getResultCode() == 1000 && content != null) {
            RespGetBlackList respGetBlackList = (RespGetBlackList) content;
            if (respGetBlackList.stHeader.eReplyCode == 0) {
                int size = respGetBlackList.vBlackListUin.size();
                if (size > 0) {
                    FriendsManagerImp friendManager = (FriendsManagerImp) app
                            .getManager("FRIEND_MANAGER");
                    for (int i = 0; i < size; i++) {
                        long uin = ((Long) respGetBlackList.vBlackListUin.get(i))
                                .longValue();
                        String id = uin + "";
                        // Uins already in the blacklist are skipped, so a page that repeats
                        // entries adds no duplicates.
                        if (!friendManager.isInBlackList(id)) {
                            friendManager.addToBlackList(id);
                        }
                    }
                }
                // The blacklist arrives in pages. lNextMid -1 marks the last page, and only then
                // is success reported. Any other value requests the next page from that mark.
                if (respGetBlackList.lNextMid == -1) {
                    if (app.accostObserver != null)
                        app.accostObserver.onGetBlackListResult(true);
                } else {
                    getBlackList(respGetBlackList.lNextMid);
                }
            } else {
                if (app.accostObserver != null)
                    app.accostObserver.onGetBlackListResult(false);
            }
        } else {
            if (app.accostObserver != null)
                app.accostObserver.onGetBlackListResult(false);
        }
    }

    private void handleSendCltMsgResp(ToServiceMsg toServiceMsg,
            FromServiceMsg fromServiceMsg, Object content)
    {
        RespClientMsg response = (RespClientMsg)content;
        if(response==null)
            handleAccostClientMsg(toServiceMsg, fromServiceMsg);
        long startTime = toServiceMsg.extraData.getLong("startTime", 0);
        long msgSeq = toServiceMsg.extraData.getLong("msgSeq");
        long uniSendMsgCookie = toServiceMsg.extraData.getLong("dbid",-1);
        long touin = toServiceMsg.extraData.getLong("to");
        long timeOut = toServiceMsg.extraData.getLong("timeOut");
        cancelSendHandler(msgSeq);
        
        if(response!=null&&response.stHeader.eReplyCode!=0){
            Object[] args = new Object[] {
                    String.valueOf(touin), 1001, response.stHeader.eReplyCode,
                    null, timeOut, uniSendMsgCookie
            };
            String key = "" + touin;
            // dbid defaults to -1 when absent, and then the failure is neither flagged on the
            // stored message nor reported.
            if (uniSendMsgCookie >= 0) {
                app.getMsgStore()
                        .setMsgExtraFlag(key, 1001, uniSendMsgCookie,
                                32768);
                reportResultSimple(3001, false, args, true);
            }
        }else{
            // 成功后从队列中删除
            MessageCache.getMsgSending().remove("" + toServiceMsg.extraData.getLong("dbid")
                    + toServiceMsg.extraData.getLong("to") + "1001");
            forwardResult(6003, true, new String[] {
                    String.valueOf(toServiceMsg.extraData.getLong("to")),
                    "" + toServiceMsg.extraData.getLong("dbid")
                            + toServiceMsg.extraData.getLong("to") + "1001"});
        }
        // The performance record counts as success only when the transport succeeded and a body
        // was decoded. The size is 0 when there is no buffer.
        StatisticCollector.getInstance(BaseApplication.getContext()).reportPerformance(
                app.getAccount(),
                "actSendCltMsg",
                (fromServiceMsg.isSuccess() && content != null),
                System.currentTimeMillis() - startTime,
                fromServiceMsg.getWupBuffer() == null ? 0
                        : fromServiceMsg.getWupBuffer().length, null, "");
    }

    private void handleSendDiscussionMsgResp(final ToServiceMsg toMsg,
            final FromServiceMsg fromMsg, final Object data)
    {
        // A null body returns before the handler is looked up, so no result, statistic or cancel
        // happens for this send.
        if (data == null)
            return;
        boolean success = false;
        SvcResponseSendMsg response = (SvcResponseSendMsg) data;
        final byte replyCode = response.cReplyCode;
        logVerbose("---->>handleSendDiscussionMsgResp: replyCode:" + replyCode);

        // updateSendResult reads "ServerReplyCode" back from fromMsg, so it has to be stored
        // before that call.
        fromMsg.extraData.putLong("ServerReplyCode", replyCode);
        // 帮发送方添加统计信息
        updateSendResult(toMsg, fromMsg);

        long msgSeq = toMsg.extraData.getLong("msgSeq");
        SendMessageHandler handler = getSendHandler(msgSeq);
        if (handler != null) {
            boolean needRetry = false;

            // A reply code of -1 may start a resend. In that case return at once, leaving the
            // handler registered and the cached message in place for the next attempt.
            if (replyCode == -1) {
                needRetry = shouldRetrySend(handler, "server");
            }

            if (needRetry)
                return;

            // Only 0 counts as success. The listed codes and every other code fall through with
            // success left false and take the failure branch.
            switch (replyCode) {
                case 0:
                    success = true;
                    break;
                case 35:
                case 101:
                case 102:
                case 103:
                case 104:
                    success = false;
                    break;
            }

            if (success) {
                // success, delete msg cache
                MessageCache.getMsgSending().remove(
                        toMsg.extraData.getLong("dbid")
                                + toMsg.extraData.getString("uToUin")
                                + "3000");

                forwardResult(
                        6003,
                        true,
                        new String[] {
                                toMsg.extraData.getString("uToUin"),
                                toMsg.extraData.getLong("dbid")
                                        + toMsg.extraData.getString("uToUin")
                                        + "3000"
                        });

            } else {
                Object[] args = new Object[] { toMsg.extraData.getString("uToUin"),
                        3000,
                        (int) response.cReplyCode,
                        toMsg.getAttribute("sendmsgHandler"),
                        toMsg.extraData.getLong("timeOut"),
                        toMsg.extraData.getLong("dbid")
                };
                markMessageSendFailed(args, fromMsg.getUin());
                reportResultSimple(3008, false, args, true);

                if (response.vErrMsg != null) {
                    QLog.d("MessageHandler", "send dicussion msg failed: "
                            + new String(response.vErrMsg));
                }
            }
            if (toMsg.extraData.getBoolean("RichNotify", false)) {
                int iRetryIndex = toMsg.extraData.getInt("retryIndex", 0);
                StatictisInfo stInfo = new StatictisInfo();
                if (success) {
                    stInfo.errorCode = (int) fromMsg.getResultCode();
                    stInfo.retryIndex = iRetryIndex;
                } else {
                    stInfo.errorCode = (int)2900;
                    stInfo.retryIndex = iRetryIndex;
                    stInfo.serverReplyCode = (int) replyCode;
                }
                notifyRequestResult(toMsg, 5006, success, new Object[] {
                        stInfo
                });
            }

            // 发送回包的时候上报
            reportDiscussSendStat(toMsg, fromMsg, true);

            // Cancel the send handler only after the statistics report, because reportSendStat
            // looks the handler up by msgSeq to read its retry details and total time; cancelling
            // first would report the raw startTime duration with no retry info.
            cancelSendHandler(msgSeq);
        }

    }

    private void updateSendResult(ToServiceMsg msg, FromServiceMsg failMsg) {
        ToServiceMsg req = msg;
        FromServiceMsg rsp = failMsg;

        if (req == null || rsp == null) {
            QLog.d("WMJ", "req or resp is null");
            return;
        }

        if (!req.extraData.containsKey("msgSeq")) {
            QLog.d("WMJ", "no msgSeq");
            return;
        }

        long seq = req.extraData.getLong("msgSeq");
        long iRetryIndex = req.extraData.getInt("retryIndex", 0);
        long lResultCode = rsp.getResultCode();
        // Long.MAX_VALUE is the default when no server code was stored, so it can be told apart
        // from a real reply code of 0.
        long iServerReplyCode = rsp.extraData.getLong("ServerReplyCode",
                Long.MAX_VALUE);

        SendMessageHandler handler = getSendHandler(seq);
        if (handler != null) {
            handler.updateResult((int) iRetryIndex, lResultCode, iServerReplyCode,
                    getTimeConsume(req, rsp));
        } else {
            QLog.d("WMJ", "can not found handler");
        }
    }

    /**
     * 计算各个阶段耗时<br>
     * 发包准备发包网络 等待回包网络回包 回包处理
     */
    public static String[] getTimeConsume(ToServiceMsg req, FromServiceMsg rsp) {
        if (req == null || rsp == null) {
            return null;
        }

        String[] timeConsume = new String[7];

        long sendStartTime = req.extraData.getLong("startTime", 0);// 发包开始时间

        long sendAtAPP = rsp.extraData.getLong("timestamp_app2msf_atAppSite",
                0);// 0 时间戳app2msf消息发送到msf的时间（app侧记录）
        long sendAtMsf = rsp.extraData.getLong("timestamp_app2msf_atMsfSite",
                0);// 1 时间戳app2msf消息发送到msf的时间（msf侧记录）

        long sendAtBag = rsp.extraData.getLong("timestamp_msf2net_atMsfSite",
                0);// 2 时间戳msf2net消息从网路层的发送出去的时间（msf侧记录）

        long recvAtBag = rsp.extraData.getLong("timestamp_net2msf_atMsfSite",
                0);// 3 时间戳net2msf消息到达msf的时间（msf侧记录）
        long recvAtMsf = rsp.extraData.getLong("timestamp_msf2app_atMsfSite",
                0);// 4 时间戳msf2app消息从msf发送的app的时间（msf侧记录）
        long recvAtAPP = rsp.extraData.getLong("timestamp_msf2app_atAppSite",
                0);// 5 时间戳msf2app消息到达app的时间（app侧记录）

        long cRecvStopTime = System.currentTimeMillis();// 收包回调结束时间

        /*** 单个阶段时间计算 ***/
        timeConsume[1] = String.valueOf(cRecvStopTime - sendStartTime);
        // Slots 2 to 4 are computed even when a timestamp is missing (0), so those values can come
        // out very large or negative. Only the detail chains below skip zero timestamps.
        timeConsume[2] = String.valueOf(recvAtBag - sendAtBag);// 网络耗时
        timeConsume[3] = String.valueOf(sendAtBag - sendStartTime);// 发包耗时
        timeConsume[4] = String.valueOf(cRecvStopTime - recvAtBag);// 回包耗时

        /*** 发包阶段时间明细 ***/
        StringBuilder stringBuilder = new StringBuilder();
        long stage1 = sendStartTime;
        stringBuilder.append("handler");
        // A zero timestamp drops that stage, and the next stage is measured from the last non-zero
        // one.
        if (sendAtAPP != 0) {
            stringBuilder.append("|").append(String.valueOf(sendAtAPP -
                    sendStartTime))
                    .append("|").append("app");
            stage1 = sendAtAPP;
        }
        if (sendAtMsf != 0) {
            stringBuilder.append("|").append(String.valueOf(sendAtMsf - stage1))
                    .append("|").append("msf");
            stage1 = sendAtMsf;
        }
        if (sendAtBag != 0) {
            stringBuilder.append("|").append(String.valueOf(sendAtBag - stage1))
                    .append("|").append("net");
            stage1 = sendAtBag;
        }

        timeConsume[5] = stringBuilder.toString();
        /*** 接包阶段时间明细 ***/
        stringBuilder = new StringBuilder();
        stage1 = recvAtBag;
        stringBuilder.append("net");
        if (recvAtMsf != 0) {
            stringBuilder.append("|").append(String.valueOf(recvAtMsf - stage1))
                    .append("|").append("msf");
            stage1 = recvAtMsf;
        }
        if (recvAtAPP != 0) {
            stringBuilder.append("|").append(String.valueOf(recvAtAPP - stage1))
                    .append("|").append("app");
            stage1 = recvAtAPP;
        }
        stringBuilder.append("|").append(String.valueOf(cRecvStopTime -
                stage1)).append("|")
                .append("handler");

        timeConsume[6] = stringBuilder.toString();

        /*** 最终发包阶段时间明细 ***/
        StringBuilder finalBuilder = new StringBuilder();
        finalBuilder.append("{");
        finalBuilder.append("total:").append(timeConsume[1]).append(",");
        finalBuilder.append("net:").append(timeConsume[2]).append(",");
        finalBuilder.append("send:").append(timeConsume[3]).append(",");
        finalBuilder.append("recv:").append(timeConsume[4]).append(",");
        finalBuilder.append("sendDetail:").append(timeConsume[5]).append(",");
        finalBuilder.append("recvDetail:").append(timeConsume[6]);
        finalBuilder.append("}");
        timeConsume[0] = finalBuilder.toString();
        return timeConsume;
    }

    private void reportDiscussSendStat(ToServiceMsg req, FromServiceMsg rsp,
            boolean outSuc)
    {
        if (req == null || rsp == null)
            return;

        int type = req.extraData.getByte("cBodyType", (byte) -1);
        // Only cBodyType 0 is reported. A missing value defaults to -1 and is skipped.
        if (type != 0)
            return;

        byte[] b = req.extraData.getByteArray("vMsg");

        reportSendStat("actSendDiscussProcess", outSuc,
                b == null ? 0 : b.length, req, rsp);
    }

    private void reportC2CSendStat(ToServiceMsg req, FromServiceMsg rsp,
            boolean outSuc)
    {
        if (req == null || rsp == null)
            return;

        // Binary picture sends are excluded from the C2C text statistics.
        if (req.extraData.getByte("binaryPic", (byte) 0) == 1)
            return;

        String content = req.extraData.getString("msgcontent");
        reportSendStat("actSendC2CProcess", outSuc, content == null
                ? 0 : content.getBytes() == null ? 0 : content.getBytes().length, req, rsp);
    }

    private void reportGroupSendStat(ToServiceMsg req, FromServiceMsg rsp,
            boolean outSuc)
    {
        if (req == null || rsp == null)
            return;
        long type = req.extraData.getLong("msgtype", -1);
        // Only msgtype 1000 is reported. A missing value defaults to -1 and is skipped.
        if (type != 1000)
            return;

        String msg = req.extraData.getString("group_msg");
        reportSendStat("actSendGroupProcess", outSuc, msg == null
                ? 0 : msg.getBytes() == null ? 0 : msg.getBytes().length, req, rsp);
    }

    private void reportSendStat(String event, boolean isSuc,
            long size, ToServiceMsg req, FromServiceMsg rsp)
    {
        HashMap<String, String> map = new HashMap<String, String>();
        long lResultCode = rsp.getResultCode();
        long iServerReplyCode = rsp.extraData.getLong(
                "ServerReplyCode", 0);

        // Any server reply code other than 0 and -15 replaces the transport result with 2900 and
        // is recorded separately in param_ServerReplyCode.
        if (iServerReplyCode != 0 && iServerReplyCode != -15) {
            lResultCode = (long) 2900;
            map.put("param_ServerReplyCode", "" + rsp.extraData.getLong(
                    "ServerReplyCode"));
        }

        map.put("param_FailCode", "" + lResultCode);

        long iRetryIndex = req.extraData.getInt("retryIndex", 0);
        map.put("param_retryIndex", Long.toString(iRetryIndex));

        long iEntTime = req.extraData.getLong("startTime", 0);
        long cRecvStopTime = System.currentTimeMillis();

        // A startTime below 1 means no start time was recorded, so the duration is reported as 0
        // rather than as the whole clock value.
        if (iEntTime < 1) // startTime为0表示请求没有记录开始时间
            iEntTime = 0;
        else
            iEntTime = cRecvStopTime - iEntTime;

        String detail = "";

        if (req.extraData.containsKey("msgSeq")) {
            SendMessageHandler handler = getSendHandler(req.extraData
                    .getLong("msgSeq"));
            if (handler != null) {
                detail = handler.toString();
                map.put("param_retryInfo", detail);
                // While the handler is still registered, its total time across all retries
                // replaces the single-attempt duration.
                iEntTime = handler.getTotalTime(cRecvStopTime);
            }
        }

        StatisticCollector.getInstance(
                BaseApplication.getContext()).reportPerformance(
                app.getAccount(),
                event,
                isSuc,
                iEntTime,
                size,
                map, "");

        QLog.d("WMJ",
                "Statistics TAG[" + event + "]  success["
                        + isSuc + "] duration["
                        + iEntTime + "ms]" + " retryNum["
                        + iRetryIndex + "]"
                        + " detail[" + detail + "]");
    }

    private void reportGrpTmpSendStat(ToServiceMsg req, FromServiceMsg rsp,
            boolean outSuc)
    {
        if (req == null || rsp == null)
            return;
        HashMap<String, String> map = new HashMap<String, String>();
        long lResultCode = rsp.getResultCode();
        map.put("param_FailCode", "" + lResultCode);

        String content = req.extraData.getString("msgcontent");

        long iEntTime = req.extraData.getLong("startTime");
        long cRecvStopTime = System.currentTimeMillis();

        if (iEntTime < 1) // startTime为0表示请求没有记录开始时间
            iEntTime = 0;
        else
            iEntTime = cRecvStopTime - iEntTime;
        long iRetryIndex = req.extraData.getInt("retryIndex", 0);
        map.put("param_retryIndex", Long.toString(iRetryIndex));
        StatisticCollector.getInstance(
                BaseApplication.getContext())
                .reportPerformance(app.getAccount(),
                        "dim.actSendGrpTmpMsg", outSuc,
                        iEntTime,
                        content == null ? 0 : content.getBytes() == null
                                ? 0 : content.getBytes().length, map, "");

        QLog.d("MessageHandler", "TAG["
                + "dim.actSendGrpTmpMsg"
                + "]  success[" + outSuc + "] duration["
                + iEntTime + "ms]" + " retryNum["
                + iRetryIndex + "]");

    }

    private void reportWpaSendStat(ToServiceMsg req, FromServiceMsg rsp,
            boolean outSuc)
    {
        if (req == null || rsp == null)
            return;
        HashMap<String, String> map = new HashMap<String, String>();
        long lResultCode = rsp.getResultCode();
        map.put("param_FailCode", "" + lResultCode);

        String content = req.extraData.getString("msgcontent");

        long iEntTime = req.extraData.getLong("startTime");
        long cRecvStopTime = System.currentTimeMillis();

        if (iEntTime < 1) // startTime为0表示请求没有记录开始时间
            iEntTime = 0;
        else
            iEntTime = cRecvStopTime - iEntTime;
        long iRetryIndex = req.extraData.getInt("retryIndex", 0);
        map.put("param_retryIndex", Long.toString(iRetryIndex));
        StatisticCollector.getInstance(
                BaseApplication.getContext()).reportPerformance(app.getAccount(),
                "dim.actSendWpaMsg", outSuc,
                iEntTime,
                content == null ? 0 : content.getBytes() == null
                        ? 0 : content.getBytes().length, map, "");

        QLog.d("MessageHandler", "TAG["
                + "dim.actSendWpaMsg"
                + "]  success[" + outSuc + "] duration["
                + iEntTime + "ms]" + " retryNum["
                + iRetryIndex + "]");

    }

    private boolean pullNextDiscussionMsg() {
        stConfNumInfo dcInfo;
        if (discussMsgQueue.size() < 1) {
            if (isParallelMode && !messageCache.isMsgPullDone()) {
            }
            return false;
        }
        dcInfo = (stConfNumInfo) discussMsgQueue.get(0);
        // The head is removed before the pull is tried, so a failed conference is finished and
        // never retried from the queue.
        discussMsgQueue.remove(0);

        boolean isSuccess = pullDiscussionMsg(dcInfo.lConfUin,
                dcInfo.uMemberMsgSeq, dcInfo.uConfMsgSeq, false, true);
        if (!isSuccess) {
            finishDiscMsgResponse(String.valueOf(dcInfo.lConfUin),
                    "getNextPullDiscussionMsg error");
            // On failure, go straight on to the next queued conference. This returns false only
            // once the queue is empty, and the recursion depth equals the number of failures in a
            // row.
            return pullNextDiscussionMsg();
        }
        return true;
    }

    private void handleSendVoiceResp(ToServiceMsg toMsg, FromServiceMsg fromMsg,
            SvcResponseSendVoiceReq rsp)
    {
        FromServiceMsg theDummy = new FromServiceMsg(toMsg.getUin(),toMsg.getServiceCmd());

        if (rsp.cReplyCode == 0)
            theDummy.setMsgSuccess();
        else {
            theDummy.setMsgFail();
        }
        theDummy.extraData.putByte("cChannel", rsp.cChannel);
        theDummy.extraData.putByteArray("vMsg", rsp.vMsg);
        // The result is always sent as successful. Observers must check the reply code in the
        // first argument to tell whether the voice send failed.
        notifyRequestResult(toMsg, 3007,
                true, new Object[] {
                        Byte.valueOf(rsp.cReplyCode),
                        Byte.valueOf(rsp.cChannel), rsp.vMsg
                });
    }

    private void handleSendPicResp(ToServiceMsg toMsg, FromServiceMsg fromMsg,
            SendPicRespStruct content)
    {
        // A body that failed to decode is routed to the general service-error path instead of the
        // observer.
        if (content == null)
            dispatchServiceError(toMsg, fromMsg);
        else
        {
            StatictisInfo stInfo = new StatictisInfo();
            stInfo.errorCode = (int) fromMsg.getResultCode();
            stInfo.retryIndex = (int) toMsg.extraData.getInt("retryIndex", 0);

            notifyRequestResult(toMsg, 5001, true, new Object[] {
                    content, stInfo
            });
        }
    }

    private void handleSigResp(ToServiceMsg toMsg, FromServiceMsg fromMsg,
            SigStruct content)
    {
        if (content == null)
            dispatchServiceError(toMsg, fromMsg);
        else
        {
            app.accostObserver.onReceiveSig(content.sigKey, content.sigValue);
            reportResultSimple(5002, true, null,true);
        }
    }

    public boolean handleGroupFilterError(ToServiceMsg toMsg, FromServiceMsg fromMsg) {
        // Only result code 1003 is handled here. A true return means the command was dealt with;
        // GetGroupMsgNum and GetGroupMsg are absorbed with no further action.
        if(fromMsg.getResultCode() == 1003){
            String cmd = fromMsg.getServiceCmd();
            if ("MessageSvc.GetMsgV4".equalsIgnoreCase(cmd))
            {
                handleGetRoamMessageError(toMsg);
                return true;
            }
            if ("MessageSvc.PbGetMsg".equalsIgnoreCase(cmd)) {
                handleGetRoamMessageError(toMsg);
                return true;
            }

            if ("MessageSvc.BatchSetGroupFilter".equalsIgnoreCase(cmd))
            {
                handleBatchSetGroupFilterError(toMsg, fromMsg);
                return true;
            }

            if ("MessageSvc.BatchGetGroupFilter".equalsIgnoreCase(cmd))
            {
                onGroupFilterFallback(toMsg, fromMsg);
                return true;
            }

            if ("MessageSvc.SetGroupFilter".equalsIgnoreCase(cmd))
            {
                onSetGroupFilterFailed(toMsg, fromMsg);
                return true;
            }

            if ("MessageSvc.GetGroupMsgNum".equalsIgnoreCase(cmd)
                    || "MessageSvc.GetGroupMsg".equalsIgnoreCase(cmd))
            {
                return true;
            }
        }
        return false;
    }

    private boolean isImageFile(String path, int datatype)
    {
        String tempPath = path.toLowerCase();
        int option = datatype;

        // Because && binds tighter than ||, this returns false when datatype is 0 or when the
        // lowercased path ends in none of the five extensions.
        if ((option == 0) || (!tempPath.endsWith(".gif"))
                && !tempPath.endsWith(".png") && !tempPath.endsWith(".jpg")
                && !tempPath.endsWith(".jpeg") && !tempPath.endsWith(".bmp"))
        {
            return false;
        }
        return true;
    }

    private boolean isAmrFile(String path, int datatype)
    {
        String tempPath = path.toLowerCase();
        int option = datatype;

        // Returns true only when datatype is non-zero and the lowercased path ends in ".amr".
        if ((option == 0) || (!tempPath.endsWith(".amr")))
        {
            return false;
        }
        return true;

    }
    
    /**
     * Only these three counters are reset; sendState and getMsgRetryCount keep their values.
     */
    public void resetCounters(){
        retryCount3 = 0;
        
        lastMsgCount = 0;
        errorCount = 0;
    }
    
    public void onDestroy()
    {
        
        // The destroyed flag is set before caches and counters are cleared. The handler thread may
        // never have been created, hence the null check.
        destroyed = true;
        resetCounters();
        resetGetMsgFlag();
        messageCache.clear();
        
        ((DiscussionHandler) app.getBusinessHandler(7)).reset();
        
        ((BaseApplicationImpl)app.getApplication()).cleanUp();
        seenKeys.clear();
        if(handlerThread!=null){
            handlerThread.quit();
        }
    }
    
    public AppShareID getAppShareId(String uin) {
        return messageCache.getAppShareID(uin);
    }
    
    public OpenID getOpenId(String uin) {
        return messageCache.getOpenID(uin);
    }
    
    private void logMsgTrace(String messageRemark, long time,String type,String msg){
        QLog.d("MessageHandler",1,"<"+messageRemark + time);
        String detail = time + "|" + type + "|" + msg;
        // The detail line is logged only when a remark is given. The first log line always prints,
        // showing "null" for a missing remark.
        if(messageRemark!=null){
            logVerbose(messageRemark + detail);
        }
    }
    
    private void logDebugMsg(String event,String msg){
        QLog.d("MessageHandler",2,event);
    }
    
    private void logVerbose(String msg){
        QLog.d("MessageHandler",2,msg);
    }
}
