package com.tencent.qqlite.app;

import MessageSvcPack.GroupFilterInfo;
import MessageSvcPack.SvcResponseBatchGetGroupFilter;
import MessageSvcPack.SvcResponseBatchSetGroupFilter;
import MessageSvcPack.SvcResponseGetGroupFilter;
import MessageSvcPack.SvcResponseSetGroupFilter;

import PushAdMsg.AdMsgInfo;
import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.ToServiceMsg;
import com.tencent.qphone.base.util.BaseApplication;
import com.tencent.qphone.base.util.QLog;
import com.tencent.qqlite.app.proxy.ProxyListener;
import com.tencent.qqlite.app.utils.MessagePkgUtils;
import com.tencent.qqlite.config.ADParser;
import com.tencent.qqlite.data.MarkFaceMessage;
import com.tencent.qqlite.data.MarketFaceMessageRecord;
import com.tencent.qqlite.data.MessageRecord;
import com.tencent.qqlite.service.message.EmoWindow;
import com.tencent.qqlite.service.message.MessageCache;
import com.tencent.qqlite.statistics.StatisticCollector;
import com.tencent.qqlite.transfile.TransfileUtile;
import com.tencent.qqlite.transfile.group.GroupTransFileProcessor;
import com.tencent.qqlite.util.Utils;
import com.tencent.qqlite.utils.ActionMsgUtil;
import com.tencent.qqlite.utils.HexUtil;
import com.tencent.qqlite.utils.SendMessageHandler;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import unnamed.GroupMessageDecoder;

/** 消息模块回包处理类 */
public class MessageHandler extends BusinessHandler
{
    private HashMap requestMap;
    private ArrayList pendingList;
    private int retryCount3;
    private final byte flagByte;
    private final byte typeByte;
    private final Map handlerMap;
    private int sendRetryCount;
    private final int fetchCacheCount;
    private int retryCount2;
    private final int fetchHistoryCount;
    private final int fetchGroupCount;
    private final int maxMsgNum;
    private int errorCounter;
    private final int maxThreadNum;
    private int syncSeq;
    ProxyListener proxyListener;
    public MessageCache messageCache;

    /**
     * 解析一条群消息
     *
     */
    private ArrayList analyseTroopMessage(GroupMessageDecoder decoder, byte notifyType, ArrayList pictures) {
        // Splits one group message into records in display order. Plain text runs become -1000
        // records, a 21 or 22 byte opens a media segment, and market faces (-2007) are cut in at
        // their insert index. Every record carries the decoder's troop, sender, time and shmsgSeq,
        // so all pieces of one message share one sequence number.
        int flag1 = 0;
        ArrayList decodedList;
        byte[] msgBytes = decoder.msgBytes;
        int msgBytesLen = msgBytes.length;
        
        ArrayList mediaTypeResultList = new ArrayList();
        decodedList = new ArrayList();
        ByteArrayOutputStream decodedMsg = new ByteArrayOutputStream();
        
        long selfUin;
        // A positive decodeUin wins. Otherwise the store's self uin string is parsed as a long.
        if(decoder.decodeUin > 0L)
        	selfUin = decoder.decodeUin;
        else
        	selfUin = Long.valueOf(messageStore.getSelfUin());

        boolean lBuffFlag = false, containMarketFace;
        int pictureIndex = 0, i = 0;
        QLog.d("bubbleID", "ananlysisTroopMessage----");
        // Faces are consumed strictly in list order against the byte position k. For example, with
        // faces at insertIdx 10 and 5, the face at 10 matches first. The face at 5 can then no
        // longer match, so it is only added after the loop.
        containMarketFace = (null != pictures) && (pictures.size() > 0);
        QLog.d("MessageHandler", "GroupMsgHex:" + HexUtil.bytes2HexStr(decoder.msgBytes));
        int k = 0;
        for(;;) {
        	if(k >= msgBytesLen) break;
            GroupTransFileProcessor.ParseResult parseResult = null;
            MessageRecord textMessage;
            if (msgBytes[k] != 21 && msgBytes[k] != 22) {
            	if(containMarketFace && pictureIndex < pictures.size()){
		    		// insertIdx is compared with k, a raw byte offset into msgBytes, not a
		    		// character count.
		    		long index = ((PushNotifyPack.MarketFaceInfo)pictures.get(pictureIndex)).insertIdx;
        			if(k == index){
				    	// Pending text is flushed before the face so the text before it keeps its
				    	// place in decodedList.
				    	if(decodedMsg.size() > 0){
			                try {
			                    /**
			                     * 将EncodeEmo编码为XML并解码为String编码
			                     */
			                    String text = new String(EmoWindow.encodeEmo(decodedMsg.toByteArray()), "utf-8");
			
			                    textMessage = new MessageRecord();
			                    textMessage.init(selfUin, decoder.troopUin, decoder.senderUin, text,
			                            decoder.msgTime, -1000, 1, decoder.msgTime);
			                    textMessage.shmsgseq = decoder.shmsgSeq;
	
			                    decodedList.add(textMessage);
			
			                    decodedMsg.reset();
			
			                    logDebugMsg("<<---ananlysisTroopMessage text Message troopUin: "
			                            + textMessage.frienduin + "senderUin: " + textMessage.senderuin
			                            + " time: " + textMessage.time + " seq: " + textMessage.shmsgseq, 
			                            " msgContent: " + Utils.getLogColorContent(text));
			                } catch (UnsupportedEncodingException e) {
			                    e.printStackTrace();
			                }
				    	}
				    	
        				MarketFaceMessageRecord facemarketMsg = new MarketFaceMessageRecord();
        				facemarketMsg.init(selfUin, decoder.troopUin, decoder.senderUin, "it is facemarket",
                            decoder.msgTime, -2007, 1, decoder.msgTime);
	                    facemarketMsg.shmsgseq = decoder.shmsgSeq;
					    MarkFaceMessage mfm = MessagePkgUtils.getMarkFaceMessage(((PushNotifyPack.MarketFaceInfo)pictures.get(pictureIndex)).marketFaceBuff);
					    facemarketMsg.mMarkFaceMessage = mfm;
						try {
							facemarketMsg.msgData = MessagePkgUtils.getBytesFromObject(mfm);
						} 
						catch (Exception e)
						{
							e.printStackTrace();
						}
        				// If the face buffer does not decode, no record is added, but the face
        				// still counts as consumed and flag1 is still set.
        				if(mfm != null){
        					mfm.index = index;
        					decodedList.add(facemarketMsg);
        				}
        				flag1 = 1;
        				pictureIndex++;
        			}
        		}
            	// flag1 stays set after a face until the next '[' byte, even if other bytes come
            	// first. From that '[' up to and including the matching ']', the bytes are dropped
            	// from the text.
            	if (flag1 != 0){
                	 if (msgBytes[k] == '[')
                	 {
                	flag1 = 0;
                	lBuffFlag =true;
                	k++;
            		continue;
                	 }
                }
            	// Inside the dropped span. If no ']' follows, the rest of the message text is
            	// lost.
            	if (lBuffFlag){
                	if (msgBytes[k] == ']')
                	 {
                		lBuffFlag = false;
                	 }
                	k++;
                	continue;
                }
            	decodedMsg.write(decoder.msgBytes[k]);
            	k++;
            	continue;
            }
        
            parseResult = GroupTransFileProcessor.parseGroupMsg0x1516(msgBytes, k, msgBytesLen - k,
                    String.valueOf(decoder.troopUin), decoder.msgTime, mediaTypeResultList, decoder.appShareId > 0L);
            // A segment counts only when it consumed at least one byte. Otherwise the 21 or 22
            // marker is kept as ordinary text and k moves by one, so the loop always advances.
            boolean hasMediaContent = parseResult != null && parseResult.length > 0;
            if (decodedMsg.size() > 0 && hasMediaContent){
                try {
                    /**
                     * 将EncodeEmo编码为XML并解码为String编码
                     */
                    String text = new String(EmoWindow.encodeEmo(decodedMsg.toByteArray()), "utf-8");

                    textMessage = new MessageRecord();
                    textMessage.init(selfUin, decoder.troopUin, decoder.senderUin, text,
                            decoder.msgTime, -1000, 1,
                            decoder.msgTime);
                    textMessage.shmsgseq = decoder.shmsgSeq;

                    decodedList.add(textMessage);

                    decodedMsg.reset();

                    logDebugMsg("<<---ananlysisTroopMessage text Message troopUin: "
                            + textMessage.frienduin + "senderUin: " + textMessage.senderuin
                            + " time: " + textMessage.time + " seq: " + textMessage.shmsgseq, 
                            " msgContent: " + Utils.getLogColorContent(text));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            if (hasMediaContent){
                MessageRecord mediaMessage;
                       
                logDebugMsg("<<---ananlysisTroopMessage media message" + " result.type: "
                        + parseResult.type + " result repeatPicIndex: " + parseResult.repeatPicIndex,
                        " result.body: " + parseResult.body);
                // Skips the whole segment. The continue below avoids the single-byte step.
                k += parseResult.length;
                mediaMessage = new MessageRecord();
                String messageContent = null;
                String picUrl = null;
                // App share takes precedence over picture handling. The parsed type is replaced by
                // resultTypeOverride, or by -3000 when that is zero.
                if ((decoder.appShareId > 0L) && (parseResult.appShareUrl != null) && (!"".equals(parseResult.appShareUrl))) {
                    ActionMsgUtil.AppShareCookie appShareCookie = ActionMsgUtil
                            .decodeAppShareCookie(decoder.cookieBytes);
                    messageContent = ActionMsgUtil.encode(parseResult.body,
                            parseResult.appShareUrl, decoder.appShareId, appShareCookie.cookieData);
                    if (decoder.resultTypeOverride != 0) {
                        parseResult.type = decoder.resultTypeOverride;
                    } else {
                        parseResult.type = -3000;
                    }
                } else if ((decoder.picUrls != null) && (decoder.picUrls.size() > 0) && (parseResult.type == -2000)) {
	                
                    // A repeated picture reuses an earlier URL slot without using up a new one.
                    // For example, pictures A, B and a repeat of A with repeatPicIndex 0 take URL
                    // slots 0, 1 and 0, and i ends at 2.
                    int picIndex;
                    if (parseResult.repeatPicIndex >= 0) {
                        picIndex = parseResult.repeatPicIndex;
                    } else {
                        picIndex = i;
                        i += 1;
                    }
                    
                    picUrl = buildGroupPicUrl(decoder.picUrls, picIndex);
                    // A null or empty URL falls back to the raw segment body.
                    if ((picUrl != null) && (picUrl.length() > 0)) {
                    	messageContent = TransfileUtile.makeTransFileProtocolData(picUrl, 0L, 1, false, picUrl);
                        
                    } else {
                        messageContent = parseResult.body;
                    }
                    // This report is sent for every picture handled in this branch, whether or not
                    // a URL was found.
                    HashMap data = new HashMap();
                    data.put("param_FailCode", String.valueOf(9007));
                    data.put("param_FailUrl", picUrl);
                    StatisticCollector.getInstance(BaseApplication.getContext()).report(null, "actGroupMsgWithUrlInBody",false, 0L, 0L, data, "");
                }
                 else {
                    messageContent = parseResult.body;
                }
                mediaMessage.init(selfUin, decoder.troopUin, decoder.senderUin,
                        messageContent, decoder.msgTime, parseResult.type, 1, decoder.msgTime);
                mediaMessage.shmsgseq = decoder.shmsgSeq;
                decodedList.add(mediaMessage);
                logDebugMsg("<<---ananlysisTroopMessage media Message troopUin: "
                        + mediaMessage.frienduin + " senderUin: " + mediaMessage.frienduin
                        + " time: " + mediaMessage.time + " seq: " + mediaMessage.shmsgseq,
                        " msgContent: " + Utils.getLogColorContent(messageContent));
                continue;
            }else{
            	decodedMsg.write(decoder.msgBytes[k]);
            	k++;
            }
        }//end of 0x1516 parsing

        if (decodedMsg.size() > 0)
        {
            try {
                String text = new String(EmoWindow.encodeEmo(decodedMsg.toByteArray()), "utf-8");

                MessageRecord textMessage = new MessageRecord();
                textMessage.init(selfUin, decoder.troopUin, decoder.senderUin, text,
                        decoder.msgTime, -1000, 1,
                        decoder.msgTime);
                textMessage.shmsgseq = decoder.shmsgSeq;

                // With notifyType 127 only the last text run becomes a -2006 record. Its text is
                // replaced by "PTT_URL" and it is marked read. Earlier text records are
                // unaffected.
                if(notifyType == 127)
                {
                	textMessage.msg = "PTT_URL";
                	textMessage.msgtype = -2006;
                	textMessage.isread = true;
                }
                decodedList.add(textMessage);

                decodedMsg.reset();

                logDebugMsg("<<---ananlysisTroopMessage text Message troopUin: "
                        + textMessage.frienduin + "senderUin: " + textMessage.frienduin
                        + " time: " + textMessage.time + " seq: " + textMessage.shmsgseq,
                        " msgContent: " + Utils.getLogColorContent(text));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        // Faces never reached in the loop are appended after all other records, in list order.
        // Null entries and faces whose buffer does not decode add nothing.
        if( containMarketFace && (pictureIndex != pictures.size())){
        	for(int j = pictureIndex; j < pictures.size(); j++){
        		if (pictures.get(j) != null)
        		{
		    		long index = ((PushNotifyPack.MarketFaceInfo)pictures.get(j)).insertIdx;
           		    MarketFaceMessageRecord facemarketMsg = new MarketFaceMessageRecord();
   				    facemarketMsg.init(selfUin, decoder.troopUin, decoder.senderUin, "it is facemarket",
                        decoder.msgTime, -2007, 1, decoder.msgTime);
                    facemarketMsg.shmsgseq = decoder.shmsgSeq;
					MarkFaceMessage mfm = MessagePkgUtils.getMarkFaceMessage(((PushNotifyPack.MarketFaceInfo)pictures.get(j)).marketFaceBuff);
        			if(mfm != null){
        				facemarketMsg.mMarkFaceMessage = mfm;
    					try {
							facemarketMsg.msgData = MessagePkgUtils.getBytesFromObject(mfm);
						} 
    					catch (Exception e)
						{
							e.printStackTrace();
						}
        				mfm.index = index;
        				decodedList.add(facemarketMsg);
        			}
        		}
        	}
        }

        // The bubble id is applied to every record, including media and face records.
        Iterator iter = decodedList.iterator();
        while(iter.hasNext()){
        	((MessageRecord)iter.next()).vipBubbleID = decoder.vipBubbleId;
        }
        return decodedList;
    }

    /**
     * 按shmsgseq比较，返回newData中不在oldData中的部分
     * 
     */
    private ArrayList diffMessageRecords(ArrayList oldData, ArrayList newData){
        // Returns the records of newData whose shmsgseq appears nowhere in oldData, in newData
        // order. It returns null when either list is null. Because all pieces of one message share
        // shmsgseq, a message is kept or dropped as a whole. Duplicates within newData are all
        // kept. The cost is old size times new size.
        ArrayList diff = null;
        
        if ((oldData == null) || (newData == null))
            return null;
        
        diff = new ArrayList();
        Iterator newRecordIter = newData.iterator();
        while (newRecordIter.hasNext())
        {
            MessageRecord pushMr = (MessageRecord)newRecordIter.next();
            QLog.d("MessageHandler", "pushMr: " + pushMr);
            boolean hasFound = false;
            Iterator oldRecordIter = oldData.iterator();
            while (oldRecordIter.hasNext())
            {
                MessageRecord getMr = (MessageRecord)oldRecordIter.next();
                QLog.d("MessageHandler", "getMr: " + getMr);
                if (pushMr.shmsgseq == getMr.shmsgseq)
                {
                    hasFound = true;
                    QLog.d("MessageHandler", "shmsgseq: " + pushMr.shmsgseq);
                    break;
                }
           }
            if (!hasFound)
            	diff.add(pushMr);
        }
        return diff;
    }

    private void onGroupFilterFallback(ToServiceMsg toServiceMsg, FromServiceMsg fromServiceMsg)
    {
    }

    private void handleBatchGetGroupFilterResp(ToServiceMsg toServiceMsg, FromServiceMsg fromServiceMsg,
            SvcResponseBatchGetGroupFilter responseBatchGetGroupFilter)
    {
        // lastFilterTime is written only by the batch-set reply, and zero means none has arrived.
        // Once it is set, a batch-get reply is ignored unless the clock is now earlier than that
        // time.
        long get_time = System.currentTimeMillis();
        long prev_time = messageCache.getLastFilterTime();
        if (get_time >= prev_time && prev_time != 0)
            return;
        
        if (null == responseBatchGetGroupFilter || 0 != responseBatchGetGroupFilter.cReplyCode)
        {
            this.onGroupFilterFallback(toServiceMsg, fromServiceMsg);
            return;
        }
        
        ArrayList filterList = responseBatchGetGroupFilter.vGroupFilterInfo;
        // groupCodes and options are parallel arrays, and index i describes the same group in
        // both.
        String[] groupCodes = new String[filterList.size()];
        int[] options = new int[filterList.size()];
        
        for (int i = 0; i < filterList.size(); i++) {
            GroupFilterInfo filterInfo = (GroupFilterInfo) filterList.get(i);
            groupCodes[i] = String.valueOf(filterInfo.lGroupCode);
            options[i] = filterInfo.cOp;
            QLog.d("MessageHandler", "----------handleBatchGetGroupFilterResp groupUin["+i+"]: " + groupCodes[i] + "option["+i+"]: " + options[i]);
        }
        this.reportResultSimple(1009, true,
                new Object[] { toServiceMsg.getUin(), groupCodes, options }, true);
    }
    
    private void handleBatchSetGroupFilterError(ToServiceMsg toServiceMsg, FromServiceMsg fromServiceMsg)
    {
        QLog.d("MessageHandler", "----------handleBatchSetGroupFilterError");
        // The result echoes what the request asked for, taken from its extraData, not what the
        // server returned.
        String[] groupCodes = toServiceMsg.extraData.getStringArray("group_codes");
        int[] options = toServiceMsg.extraData.getIntArray("group_ops");
        
        Object[] result = { toServiceMsg.getUin(), groupCodes, options };
        this.reportResultSimple(1008, false, result, true);
    }

    private void handleBatchSetGroupFilterResp(ToServiceMsg toServiceMsg, FromServiceMsg fromServiceMsg, 
            SvcResponseBatchSetGroupFilter svcResponse)
    {
        long get_time = System.currentTimeMillis();
        // The time is stored before the reply code is checked, so a failed batch set also
        // suppresses later batch-get results.
        messageCache.setLastFilterTime(get_time);
        
        if (svcResponse == null || svcResponse.cReplyCode != 0)
        {
            this.handleBatchSetGroupFilterError(toServiceMsg, fromServiceMsg);
        }
        else
        {
            String[] groupCodes = toServiceMsg.extraData.getStringArray("group_codes");
            int[] options = toServiceMsg.extraData.getIntArray("group_ops");
            
            Object[] result = { toServiceMsg.getUin(), groupCodes, options };
            this.reportResultSimple(1008, true, result, true);
        }
    }

    private void handleGetGroupFilterResp(ToServiceMsg toServiceMsg, FromServiceMsg fromServiceMsg, 
            SvcResponseGetGroupFilter getGroupFilter)
    {
    }

    private void handleSetGroupFilterResp(ToServiceMsg toServiceMsg, FromServiceMsg fromServiceMsg,
            SvcResponseSetGroupFilter svcResponse)
    {
        if (null == svcResponse || 0 != svcResponse.cReplyCode)
        {
            this.onSetGroupFilterFailed(toServiceMsg, fromServiceMsg);
            return;
        }
        
        Object[] result = new Object[3];
        result[0] = toServiceMsg.getUin();
        result[1] = toServiceMsg.extraData.getString("groupuin");
        
        boolean shield = toServiceMsg.extraData.getBoolean("shield");
        // The shield flag is reported as 1 or 0.
        result[2] = shield ? 1 : 0;
        this.reportResultSimple(1006, true, result, true);
    }

    private void onSetGroupFilterFailed(ToServiceMsg toServiceMsg, FromServiceMsg fromServiceMsg)
    {
    }
    
    private void handleSendMessageError(ToServiceMsg toServiceMsg, FromServiceMsg fromServiceMsg)
    {
        // sendRetryCount is one counter for the whole handler, not one per message, and it is
        // reset only when giving up. After two retries the next error reports 5002.
        if (sendRetryCount < 2){
        	retrySend(toServiceMsg);
            sendRetryCount++;
        }
        else
        {
            this.reportResultSimple(5002, false, null, true);
            sendRetryCount = 0;
        }
    }

    private void handleSendMessageFailure(ToServiceMsg toServiceMsg, FromServiceMsg fromServiceMsg)
    {
        if (SendMessageHandler.procResponse(toServiceMsg, fromServiceMsg) != 0)
        {
            int retryIndex = toServiceMsg.extraData.getInt("retryIndex", 0);
            MessageObserver.StatictisInfo staticticInfo = new MessageObserver.StatictisInfo();
            staticticInfo.resultCode = fromServiceMsg.getResultCode();
            staticticInfo.retryCount = retryIndex;
            
            // Result 1000 is reported as 2900, with the server reply code as detail. The fixed
            // default is used when that extra is absent.
            if (fromServiceMsg.getResultCode() == 1000)
            {
            	staticticInfo.resultCode = 2900;
            	long replyCode = fromServiceMsg.extraData.getLong("ServerReplyCode", 2139062142L);
            	staticticInfo.detailReason = replyCode;
            }
            this.forwardResult(toServiceMsg, 3004, false, new Object[] { staticticInfo });
        }
    }

    private void handleSendFileFailure(ToServiceMsg toServiceMsg, FromServiceMsg fromServiceMsg)
    {
        if (SendMessageHandler.procResponse(toServiceMsg, fromServiceMsg) != 0)
        {
            int retryIndex = toServiceMsg.extraData.getInt("retryIndex", 0);
            
            MessageObserver.StatictisInfo staticticInfo = new MessageObserver.StatictisInfo();
            staticticInfo.resultCode = fromServiceMsg.getResultCode();
            staticticInfo.retryCount = retryIndex;
            
            if (fromServiceMsg.getResultCode() == 1000)
            {
                staticticInfo.resultCode = 2900;
                long replyCode = fromServiceMsg.extraData.getLong("ServerReplyCode", 2139062142L);
                staticticInfo.detailReason = replyCode;
            }
            this.forwardResult(toServiceMsg, 3005, false, new Object[] { staticticInfo });
        }
    }

    private void handleSendRetry(ToServiceMsg toServiceMsg, FromServiceMsg fromServiceMsg)
    {
        // Up to three retries are made. After that the counter is reset and no result is reported.
        if (retryCount2 < 3){
            this.retrySend(toServiceMsg);
            retryCount2++;
        }
        else
        {
           retryCount2 = 0;
        }
    }

    private void handleOffFilePackError(ToServiceMsg toServiceMsg, FromServiceMsg fromServiceMsg)
    {
        // The count lives in the request's extraData, so it is per message. For example, the first
        // failure retries with 1, the second with 2, and the third reports with retryCount 2.
        int retryIndex = toServiceMsg.extraData.getInt("retryIndex", 0);
        QLog.d("wk", "handleReqOffFilePackError, count: " + retryIndex);
        if (retryIndex < 2){
        	retryIndex++;
            toServiceMsg.extraData.putInt("retryIndex", retryIndex);
            retrySend(toServiceMsg);
            
        }
        else
        {
            MessageObserver.StatictisInfo staticticInfo = new MessageObserver.StatictisInfo();
            staticticInfo.resultCode = fromServiceMsg.getResultCode();
            staticticInfo.retryCount = retryIndex;
            
            if (fromServiceMsg.getResultCode() == 1000)
            {
            	staticticInfo.resultCode = 2900;
            	long replyCode = fromServiceMsg.extraData.getLong("ServerReplyCode", 2139062142L);
            	staticticInfo.detailReason = replyCode;
            }
            String to_uin = toServiceMsg.extraData.getString("uin");
            
            // offfile_type selects the result id: 0 gives 3006 with the uin only, 1 gives 5003, 2
            // gives 5005 and 3 gives 5004. Any other type reports nothing.
            if (toServiceMsg.extraData.getInt("offfile_type") == 0)
            {
                forwardResult(toServiceMsg, 3006, false, to_uin);
            }
            else if (toServiceMsg.extraData.getInt("offfile_type") == 1)
            {
                forwardResult(toServiceMsg, 5003, false, new Object[] { to_uin, staticticInfo });
            }
            else if (toServiceMsg.extraData.getInt("offfile_type") == 2)
            {
                forwardResult(toServiceMsg, 5005, false, new Object[] { to_uin, staticticInfo });
            }
            else if (toServiceMsg.extraData.getInt("offfile_type") == 3)
            {
                forwardResult(toServiceMsg, 5004, false, new Object[] { to_uin, staticticInfo });
            }
        }
    }

    private void handleUploadRetryError(ToServiceMsg toServiceMsg, FromServiceMsg fromServiceMsg)
    {
        int retryIndex = toServiceMsg.extraData.getInt("retryIndex", 0);
        // Up to three retries are made per request. Then statistics are reported and 5001 is
        // forwarded.
        if (retryIndex < 3)
        {
        	retryIndex++;
            toServiceMsg.extraData.putInt("retryIndex", retryIndex);
            retrySend(toServiceMsg);
            
        }
        else
        {
            reportRetrySendStatistics(toServiceMsg, fromServiceMsg);
            MessageObserver.StatictisInfo staticticInfo = new MessageObserver.StatictisInfo();
            staticticInfo.resultCode = fromServiceMsg.getResultCode();
            staticticInfo.retryCount = retryIndex;
            
            if (fromServiceMsg.getResultCode() == 1000)
            {
                staticticInfo.resultCode = 2900;
                long replyCode = fromServiceMsg.extraData.getLong("ServerReplyCode", 2139062142L);
                staticticInfo.detailReason = replyCode;
            }
            forwardResult(toServiceMsg, 5001, false, new Object[] { staticticInfo });
        }
    }

    private void handleRetryTimeout(ToServiceMsg toServiceMsg, FromServiceMsg fromServiceMsg)
    {
        // errorCounter is shared across requests like sendRetryCount. Three retries are made, then
        // 3007 is reported and the counter is reset.
        if (errorCounter < 3)
        {
        	retrySend(toServiceMsg);
            errorCounter++;
            
        }
        else
        {
            this.forwardResult(toServiceMsg, 3007, false, null);
            errorCounter = 0;
        }
    }

    private void handleMsgNotifyError(ToServiceMsg toServiceMsg, FromServiceMsg fromServiceMsg)
    {
        this.forwardResult(toServiceMsg, 3012, false, null);
    }

    private void handleReportError(ToServiceMsg toServiceMsg, FromServiceMsg fromServiceMsg)
    {
        // No retry here; the failure is reported once with the request's retry count.
        MessageObserver.StatictisInfo staticticInfo = new MessageObserver.StatictisInfo();
        staticticInfo.resultCode = fromServiceMsg.getResultCode();
        int retryIndex = toServiceMsg.extraData.getInt("retryIndex", 0);
        staticticInfo.retryCount = retryIndex;
        
        if (fromServiceMsg.getResultCode() == 1000)
        {
            staticticInfo.resultCode = 2900;
            long replyCode = fromServiceMsg.extraData.getLong("ServerReplyCode", 2139062142L);
            staticticInfo.detailReason = replyCode;
        }
        this.forwardResult(toServiceMsg, 3010, false, new Object[] { staticticInfo });
    }

    private void handlePushADMessage(ToServiceMsg toServiceMsg, FromServiceMsg fromServiceMsg, AdMsgInfo adMsgInfo)
    {
        if (adMsgInfo == null)
            return;
        
        // Only ads addressed to the logged-in account are handled, compared as strings ignoring
        // case.
        if (String.valueOf(adMsgInfo.uDstUin).equalsIgnoreCase(toServiceMsg.getUin()))
        {
            long longTime = adMsgInfo.utime;
            String push_msg = adMsgInfo.strMsgContent;
            // Type 513 ads are stored only for ad type 0 or 2 with one of the listed content
            // types. Type 9 ads are stored unconditionally. Both appear as coming from 10000.
            if (adMsgInfo.uMsgType == 513)
            {
                int adType = ADParser.parseADType(push_msg);
                String adTypeName = ADParser.parseADContentType(push_msg);

                switch (adType)
                {
                    case 0:
                    case 2:
                        if(adTypeName != null && (adTypeName.equals("WAP")
                                || adTypeName.equals("WAPI")
                                || adTypeName.equals("TMTWAP")
                                || adTypeName.equals("TMTWAPI")
                                || adTypeName.equals("LOCAL")))
                        {
                            MessageRecord message = new MessageRecord();
                            message.selfuin = messageStore.getSelfUin();
                            message.frienduin = String.valueOf(10000L);
                            message.senderuin = String.valueOf(10000L);
                            message.msg = push_msg;
                            message.time = longTime;
                            message.msgtype = -2004;
                            message.istroop = 0;

                            // A duplicate skips both the save and the notification.
                            if (!isDuplicateRecord(message))
                            {
                                messageStore.getRecordStore().save(message,messageStore.getSelfUin());
                                this.reportResultSimple(1000,true,
                                        "0_" + String.valueOf(adMsgInfo.uSrcUin), true);
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
            else if (adMsgInfo.uMsgType == 9)
            {
                MessageRecord message = new MessageRecord();
                message.selfuin = messageStore.getSelfUin();
                message.frienduin = String.valueOf(10000L);
                message.senderuin = String.valueOf(10000L);
                message.msg = push_msg;
                message.time = longTime;
                message.msgtype = -2003;
                message.istroop = 0;

                if (!isDuplicateRecord(message))
                {
                    messageStore.getRecordStore().save(message,messageStore.getSelfUin());
                    this.reportNamedResult("handlePushADMessageResp", 1000, true,
                            "0_" + String.valueOf(adMsgInfo.uSrcUin), true);
                }
            }
        }
    }

    private void handleGetRoamMessageError(ToServiceMsg toServiceMsg)
    {
        // Up to two resyncs are made with the request's cRambleFlag. Then pending data is flushed
        // and the buddy error path reports 4001.
        resetGetMsgFlag();
        if (retryCount3 < 2){
            boolean cRambleFlag = (toServiceMsg.extraData.getByte("cRambleFlag")>0);
            syncMessages(cRambleFlag);
            retryCount3++;
        }
        else
        {
            messageStore.pendingStore.flush();
            handleGetBuddyMessageError();
        }
    }

    private void handleGetBuddyMessageError()
    {
        resetGetMsgFlag();
        // The counter is reset so the next sync gets its retries again.
        retryCount3 = 0;
        ArrayList arrayList = finishC2cResponse();

        if(arrayList != null && arrayList.size()>0)
        {
        }
        setGettingFlag(false);
        QLog.d("MessageHandler", "handleGetBuddyMessageError ");
        this.dispatchResult(4001, false, (Object) null);
    }

    private void handleGetLbsMessageTimeout(ToServiceMsg toServiceMsg)
    {
        QLog.e("MessageHandler", "<GetMsgV4><E>handleGetLbsOfflineMessageTimeOut ");
        // A timeout is treated the same as an error, which only logs.
        handleGetLbsMessageError();
    }

    private void handleGetLbsMessageError()
    {
        QLog.e("MessageHandler", "<GetMsgV4><E>handleGetLbsOfflineMessageError ");
    }
}
