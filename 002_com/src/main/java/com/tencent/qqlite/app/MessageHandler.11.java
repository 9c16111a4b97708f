package com.tencent.qqlite.app;
import MessageSvcPack.SvcResponseSendMsg;
import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.ToServiceMsg;
import com.tencent.qphone.base.util.QLog;
import com.tencent.qqlite.data.MessageRecord;
import com.tencent.qqlite.data.TransFileInfo;
import com.tencent.qqlite.persistence.EntityManager;
import com.tencent.qqlite.service.message.MessageCache;
import com.tencent.qqlite.service.message.MessageFactoryReceiver;
import com.tencent.qqlite.streamtransfile.StreamDataManager;
import com.tencent.qqlite.transfile.BuddyTransfileProcessor;
import com.tencent.qqlite.transfile.TransfileUtile;
import com.tencent.qqlite.utils.SendMessageHandler;
import com.tencent.qqlite.utils.httputils.PkgTools;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import msf.msgsvc.msg_svc;
import unnamed.BuddyMsgEntry;
import unnamed.AccostRequestHandler;

/**
 * Handles send responses for several session types, each with its own type code in cache keys and
 * extra-flag updates: 0 for secret files, 1000 for group temp, 1008 for pub and 1005 for WPA. It
 * also handles offline-file results.
 */
public class MessageHandler extends BusinessHandler {

	private final int retryInterval;
	private final int maxRetryCount2;
	private final byte cRoamStatus;
	private final int maxRetry;
	private final Map extraMap;
	
	private final byte sendType;
	private final int batchSize2;
	private final int batchLimit;
	private int sendState;
	private final int discMsgType;
	private ArrayList pendingList;
	private HashMap pendingMap;
	private int retryCount2;
	
	AccostRequestHandler accostRequest;
	private String currentUin;
	private String lastUin;
	private final int maxRetryCount;
	
    /**
     * Handles the send result of a secret file. It resolves the reply code, then either waits for
     * a retry or ends the send as success or failure. Success codes are 0 and -15 here, where the
     * other PB handlers accept 0 and 241.
     */
    private void handleSecretFileSendResp(ToServiceMsg request, FromServiceMsg response, Object data)
    {
        QLog.e("MessageHandler", "<PbSendMsg><R><---handleSendSecretfileMessageResp.");
        // The default is true, so this handler does nothing unless the request explicitly stored
        // isStatus=false.
        boolean isStatus = request.extraData.getBoolean("isStatus", true);
        if (isStatus)
        {
            QLog.e("MessageHandler", "isStatus return");
            return;
        }

        String cmd = request.getServiceCmd();
        long uniseq = request.extraData.getLong("dbid");  
        long msgSeq = request.extraData.getLong("msgSeq");
        String uinname = request.extraData.getString("uin");
        String snapFileKey = request.extraData.getString("snapFilekey");
        int status = request.extraData.getInt("status");
        	
        // -1 is never kept. Every path below sets either the server result or 4.
        int replyCode = -1;
        msg_svc.PbSendMsgResp respData = null;
        try
        {
            respData = msg_svc.PbSendMsgResp.parseFrom((byte[]) data);
        }
        catch (Exception e)
        {
            QLog.e("MessageHandler", "<---handleSendSecretfileMessageResp : invalid.", e);
        }
        // A parse failure or a missing result field is treated as reply code 4. So the success
        // branch below is reached only when respData was parsed, and respData.hasSendTime() cannot
        // hit null there.
        if (respData != null && respData.hasResult())
        {
            if (respData.getResult() != 0)
            {
                replyCode = respData.getResult();
            }
            else
            {
            	replyCode = 0;            	
            }
        }
        else
        {
            QLog.e("MessageHandler", "<---handleSendSecretfileMessageResp:server did not return a valid result code, use 4 instead.");
            replyCode = 4;
        }
        
        logVerbose("<PbSendMsg><R><---handleSendSecretfileMessageResp: ---cmd:" + cmd + "----replyCode:" + replyCode + ",sendC2CMessage waitRetryResult : peerUin:"
                + uinname + ",dbid:" + uniseq + ",msgSeq:" + msgSeq);

        // The code is stored in the response extras before updateSendResult, so it is already
        // present when that call sees the response.
        response.extraData.putLong("ServerReplyCode", replyCode);
        updateSendResult(request, response);
        SendMessageHandler content = getSendHandler(msgSeq);
        
        // With no live handler for this msgSeq, nothing else happens: no retry, no cache removal,
        // no failure mark.
        if (content == null)
        {
            logVerbose("<PbSendMsg><R><---handleSendSecretfileMessageResp: ---cmd:" + cmd + ",no SendMessageHandler found.");
            return;
        }

        // If 255 is returned but shouldRetrySend refuses, the code falls to the failure branch,
        // because 255 is not a success code.
        boolean isRetCodeNeedRetry = (replyCode == 255);
        if (isRetCodeNeedRetry && shouldRetrySend(content, "server"))
        {
            // do nothing, whole flow maybe Retry, just wait it
        }
        else if ((replyCode == 0) || (replyCode == -15))
        {
        	
            // success
            MessageCache.getMsgSending().remove(uniseq + uinname + "" + 0);
            if (respData.hasSendTime())
            {
                long sendTime = respData.getSendTime();
                // The server send time is read as an unsigned 32-bit value, so -1 becomes
                // 4294967295 instead of a negative time.
                long longSendTime = sendTime & 0xffffffffL;
                updateMessageExtraFlag(uinname, 0, uniseq, longSendTime);
            }
            reportResult(6003, true, new String[] { uinname, uniseq + uinname + "" + 0 });
            app.getSentInfoCache().update(uinname, uniseq);
            QQMessageFacade.Message msg = app.getMessageFacade().getLastMessage(uinname, 0);
            if (msg != null)
            {
                if (msg.msgId == uniseq)
                {
                	// The cached last message is patched only if it is this message. setExtraFlag
                	// below sets the same flag value for the stored record.
                	msg.extraflag = 0x00008002;
                }
            }
            app.getMessageFacade().setExtraFlag(uinname, 0, uniseq, 0x00008002);
            
            QLog.d("secretfile", 2, "handleSendSecretfileMessageResp dbid:" + uniseq + ",status:" + status );
            // Success applies the status the request carried in its extras. Failure below always
            // applies 2.
            app.getMessageFacade().setSendStatus(uinname, uniseq, status);
            
            reportResult(5010, true,new Object[]{ Long.valueOf(uniseq), Integer.valueOf(status), uinname, snapFileKey });
            reportC2CSendStat(request, response, true);
            cancelSendHandler(msgSeq);
        }
        else
        {            
            // All send handlers build this array in the same order: uin, session type, reply code,
            // send handler, timeout, dbid. markMessageSendFailed and reportResultSimple get the
            // same array.
            Object[] originalData = new Object[] {                    
                    request.extraData.getString("uin"),
                    Integer.valueOf(0),
                    Integer.valueOf(replyCode),
                    request.getAttribute("sendmsgHandler"),
                    Long.valueOf(request.extraData.getLong("timeOut")),
                    Long.valueOf(request.extraData.getLong("dbid"))
            };
            //markFailed
            markMessageSendFailed(originalData, response.getUin());
            reportResultSimple(3001, true, originalData, true);
            
            app.getSentInfoCache().update(uinname, uniseq);
            app.getMessageFacade().setSendStatus(uinname, uniseq, 2);
            
            reportResult(5010, true,new Object[]{ Long.valueOf(uniseq), Integer.valueOf(2), uinname, snapFileKey });
            reportC2CSendStat(request, response, true);
            cancelSendHandler(msgSeq);
        }
    }
    
    /**
     * Handles the non-PB group temp response. It only reports success, and a failure here ends
     * with only the statistics report.
     */
    private void handleSendGroupTmpResp(ToServiceMsg request, FromServiceMsg response, Object data)
    {
        SvcResponseSendMsg respData = (SvcResponseSendMsg) data;
        boolean success = false;
        QLog.d("MessageHandler", "---->>" + "handleSendGroupTmpMessageResp: replyCode:" + (int) respData.cReplyCode);
        if ((respData.cReplyCode == 0) || ((response.getResultCode() == 1000) && (response.getResultCode() == 1000)))
        {

            long msgSeq = request.extraData.getLong("msgSeq");
            long msgUniSeq = request.extraData.getLong("dbid");
            String frinendUin = request.extraData.getString("uin");
            cancelSendHandler(msgSeq);
            // The key ends in the session type 1000. For dbid 12 and uin "100" it is "121001000".
            MessageCache.getMsgSending().remove(request.extraData.getLong("dbid") + request.extraData.getString("uin") + "" + 1000);
            reportResult(6003, true, new String[] { request.extraData.getString("uin"), request.extraData.getLong("dbid") + request.extraData.getString("uin") + "" + 1000 });
            // uSendTime is passed as is, with no unsigned masking like the PB handlers use.
            updateMessageExtraFlag(frinendUin, 1000, msgUniSeq, respData.uSendTime);
            QLog.d("MessageHandler", "-----handleSendGroupTmpMessageResp: dbid:" + msgUniSeq + ",time:" + respData.uSendTime + ",shMsgSeq:" + respData.shMsgSeq + ",random:" + respData.uMsgRandom);            
            success = true;
        }
        reportGrpTmpSendStat(request, response, success);
    }

	/**
	 * Handles the PB group temp response. Success codes are 0 and 241, and the session type is
	 * 1000.
	 */
	private void handleSendGroupTmpPbResp(ToServiceMsg request, FromServiceMsg response, Object data)
	{
		logVerbose("<PbSendMsg><R><---handleSendGroupTmpMessageResp_PB");
		long uniseq = request.extraData.getLong("dbid");
		long msgSeq = request.extraData.getLong("msgSeq");
		String uin = request.extraData.getString("uin");
		String cmd = request.getServiceCmd();

		int replyCode = -1;
		msg_svc.PbSendMsgResp respData = null;
		try
		{
			respData = msg_svc.PbSendMsgResp.parseFrom((byte[]) data);
		}
		catch (Exception e)
		{
			QLog.e("MessageHandler", "<---handleSendGroupTmpMessageResp_PB:invalid.", e);
			// The raw bytes are logged to help diagnose responses that fail to parse. data is cast
			// to byte[] only when it is not null.
			QLog.e("MessageHandler", new StringBuilder().append("<---handleSendGroupTmpMessageResp_PB:data:").append(data == null ? "null" : Arrays.toString((byte[]) data)).toString());
		}

		if ((respData != null) && (respData.hasResult()))
		{
			if (respData.getResult() != 0)
			{
				replyCode = respData.getResult();
			}
			else
			{
				replyCode = 0;
			}
		}
		else
		{
			QLog.e("MessageHandler", "<---handleSendGroupTmpMessageResp_PB :server did not return a valid result code, use 4 instead.");
			replyCode = 4;
		}

		logVerbose("<PbSendMsg><R><---handleSendGroupTmpMessageResp_PB: ---cmd:" + cmd + "----replyCode:" + replyCode + ",sendMessage resp : peerUin:" + uin + ",dbid:" + uniseq + ",msgSeq:" + msgSeq);

		response.extraData.putLong("ServerReplyCode", replyCode);
		updateSendResult(request, response);
		SendMessageHandler content = getSendHandler(msgSeq);

		if (content == null)
		{
			logVerbose("<PbSendMsg><R><---handleSendGroupTmpMessageResp_PB: ---cmd:" + cmd + ",no SendMessageHandler found.");
			return;
		}

		boolean isRetCodeNeedRetry = replyCode == 255;
		if ((isRetCodeNeedRetry) && (shouldRetrySend(content, "server")))
		{
		}// do nothing, whole flow maybe Retry, just wait it
		else if ((replyCode == 0) || (replyCode == 241))
		{
			// success
			if (respData.hasSendTime())
			{
				long sendTime = respData.getSendTime();
				long longSendTime = sendTime & 0xffffffffL;
				updateMessageExtraFlag(uin, 1000, uniseq, longSendTime);
				QLog.d("MessageHandler", "updateSendMsgTime: sendGrpTemp: respData.uSendTime:" + longSendTime + ",peerUin:" + uin);
			}
			if (request.extraData.getBoolean("RichNotify", false))
			{
				forwardResult(request, 5006, true, null);
			}
			cancelSendHandler(msgSeq);
			MessageCache.getMsgSending().remove(request.extraData.getLong("dbid") + request.extraData.getString("uin") + "" + 1000);
			reportResult(6003, true, new String[] { request.extraData.getString("uin"), request.extraData.getLong("dbid") + request.extraData.getString("uin") + "" + 1000 });
			reportGrpTmpSendStat(request, response, true);
		}
		else
		{
			// The handler is cancelled before the message is marked failed, so no retry can start
			// after the failure is recorded.
			Object[] originalData = new Object[] {
			request.extraData.getString("uin"), Integer.valueOf(1000), Integer.valueOf(replyCode), request.getAttribute("sendmsgHandler"), Long.valueOf(request.extraData.getLong("timeOut")),
			Long.valueOf(request.extraData.getLong("dbid")) };
			cancelSendHandler(msgSeq);
			
			//markFailed
			markMessageSendFailed(originalData, response.getUin());
			reportResultSimple(6000, false, originalData, true);
			// Rich-message senders get a failure statistic with result code 2900. The server reply
			// code goes in detailReason and the request's retry index goes in retryCount, which
			// defaults to 0.
			if (request.extraData.getBoolean("RichNotify", false))
            {
                int retryCount = request.extraData.getInt("retryIndex", 0);

                MessageObserver.StatictisInfo sti = new MessageObserver.StatictisInfo();
                sti.resultCode = 2900;
                sti.detailReason = replyCode;
                sti.retryCount = retryCount;
                forwardResult(request, 5006, false, new Object[]{sti});
            }
            reportGrpTmpSendStat(request, response, false);		
		}
	}

	/**
	 * Handles the PB public-account send response, with session type 1008.
	 */
	private void handleSendPubResp(ToServiceMsg request, FromServiceMsg response, Object data)
	{
		QLog.d("MessageHandler", "<PbSendMsg><R><---handleSendPubMessageResp");
		String cmd = request.getServiceCmd();
		long uniseq = request.extraData.getLong("dbid");
		long msgSeq = request.extraData.getLong("msgSeq");
		String uin = request.extraData.getString("uin");

		int replyCode = -1;
		msg_svc.PbSendMsgResp respData = null;
		try
		{
			respData = msg_svc.PbSendMsgResp.parseFrom((byte[]) data);
		}
		catch (Exception e)
		{
			QLog.e("MessageHandler", "<---handleSendPubMessageResp::invalid.", e);
		}

		if ((respData != null) && (respData.hasResult()))
		{
			if (respData.getResult() != 0)
			{
				replyCode = respData.getResult();
			}
			else
			{
				replyCode = 0;
			}
		}
		else
		{
			QLog.e("MessageHandler", "server did not return a valid result code, use 4 instead.");
			replyCode = 4;
		}

		logVerbose("<PbSendMsg><R><---handleSendPubMessageResp: ---cmd:" + cmd + "----replyCode:" + replyCode + ",sendC2CMessage resp : peerUin:" + uin + ",dbid:" + uniseq + ",msgSeq:" + msgSeq);

		response.extraData.putLong("ServerReplyCode", replyCode);

		updateSendResult(request, response);
		SendMessageHandler content = getSendHandler(msgSeq);

		if (content == null)
		{
			logVerbose("<PbSendMsg><R><---handleSendPubMessageResp: ---cmd:" + cmd + ",no SendMessageHandler found.");
			return;
		}

		boolean isRetCodeNeedRetry = replyCode == 255;
		if ((isRetCodeNeedRetry) && (shouldRetrySend(content, "server")))
		{
			// do nothing, whole flow maybe Retry, just wait it
		}
		else if ((replyCode == 0) || (replyCode == 241))
		{
			// success
			if (respData.hasSendTime())
			{
				long sendTime = respData.getSendTime();
				long longSendTime = sendTime & 0xffffffffL;
				updateMessageExtraFlag(uin, 1008, uniseq, longSendTime);
				QLog.d("MessageHandler", "updateSendMsgTime: sendpub: respData.uSendTime:" + longSendTime + ",peerUin:" + uin);
			}
			cancelSendHandler(msgSeq);
			MessageCache.getMsgSending().remove(request.extraData.getLong("dbid") + request.extraData.getString("uin") + "" + 1008);
			if (request.extraData.getBoolean("RichNotify", false))
            {
                forwardResult(request, 5006, true, null);
            }
            
			reportResult(6003, true, new String[] { request.extraData.getString("uin"), request.extraData.getLong("dbid") + request.extraData.getString("uin") + "" + 1008 });
		}
		else
		{
			Object[] originalData = new Object[] {
			request.extraData.getString("uin"), Integer.valueOf(1008), Integer.valueOf(0), request.getAttribute("sendmsgHandler"), Long.valueOf(request.extraData.getLong("timeOut")),
			Long.valueOf(request.extraData.getLong("dbid")) };

			// A failure is finalized only when the request's timeout is exactly 480000 ms. Any
			// other timeout returns here and leaves the send handler in place, so the message
			// keeps its sending state.
			if (480000L != request.extraData.getLong("timeOut") || getSendHandler(msgSeq) == null)
				return;
			cancelSendHandler(msgSeq);
			markMessageSendFailed(originalData, response.getUin());
			reportResultSimple(7001, false, originalData, true);
			if (request.extraData.getBoolean("RichNotify", false))
            {
                int retryCount =  request.extraData.getInt("retryIndex",0);
                MessageObserver.StatictisInfo sti = new MessageObserver.StatictisInfo();
                sti.resultCode = 2900;
                sti.detailReason = replyCode ;
                sti.retryCount = retryCount;
                forwardResult(request, 5006, false, new Object[]{sti});
            }
			return;
		}
	}

	/**
	 * Handles the PB WPA send response, with session type 1005. It uses the same reply-code rules
	 * as the group temp PB handler.
	 */
	private void handleSendWpaResp(ToServiceMsg request, FromServiceMsg response, Object data)
	{
		QLog.d("MessageHandler", "<PbSendMsg><R><---handleSendWPAMessageResp");
		String serviceCmd = request.getServiceCmd();
		long uniseq = request.extraData.getLong("dbid");
		long msgSeq = request.extraData.getLong("msgSeq");
		String uinname = request.extraData.getString("uin");

		int replyCode = -1;
		msg_svc.PbSendMsgResp respData = null;
		try
		{
			respData = msg_svc.PbSendMsgResp.parseFrom((byte[]) data);
		}
		catch (Exception e)
		{
			QLog.e("MessageHandler", "<---handleSendWPAMessageResp::invalid.", e);
			QLog.e("MessageHandler", new StringBuilder().append("<---handleSendWPAMessageResp:data:").append(data == null ? "null" : Arrays.toString((byte[]) data)).toString());
		}

		if ((respData != null) && (respData.hasResult()))
		{
			if (respData.getResult() != 0)
			{
				replyCode = respData.getResult();
			}
			else
			{
				replyCode = 0;
			}
		}
		else
		{
			QLog.e("MessageHandler", "<---handleSendWPAMessageResp:server did not return a valid result code, use 4 instead.");
			replyCode = 4;
		}

		logVerbose("<PbSendMsg><R><---handleSendWPAMessageResp: ---cmd:" + serviceCmd + "----replyCode:" + replyCode + ",sendC2CMessage waitRetryResult : peerUin:" + uinname + ",dbid:" + uniseq + ",msgSeq:" + msgSeq);

		response.extraData.putLong("ServerReplyCode", replyCode);

		updateSendResult(request, response);
		SendMessageHandler content = getSendHandler(msgSeq);

		if (content == null)
		{
			logVerbose("<PbSendMsg><R><---handleSendWPAMessageResp: ---cmd:" + serviceCmd + ",no SendMessageHandler found.");
			return;
		}

		boolean isRetCodeNeedRetry = replyCode == 255;
		if ((isRetCodeNeedRetry) && (shouldRetrySend(content, "server")))
		{
		}// do nothing, whole flow maybe Retry, just wait it
		else if ((replyCode == 0) || (replyCode == 241))
		{
			// success
			if (respData.hasSendTime())
			{
				long sendTime = respData.getSendTime();
				long longSendTime = sendTime & 0xffffffffL;
				updateMessageExtraFlag(uinname, 1005, uniseq, longSendTime);
				QLog.d("MessageHandler", "updateSendMsgTime: sendwpa: respData.uSendTime:" + longSendTime + ",peerUin:" + uinname);
			}
			cancelSendHandler(msgSeq);
			MessageCache.getMsgSending().remove(request.extraData.getLong("dbid") + request.extraData.getString("uin") + "" + 1005);
			reportResult(6003, true, new String[] { request.extraData.getString("uin"), request.extraData.getLong("dbid") + request.extraData.getString("uin") + "" + 1005 });
			reportWpaSendStat(request, response, true);
			if (request.extraData.getBoolean("RichNotify", false))
            {
                forwardResult(request, 5006, true, null);
            }
		}
		else
		{
			Object[] originalData = new Object[] {
			request.extraData.getString("uin"), Integer.valueOf(1005), Integer.valueOf(replyCode), request.getAttribute("sendmsgHandler"), Long.valueOf(request.extraData.getLong("timeOut")),
			Long.valueOf(request.extraData.getLong("dbid")) };
			cancelSendHandler(msgSeq);
			markMessageSendFailed(originalData, response.getUin());

			reportResultSimple(7000, false, originalData, true);
			if (request.extraData.getBoolean("RichNotify", false))
            {
                int retryCount = request.extraData.getInt("retryIndex",0);
                MessageObserver.StatictisInfo sti = new MessageObserver.StatictisInfo();
                sti.resultCode = 2900;
                sti.detailReason = replyCode;
                sti.retryCount = retryCount;
                forwardResult(request, 5006, false, new Object[]{sti});
            }
            reportWpaSendStat(request, response, false);
            
		}
	}

	/**
	 * Forwards an offline-file send result as 5003. Only a null info counts as an error here, and
	 * retCode is not checked.
	 */
	private void handleOfflineFileSendResult(ToServiceMsg toServiceMsg,FromServiceMsg fromServiceMsg,MessageFactoryReceiver.OffLineFileInfo info)
	{
		if (info == null)
			dispatchServiceError(toServiceMsg, fromServiceMsg);
		else
		{
            int retryCount = toServiceMsg.extraData.getInt("retryIndex",0);
            MessageObserver.StatictisInfo reportInfo = new MessageObserver.StatictisInfo();
            reportInfo.resultCode = fromServiceMsg.getResultCode();
            reportInfo.retryCount = retryCount;
            forwardResult(toServiceMsg, 5003,true, new Object[]{info.payload,reportInfo});
		}
        
	}
	
	private void handleSendOfflineFileResp(ToServiceMsg request, FromServiceMsg response, MessageFactoryReceiver.OffLineFileInfo info)
	{

		// A null info and a nonzero retCode both go to the service error path.
		if (info == null || info.retCode != 0)
		{
			QLog.d("wk", "handleSendOfflineFileResp-->handleError");
			dispatchServiceError(request, response);
		}
		else
		{
			QLog.d("wk", "handleSendOfflineFileResp-->notify NOTIFY_TYPE_SEND_OFFLINE_FILE");
			int retryCount = request.extraData.getInt("retryIndex",0);
            MessageObserver.StatictisInfo reportInfo = new MessageObserver.StatictisInfo();
            reportInfo.resultCode = response.getResultCode();
            reportInfo.retryCount = retryCount;
			forwardResult(request, 5004,true, new Object[]{info, reportInfo});
		}

	}

	/**
	 * On failure this only logs and forwards nothing, so observers of 5005 hear only about
	 * success.
	 */
	private void handleSetOfflineFileState(ToServiceMsg request, FromServiceMsg response, MessageFactoryReceiver.OffLineFileInfo info)
	{

		if (info == null || info.retCode != 0)
		{
			QLog.d("wk", "handleSetOfflineFileState-->handleError");
		}
		else
		{
			QLog.d("wk", "handleSetOfflineFileState-->notify NOTIFY_TYPE_SEND_OFFLINE_FILE");
			int retryCount = request.extraData.getInt("retryIndex",0);
            MessageObserver.StatictisInfo reportInfo = new MessageObserver.StatictisInfo();
            reportInfo.resultCode = response.getResultCode();
            reportInfo.retryCount = retryCount;
			forwardResult(request, 5005,true,  new Object[]{info, reportInfo});
		}

	}

	/**
	 * Turns an offline-file fetch response into a message record. Images, AMR voice and other
	 * files get message types -2000, -2002 and -2005.
	 */
	private void handleGetOffLineFileResp(ToServiceMsg request, FromServiceMsg response, MessageFactoryReceiver.OffLineFileInfo  reponseInfo)
	{
		if (reponseInfo == null)
		{
			dispatchServiceError(request, response);
			return;
		}
		long dwDstIp = reponseInfo.serverIp;
		long time = reponseInfo.time;
		long dwFileSize = reponseInfo.fileSize;
		long senderUin=reponseInfo.senderUin;
		String strFileKey= reponseInfo.fileKey;
    	String strFileName = reponseInfo.fileName;
    	int  fileType = reponseInfo.fileType;
        String friendUin = request.extraData.getString("friendUin");
        boolean is_read = request.extraData.getBoolean("isRead");
		
		// The download link is the server IP in dotted form plus the file key as rkey.
		String strFileLink = "http://" + PkgTools.int2IP(dwDstIp) + "/?ver=2&rkey="
				+ strFileKey;

				QLog.d("MessageHandler", "<<---handleGetOffLineFileResp serverPath: " + strFileLink + " strFileName: " + strFileName + " time: " + reponseInfo.time + " seq: " + (int) reponseInfo.seq);			

				ArrayList serverList = new ArrayList();
				BuddyMsgEntry server = new BuddyMsgEntry(this,null);
				server.msgUid = reponseInfo.msgUid;
	            // Only the low 32 bits of the time are kept in the entry.
	            server.time = (int)reponseInfo.time;
	            server.seq = reponseInfo.seq;
	            logVerbose("friendUin:" + friendUin + "  struct.senderUin: " + reponseInfo.senderUin + " struct.time: " + reponseInfo.time + " struct.seq: " + (int) reponseInfo.seq);
	            serverList.add(server);
	            
                int extraFlag = -2005;
	            
	            String protocolData = null;
                if (isImageFile(strFileName, fileType))
                {//如果是图片,直接用用图片处理流程
                    protocolData = TransfileUtile.makeTransFileProtocolData(strFileLink,
                        dwFileSize, 1, false, strFileLink);
                    extraFlag = -2000;
    
                }
                else if (isAmrFile(strFileName, fileType))
                {   
                    String seq4SefLabel = null;
                    // The label drops the last 4 characters, which is the extension, and keeps
                    // only the part after the last underscore. For example, "abc.amr" gives "abc"
                    // and "x_123.amr" gives "123". Names shorter than 4 characters, or with an
                    // underscore inside the last 4, throw on substring.
                    if (!strFileName.contains("_")) {
                        seq4SefLabel = strFileName.substring(0, strFileName.length() - 4);
                    }
                    else {
                        seq4SefLabel = strFileName.substring(strFileName.lastIndexOf("_") + 1, strFileName.length() - 4);
                    }
                    // The key is concatenated, not added. For sender 10001 and label "123" it is
                    // "10001123".
                    String key = senderUin + seq4SefLabel;
                    QLog.d("MessageHandler", "isPttSuffix offfile key：" + key);
                        
                    // The second arrival of a key is dropped and the key is cleared, so a third
                    // arrival with the same key is accepted again.
                    if (StreamDataManager.containInDuplicateList(key))
                    {
                        QLog.d("MessageHandler", "is Duplicate key：" + key);
                        StreamDataManager.removeDuplicateInfoFromList(key);                            
                        return;
                    }
                    else
                    {
                        StreamDataManager.addDuplicateInfoToList(key);
                    }
                    
                    protocolData = TransfileUtile.makeTransFileProtocolData(strFileLink, dwFileSize, 2, false);
                    extraFlag = -2002;
                        
                }
                else
                {
                	QLog.d("wk", "rcv offline file：" + strFileLink+" fileSize:"+dwFileSize);
                    protocolData = TransfileUtile.makeTransFileProtocolData(
                        BuddyTransfileProcessor.getTransferFilePath(app.getApplication(), strFileName, 0, null), dwFileSize,
                        0,false, strFileLink);    
                    extraFlag = -2005;
                }
                
                if (protocolData != null)
                {
                    MessageRecord msg = new MessageRecord();
                    msg.selfuin = request.getUin();
                    msg.frienduin = friendUin;
                    msg.senderuin = String.valueOf(senderUin);
                    msg.isread = is_read;
                    msg.time = time;
                    msg.msgtype = extraFlag;
                    msg.istroop = 0;
                    msg.msg = protocolData;
                    msg.msgseq = reponseInfo.seq;
                    msg.shmsgseq = reponseInfo.seq;
                    
                    // A file sent from this account on another client counts as read and sent,
                    // with issend 2.
                    if ((app.getAccount()).equals(msg.senderuin))
                    {
                    	msg.isread = true;
                    	msg.issend = 2;
                    }
                    
                    // Only generic files get a TransFileInfo row. It starts with transferred size
                    // 0 and status 2008, and its uuid holds the request's "filepath" bytes.
                    if (-2005 == extraFlag){
                    	byte[] iFileExt= request.extraData.getByteArray("filepath");
                    	
                    	EntityManager emOffFile = app.getEntityManagerFactory().createEntityManager();
                    	TransFileInfo info = (TransFileInfo)emOffFile.find(TransFileInfo.class, String.valueOf(time),String.valueOf(msg.msgseq),app.getAccount(),msg.frienduin);
                        info = new TransFileInfo();
                        info.selfUin = app.getAccount();
                        info.friendUin = msg.frienduin;
                        info.transferedSize=0l;
                        info.status = 2008;
                        info.mr_seq = (long) msg.shmsgseq;
                        info.mr_time = time;
                        info.fileName = strFileName;
                        info.uuid = iFileExt;
                        emOffFile.persist(info);
                        // The entity manager is closed after persisting so each response opens and
                        // releases its own.
                        emOffFile.close();	
                    }
                    
                    reportNamedResult("handleGetOffLineFileResp", 1000, true , "0_" + msg.frienduin ,true);
                }
			
	}
	
	/**
	 * Stores a local generic-file record sent by this account. It returns 0 when action is null.
	 * Otherwise it returns the value from addMessage.
	 */
	public long saveOfflineFileRecord(String friendUin, String action ,int sessionType)
	{
		long res = 0;
		MessageRecord msg = null;
		if (action!=null){
			// The record is built with file size 0.
			String protocolData = TransfileUtile.makeTransFileProtocolData(action,(long) 0, 0, true);
			   msg = new MessageRecord();
	            msg.selfuin = app.getAccount();
	            msg.frienduin = friendUin;
	            msg.senderuin = app.getAccount();
	            msg.msg = protocolData;
	            msg.msgtype = -2005;
	            msg.isread = true;
	            msg.issend = 1;
	            msg.istroop = sessionType;
	            res = app.getMessageFacade().addMessage(msg, app.getAccount());
        }
		return res;
	}
	
}
