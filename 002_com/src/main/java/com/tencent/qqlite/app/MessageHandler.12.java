package com.tencent.qqlite.app;

import ActionMsg.MsgBody;
import MessageSvcPack.SvcResponseSendGroupMsg;
import MessageSvcPack.SvcResponseSendMsg;
import PushNotifyPack.RequestPushGroupMsg;

import android.content.Intent;
import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.ToServiceMsg;
import com.tencent.qphone.base.util.QLog;
import com.tencent.qqlite.data.MessageRecord;
import com.tencent.qqlite.data.RecentUser;
import com.tencent.qqlite.service.message.MessageCache;
import com.tencent.qqlite.util.GetAndPushUtil;
import com.tencent.qqlite.utils.ActionMsgUtil;
import com.tencent.qqlite.utils.AppShareIDUtil;
import com.tencent.qqlite.utils.SendMessageHandler;
import com.tencent.qqlite.utils.httputils.PkgTools;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import mqq.manager.ServerConfigManager;
import unnamed.AccostRequestHandler;
import unnamed.GroupMessageDecoder;
import unnamed.GroupPicInfo;
import unnamed.TroopSendHelper;

public class MessageHandler extends BusinessHandler
{
    public MessageCache messageCache;
    private final byte sendType;
    private final byte cRoamStatus;
    private String currentUin;
    private final Map pendingRetries;
    private final int[] msgTypeCodes;
    AccostRequestHandler accostRequest;
    public TroopSendHelper troopHelper;
    private final int maxRetry;
    private int retryCount2;
    private int errorCounter;
    private int sendState;
    private final int batchSize2;
    private HashMap pendingMap;
    private ArrayList pendingList;

    private void handleSendMessageResp(ToServiceMsg paramToServiceMsg, FromServiceMsg paramFromServiceMsg, Object paramObject)
    {
        boolean bOk = false;
        logVerbose("handleSendTroopMessageResp enter");
        String str1 = paramToServiceMsg.extraData.getString("groupuin");
        String str2 = paramToServiceMsg.getServiceCmd();
        long l1 = paramToServiceMsg.extraData.getLong("dbid");
        byte b;
        if (str2.equals("MessageSvc.SendGroupMsg"))
        {
            b = ((SvcResponseSendGroupMsg)paramObject).cReplyCode;
            long l2 = ((SvcResponseSendGroupMsg)paramObject).uSendTime;
        }
        else if (str2.equals("MessageSvc.SendMsg"))
        {
            b = ((SvcResponseSendMsg)paramObject).cReplyCode;
            long l2 = ((SvcResponseSendMsg)paramObject).uSendTime;
        }
        else
        {
            // An unrecognised command leaves the reply code at 0, which the switch below treats as
            // success.
            b = 0;
        }

        logVerbose("---------handleSendTroopMessageResp replyCode:" + b + " retStr:");
        paramFromServiceMsg.extraData.putLong("ServerReplyCode", b);
        updateSendResult(paramToServiceMsg, paramFromServiceMsg);
        long l3 = paramToServiceMsg.extraData.getLong("msgSeq");
        SendMessageHandler localSendMessageHandler = getSendHandler(l3);
        if (localSendMessageHandler != null)
        {
            // A reply code of -1 may hand the message to the retry path; returning here skips
            // every report and keeps the send handler registered for the next attempt.
            if ((b == -1) && (shouldRetrySend(localSendMessageHandler, "server")))
            {
                return;
            }
            // Both response handlers build this six-element array in the same order: group uin, 1,
            // reply code, handler attribute, timeout, dbid. The failure and report calls receive
            // it unchanged.
            Object[] arrayOfObject = { str1, Integer.valueOf(1), Integer.valueOf(b), paramToServiceMsg.getAttribute("sendmsgHandler"), Long.valueOf(paramToServiceMsg.extraData.getLong("timeOut")), Long.valueOf(l1) };
            switch(b)
            {
                case -15:
                case 0:
                    bOk = true;
                    break;
                // Codes 1 to 3 drop the troop and its recent entry, but updateFriendsAfterSend
                // always returns false, so the send is still reported as failed.
                case 1:
                case 2:
                case 3:
                {
                    bOk = updateFriendsAfterSend(str1, arrayOfObject);
                    break;
                }
                default:
                    break;
            }
            handleSendResult(bOk, arrayOfObject, paramToServiceMsg, paramFromServiceMsg, b, l3);
        }
    }

    private boolean updateFriendsAfterSend(String paramString, Object[] paramArrayOfObject) {
        FriendsManagerImp localFriendsManagerImp = (FriendsManagerImp) this.messageStore.getManager("FRIEND_MANAGER");
        localFriendsManagerImp.removeTroop(paramString);
        RecentUser localRecentUser = localFriendsManagerImp.getOrCreateRecentUser(paramString, 1);
        if (localRecentUser != null) {
            localFriendsManagerImp.removeRecentUser(localRecentUser);
        }
        reportResultSimple(1002, true, paramArrayOfObject, true);
        reportResultSimple(2001, true, paramArrayOfObject, true);
        reportResultSimple(2002, true, paramArrayOfObject, true);
        return false;
    }

    private void handleSendResult(boolean paramBoolean, Object[] paramArrayOfObject, ToServiceMsg paramToServiceMsg, FromServiceMsg paramFromServiceMsg, int paramInt, long paramLong)
    {
        if (paramBoolean)
        {
            // The sending key is dbid followed by group uin followed by "1"; dbid 42 in group
            // "12345" gives "42123451". The 6003 report carries the same string.
            MessageCache.getMsgSending().remove(paramToServiceMsg.extraData.getLong("dbid") + paramToServiceMsg.extraData.getString("groupuin") + "1");
            reportResult(6003, true, new String[]{paramToServiceMsg.extraData.getString("groupuin"), paramToServiceMsg.extraData.getLong("dbid") + paramToServiceMsg.extraData.getString("groupuin") + "1" });
        }
        else
        {
            markMessageSendFailed(paramArrayOfObject, paramFromServiceMsg.getUin());
            reportResultSimple(3002, false, paramArrayOfObject, true);
        }
        if (paramToServiceMsg.extraData.getBoolean("RichNotify", false))
        {
            int i = paramToServiceMsg.extraData.getInt("retryIndex", 0);
            MessageObserver.StatictisInfo localStatictisInfo = new MessageObserver.StatictisInfo();
            if (paramBoolean)
            {
                localStatictisInfo.errCode = paramFromServiceMsg.getResultCode();
                localStatictisInfo.retryIndex = i;
            }
            else
            {
                // On failure the statistics use the fixed error code 2900 and keep the server
                // reply code; on success they use the transport result code.
                localStatictisInfo.errCode = 2900;
                localStatictisInfo.replyCode = paramInt;
                localStatictisInfo.retryIndex = i;
            }
            forwardResult(paramToServiceMsg, 5006, paramBoolean, new Object[] { localStatictisInfo });
        }
        // The group statistics and handler cancellation run for both outcomes, so a handler is
        // released once a final result is known.
        reportGroupSendStat(paramToServiceMsg, paramFromServiceMsg, true);
        cancelSendHandler(paramLong);
    }


    private void handleSendMessageRespTlv(ToServiceMsg paramToServiceMsg, FromServiceMsg paramFromServiceMsg, Object paramObject)
    {
        boolean bOk = true;
        QLog.d("ann", "handleSendTroopMessageResp enter");
        String str1 = paramToServiceMsg.extraData.getString("groupuin");
        paramToServiceMsg.getServiceCmd();
        byte b = ((SvcResponseSendMsg)paramObject).cReplyCode;

        QLog.d("MessageHandler", "---------handleSendTroopMessageRespTLV replyCode:" + b + " retStr:");

        paramFromServiceMsg.extraData.putLong("ServerReplyCode", b);
        updateSendResult(paramToServiceMsg, paramFromServiceMsg);
        long l2 = paramToServiceMsg.extraData.getLong("msgSeq");
        long l = paramToServiceMsg.extraData.getLong("dbid");
        SendMessageHandler localSendMessageHandler = getSendHandler(l2);
        if (localSendMessageHandler != null)
        {
            // As in the non-TLV handler, a retryable -1 returns before any report so the send
            // handler stays alive.
            if ((b == -1) && (this.shouldRetrySend(localSendMessageHandler, "server")))
                return;

            Object[] arrayOfObject = { str1, Integer.valueOf(1), Integer.valueOf(b), paramToServiceMsg.getAttribute("sendmsgHandler"), Long.valueOf(paramToServiceMsg.extraData.getLong("timeOut")), Long.valueOf(l) };
            switch(b)
            {
            case -15:
            case 0:
                break;
            // In the TLV response, codes 101 to 103 take the path that codes 1 to 3 take in the
            // other handler, and every unlisted code counts as failure.
            case 101:
            case 102:
            case 103:
                bOk = updateFriendsAfterSend(str1, arrayOfObject);
                break;
            default:
                bOk = false;
                break;
            }
            handleSendResult(bOk,arrayOfObject,paramToServiceMsg,paramFromServiceMsg,b,l2);
        }
    }

    private boolean shouldRetrySend(SendMessageHandler paramSendMessageHandler, String paramString)
    {
        // The retry window is 480 s with a 5 s margin, so the wait budget passed on is 480000 -
        // elapsed - 5000 ms; at 100000 ms elapsed that is 375000 ms. From 450000 ms on, no wait is
        // requested and the answer depends only on hasPendingAttempt.
        long l1 = paramSendMessageHandler.elapsedSince(System.currentTimeMillis());
        boolean bRetry;
        // A retry is only scheduled while the message is still inside its 480 s send window
        if ((l1 < 450000L ? !paramSendMessageHandler.tryRetryWait(0L, 480000L - l1 - 5000L, paramString) : true) && paramSendMessageHandler.hasPendingAttempt())
        {
            QLog.d("KLT", "<<<---retrySendMessage No unfinished retry attampt.");
            bRetry = false;
        }
        else
        {
            QLog.d("KLT", "<<<---retrySendMessage Wait SendMessage Retry");
            bRetry = true;
        }
        return bRetry;
    }

    private void updateRecentInfo(String paramString1, String paramString2, String paramString3, String paramString4){
        messageStore.getRecentManager().updateTroopMemberCard(paramString3, paramString2, paramString4);
    }

    private void storeMessageList(List paramList){
        messageStore.getRecentManager().saveMessages(paramList);
    }

    private void refreshFriendStatus(long paramLong) {
        // Only uins above 10000 are checked; a status of 20 or at most 0 is reset to 10.
        if(paramLong>10000L){
            String str=String.valueOf(paramLong);
            FriendsManagerImp localFriendsManagerImp=(FriendsManagerImp)messageStore.getManager("FRIEND_MANAGER");
            if((localFriendsManagerImp.getFriendStatus(str)==20) || (localFriendsManagerImp.getFriendStatus(str)<=0) ){
                localFriendsManagerImp.setFriendStatusCode(str,10);
            }
        }
    }

    private void handleTroopMessagePush(ToServiceMsg paramToServiceMsg, FromServiceMsg paramFromServiceMsg, RequestPushGroupMsg paramRequestPushGroupMsg){
        if(paramRequestPushGroupMsg!=null){
            String str1=(String)paramFromServiceMsg.getAttribute("_tag_LOGSTR");
            // The group code is recorded as pushed before the message content is analysed.
            GetAndPushUtil.addPushUinToLastTime(paramRequestPushGroupMsg.lGroupCode);
            String str2=String.valueOf(paramRequestPushGroupMsg.lGroupCode);
            String str3=String.valueOf(paramRequestPushGroupMsg.lSendUin);
            updateRecentInfo(paramToServiceMsg.getUin(), str2,str3, paramRequestPushGroupMsg.strGroupCard);
            ArrayList localArrayList=new ArrayList();
            ArrayList localObject1=analyseTroopMessage(new GroupMessageDecoder(this, paramRequestPushGroupMsg),paramRequestPushGroupMsg.cGroupType,paramRequestPushGroupMsg.vMarketFace);
            // Duplicate sequence numbers are removed before the empty check, so an all-duplicate
            // push behaves like an empty one.
            removeDuplicateSeqMessages((List)localObject1);
            if((localObject1!=null) && (localObject1.size()!=0)){
                boolean bFinished=messageCache.isFinished(str2);
                logMsgTrace(str1, paramRequestPushGroupMsg.lsMsgSeq,String.valueOf(paramRequestPushGroupMsg.lUin),str2);
                logVerbose("<<---handleTroopMessagePush troopUin: " + str2 + " bFinished: " + bFinished + " lsMsgSeq: " + paramRequestPushGroupMsg.lsMsgSeq);
                // localArrayList is created above and never null; filterTroopMessages fills it
                // from the analysed records.
                if(localArrayList!=null)
                    filterTroopMessages(localObject1,localArrayList);
                ArrayList localObject4=new ArrayList();
                if((localArrayList!=null)&&(localArrayList.size()>0)){
                    int cnt=localArrayList.size();
                    for(int m=0;m<cnt;m++){
                        MessageRecord localMessageRecord=(MessageRecord)localArrayList.get(m);
                        logVerbose("----------handleTroopMessagePush after analysis mr.senderuin: " + localMessageRecord.senderuin + " mr.msgtype: " + localMessageRecord.msgtype + " mr.frienduin: " + localMessageRecord.frienduin + " mr.shmsgseq: " + localMessageRecord.shmsgseq + " mr.time:" + localMessageRecord.time  + " mr.msg: " + localMessageRecord.getLogColorContent());
                        // Own messages echoed back by the server are bound to the local record instead of being added again
                        if((localMessageRecord.senderuin!=null)&&(localMessageRecord.senderuin.equalsIgnoreCase(messageStore.getCurrentUin()))){
                            MessageRecord localObject5=messageStore.getMessageManager().findSameRecord(localMessageRecord.frienduin,1,localMessageRecord);
                            if(localObject5!=null){
                                messageStore.getMessageManager().updateRecordSeq(localMessageRecord.frienduin,1,localObject5.msgId,localMessageRecord.shmsgseq,localMessageRecord.time);
                                messageCache.setLastSeq(str2,localMessageRecord.shmsgseq);
                                continue;
                            }
                            // Each key's second "-" separated part is a local message id. A record
                            // matches when its text, with dashes removed, contains the mapped
                            // value; for -3000 action messages, the decoded body is checked only
                            // when it has a share app id.
                            Iterator localIterator = ((Map)messageCache.getSeqKeyMap()).keySet().iterator();
                            boolean bond=false;
                            while(localIterator.hasNext()){
                                boolean bStartWith;
                                String str5=(String)localIterator.next();
                                if((localMessageRecord.msg!=null)&&(localMessageRecord.msg.replaceAll("-","").contains((CharSequence)messageCache.getSeqKeyMap().get(str5)))){
                                    bStartWith=true;
                                }
                                else if(localMessageRecord.msgtype==-3000){
                                    MsgBody msgbody=ActionMsgUtil.decode(localMessageRecord.msg);
                                    bStartWith=(msgbody.shareAppID>0L)&&(msgbody.msg.contains((CharSequence)messageCache.getSeqKeyMap().get(str5)));
                                }
                                else{
                                    bStartWith=false;
                                }

                                if(!bStartWith)
                                    continue;
                                String temp[] = str5.split("-");
                                MessageRecord msgRecord = messageStore.getMessageManager().findRecordById(localMessageRecord.frienduin, 1, Long.valueOf(temp[1]).longValue());
                                if (msgRecord == null)
                                    continue;
                                bond = true;
                                messageStore.getMessageManager().updateRecordSeq(localMessageRecord.frienduin, 1, msgRecord.msgId, localMessageRecord.shmsgseq, localMessageRecord.time);
                                // The key is removed once bound, so a later echo cannot bind to
                                // the same local record.
                                messageCache.removeKey(str5);
                                messageCache.setLastSeq(str2, localMessageRecord.shmsgseq);
                                break;
                            }
                            if (bond){
                                continue;
                            }
                        }
                        // Own messages that matched nothing are still stored, but as already read
                        // and with issend set to 2.
                        if((localMessageRecord.senderuin!=null)&&(localMessageRecord.senderuin.equalsIgnoreCase(messageStore.getCurrentUin()))){
                            localMessageRecord.isread=true;
                            localMessageRecord.issend=2;
                        }
                        localObject4.add(localMessageRecord);
                    }
                }
                if(messageStore.switchConfig.isEnabled()){
                    // Until the group's message sync is finished, pushed records are only cached;
                    // they are saved and announced only after it finishes.
                    if(!bFinished){
                        messageCache.addMessages(str2,localObject4);
                    }
                    else{
                        boolean bUnread = hasUnreadMessage(localObject4);
                        boolean bHasChat=containsCurrentChat(localObject4);
                        // The unread flag passed on is set only when there is an unread record and
                        // the user is logged in.
                        messageStore.getMessageManager().saveRecords(localObject4, String.valueOf(paramToServiceMsg.getUin()), bUnread && messageStore.isLoggedIn());
                        if((localObject1!=null)&&(localObject1.size()>0))
                            messageCache.setLastSeq(str2,paramRequestPushGroupMsg.lsMsgSeq);
                        // Group type 127 is saved and its sequence advanced, but gets no
                        // notification, app-share request, picture download or sync broadcast.
                        if (paramRequestPushGroupMsg.cGroupType != 127) {
                            if(bUnread&&((!bHasChat)||(messageStore.isLoggedIn()))){
                                reportResultDetailed("handleTroopMessagePush",1000,true,"1_"+str2,localObject4.size(),true);
                            }
                            else{
                                reportResult(1000,true,"1_"+str2);
                            }
                            if(paramRequestPushGroupMsg.uAppShareID>0L){
                                pushAppShareId(Long.valueOf(paramRequestPushGroupMsg.uAppShareID));
                            }
                            downloadPicsForRecords(localObject4);
                            Intent intent = new Intent("com.tencent.qqlite.syncQQMessage");
                            messageStore.getApp().sendBroadcast(intent);
                        }
                    }
                }
            }
        }
    }

    private void pushAppShareId(Long paramLong)
    {
        ArrayList localArrayList = new ArrayList();
        localArrayList.add(paramLong);
        pushAppShareIds(localArrayList);
    }

    /**
     * Each share id is converted to a package name, and all of them go out in one request.
     */
    private void pushAppShareIds(ArrayList paramArrayList)
    {
        ArrayList localArrayList = new ArrayList();
        Iterator localIterator = paramArrayList.iterator();
        while (true)
        {
            if (!localIterator.hasNext())
            {
                requestShareAppIdInfo(localArrayList);
                return;
            }
            Long localLong = (Long)localIterator.next();
            localArrayList.add(AppShareIDUtil.toPkgName(localLong.longValue()));
        }
    }

    /**
     * Returns the trimmed text between the first start tag and the first end tag, e.g. "<GPicHost>
     * h.example </GPicHost>" gives "h.example". It returns null when any argument is null or
     * empty, or when the end tag does not come after the start tag.
     */
    private String extractBetween(String paramString1, String paramString2, String paramString3)
    {
        String localObject = null;
        if ((paramString1 != null) && (paramString1.length() > 0) && (paramString2 != null) && (paramString2.length() > 0) && (paramString3 != null) && (paramString3.length() > 0))
        {
            int i = paramString1.indexOf(paramString2);
            int j = paramString1.indexOf(paramString3);
            if ((i >= 0) && (j > i))
            {
                localObject = paramString1.substring(i + paramString2.length(), j).trim();
            }
        }
        return localObject;
    }

    public String buildGroupPicUrl(List paramList, int paramInt){
        String localObject1 = null;
        if((paramList==null) || (paramInt>=paramList.size())){
        }
        else{
            String str1;
            if((((GroupPicInfo)paramList.get(paramInt)).hostBytes!=null) && (((GroupPicInfo)paramList.get(paramInt)).hostBytes.length>0)){
                str1=PkgTools.utf8Byte2String(((GroupPicInfo)paramList.get(paramInt)).hostBytes,0,((GroupPicInfo)paramList.get(paramInt)).hostBytes.length);
                localObject1 = str1;
                if(!str1.startsWith("http://")){
                    localObject1="http://"+str1;
                }
            }
            else{
                ServerConfigManager localServerConfigManager = (ServerConfigManager)this.messageStore.getManager("serverconfig.manager");
                str1=extractBetween(localServerConfigManager.getServerConfig("0",ServerConfigManager.ConfigType.common),"<GPicHost>", "</GPicHost>");
                if((str1!=null) &&(str1.length()>0)){
                    localObject1=str1;
                    if(!str1.startsWith("http://")){
                        localObject1 ="http://"+str1;
                    }
                }
                else{
                    localObject1="http://grouppic.example";
                }

            }
            if((localObject1.length()>0)&&(((GroupPicInfo)paramList.get(paramInt)).pathBytes!=null)&&(((GroupPicInfo)paramList.get(paramInt)).pathBytes.length>0)){
                String str2 = PkgTools.utf8Byte2String(((GroupPicInfo) paramList.get(paramInt)).pathBytes, 0, ((GroupPicInfo) paramList.get(paramInt)).pathBytes.length);
                if ((str2 != null) && (str2.length() > 0)) {
                    QLog.d("photo", "gPicInfo make url host: " + localObject1);
                    QLog.d("photo", "gPicInfo make url path: " + str2);
                    if (localObject1.endsWith("/") && str2.startsWith("/") && localObject1.length() > 1) {
                        localObject1 = localObject1.substring(0, localObject1.length() - 1) + str2;
                    } else if ((localObject1.endsWith("/") == false) && (str2.startsWith("/")== false))
                        localObject1 = localObject1 + "/" + str2;
                    else
                        localObject1 = localObject1 + str2;

                    if (localObject1.endsWith("/"))
                        localObject1 = localObject1 + "0";
                    else
                        localObject1 = localObject1 + "/0";
                    QLog.d("photo", "gPicInfo make url: " + localObject1);
                }else{
                    localObject1 = null;
                }

            }else{
                localObject1 = null;
            }
        }
        return localObject1;

    }
}
