package com.tencent.qqlite.app;
import com.tencent.common.config.AppSetting;
import com.tencent.qphone.base.remote.ToServiceMsg;
import com.tencent.qphone.base.util.BaseApplication;
import com.tencent.qphone.base.util.QLog;
import com.tencent.qqlite.app.utils.MessagePkgUtils;
import com.tencent.qqlite.data.MarkFaceMessage;
import com.tencent.qqlite.data.MarketFaceMessageRecord;
import com.tencent.qqlite.data.MessageRecord;
import com.tencent.qqlite.service.MobileQQService;
import com.tencent.qqlite.service.message.EmoWindow;
import com.tencent.qqlite.service.message.MessageCache;
import com.tencent.qqlite.util.Utils;
import com.tencent.qqlite.utils.NetworkUtil;
import com.tencent.qqlite.utils.SendMessageHandler;
import com.tencent.qqlite.utils.httputils.PkgTools;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Random;
import msf.msgsvc.msg_svc;
import tencent.im.msg.im_msg_body;
import unnamed.TroopPttSendTask;
import unnamed.BuddyTextSendTask2;
import unnamed.BuddyPicSendTask;
import unnamed.TroopTextSendTask;
import unnamed.TroopMarketFaceSendTask;
import unnamed.TroopPicSendTask;

public class MessageHandler extends BusinessHandler
{
	/**
	 * Read once when the class loads; later changes to AppSetting.usePbProtocol do not affect it,
	 * but assigning this public field switches sendGroupTmpMessage between the protobuf and legacy
	 * packet paths.
	 */
	public static boolean isSendMsgPB = AppSetting.usePbProtocol;

	private HashMap pendingMap;
	private final byte cRoamStatus;
	private int retryCount2;
	private final int maxRetry;

	public MessageCache messageCache;
	
	/**
	 * 自动回复
	 */
	public void sendBuddyAutoReply(String uin, String content, byte sendType, long dbId,
            long msgSeq, long timeOut, SendMessageHandler sendmsghandler, int busiType, byte cAutoReply) {
        QLog.d("MessageHandler", "--->>sendBuddyMessageAutoReply" + " sendType: "+sendType+"msgSeq: "+msgSeq);
        
        ToServiceMsg toservicemsg = createToServiceMsg("MessageSvc.offlinemsg");
        toservicemsg.extraData.putString("uin", uin);
    	toservicemsg.extraData.putString("msgcontent", content);
    	toservicemsg.extraData.putLong("dbid", dbId);
    	toservicemsg.extraData.putByte("sendType", sendType);
    	toservicemsg.extraData.putLong("timeOut", timeOut);
    	toservicemsg.extraData.putLong("msgSeq", msgSeq);
    	toservicemsg.extraData.putByte("cAutoReply", cAutoReply);
        toservicemsg.extraData.putLong("startTime", System.currentTimeMillis());     
        toservicemsg.extraData.putInt("busiType", busiType);
        toservicemsg.addAttribute("sendmsgHandler", sendmsghandler);
        toservicemsg.setTimeout(timeOut);
        sendToService(toservicemsg);
	}
	
	/**
	 * 发送文本
	 */
	public void sendBuddyText(String from, String to, String content, long msgSeq,
							  int busiType, boolean autoReply, byte cAutoReply,byte isTempChat,short count){
		// A null or blank recipient stores nothing and sends nothing.
		if ((to != null) && (to.trim().length() != 0)){
			
			boolean bNetWorkSupport = NetworkUtil.isNetSupport(BaseApplication.getContext());
		    // A null content, or a failed encode, stores an empty string. The send tasks still
		    // receive the raw, unencoded content.
		    String newContent = "";
		    if(content != null){
		        try{
		            newContent = new String(EmoWindow.encodeMsgBytes(content.getBytes("utf-8")),"utf-8");
		        }catch(UnsupportedEncodingException e){
		        	
		        }
		    }
			Random random = new Random();
			int msgId = 0;
			// Integer.MIN_VALUE is drawn again because Math.abs would leave it negative; after
			// abs, msgId is always in 0..2^31-1.
			do{
				msgId = random.nextInt();
			}while(msgId == 0x80000000);
			
			msgId = Math.abs(msgId);
			MessageRecord newmsg = new MessageRecord();
			newmsg.init(Long.valueOf(messageStore.getCurrentUin()), Long.valueOf(from),
					Long.valueOf(to), newContent,
					(int)MessageCache.getMessageCorrectTime(), -1000, 1000,
					msgSeq);
			newmsg.issend = 1;
			newmsg.isread = true;
			// Only the low 16 bits of msgSeq are kept.
			newmsg.shmsgseq = (short)msgSeq;
			// msgId is never negative here, so the OR sets only the low 31 bits under the fixed
			// high bit, e.g. msgId 5 gives 0x100000000000005.
			newmsg.msgUid  = 0x100000000000000L | msgId;
			// Offline, the record is still stored with this flag, and no send handler or task is
			// created.
			if (!bNetWorkSupport)
				newmsg.extraflag = 32768;
			long id = messageStore.getMsgDb().insertRecord(newmsg, messageStore.getCurrentUin());

			if (bNetWorkSupport){
				SendMessageHandler sendmsghandler = new SendMessageHandler();
				registerSendHandler(msgSeq, sendmsghandler);
				
				// Nine identical tasks share one handler registered under msgSeq, so a second send
				// reusing the same msgSeq registers under the same key.
				for (int i=0;i<9;i++)
					sendmsghandler.addSendTask(new BuddyTextSendTask2(this, from, to, content, id, msgSeq, busiType,
								autoReply, cAutoReply, isTempChat, count, msgId));
				
				long period = 60*1000*8;
				int frequency = 3;
				for (int i=0; i<frequency;i++){
					// With period 480000 ms and frequency 3, the windows are (start 0, length
					// 480000), (160000, 318000) and (320000, 156000). They end at 480000, 478000
					// and 476000, each 2 s before the previous one.
					long time = (i == 0) ? period : period*(frequency-i)/frequency-2000*i;
					sendmsghandler.schedule(period*i/frequency, time,"period");
				}
			}
		}
	}
	
	public final void sendGroupTmpMessage(String to, String from, String content, byte cAutoReply,
											 long dbId, long timeOut, long msgSeq, int busiType,
											 boolean isDivide, byte packetNum, byte pkgIndex, short divSeq,long retryIndex,int userpicID) {
		QLog.d("MessageHandler", "--->sendGroupTmpMessage");
		if (isSendMsgPB) {
			long startTime=System.currentTimeMillis();
			ToServiceMsg toServiceMsg=createToServiceMsg("MessageSvc.PbSendMsg");
			toServiceMsg.extraData.putInt("SEND_MSG_CMD_MSG_TYPE", 4);
			toServiceMsg.extraData.putString("uin", to);
			toServiceMsg.extraData.putLong("dbid", dbId);
			toServiceMsg.extraData.putLong("timeOut", timeOut);
			toServiceMsg.extraData.putByte("cCmd", (byte)0x02);
			toServiceMsg.extraData.putByte("keyType", (byte)0x00);
			toServiceMsg.extraData.putByte("sendType", cAutoReply);
			toServiceMsg.extraData.putLong("startTime", startTime);
			toServiceMsg.extraData.putInt("busiType", busiType);
			toServiceMsg.extraData.putString("toUin", to);
			toServiceMsg.extraData.putLong("msgSeq", msgSeq);
			toServiceMsg.extraData.putInt("retryIndex", (int)retryIndex);
			toServiceMsg.setTimeout(timeOut);
			
			im_msg_body.RichText rt = new im_msg_body.RichText();
			int i=appendTextAndFaces(rt,content);
			// With no text or face elements, the method returns without sending, and the prepared
			// ToServiceMsg is dropped.
			if(i == 0){
				return;
			}
			msg_svc.PbSendMsgReq selfPbReq=buildPbSendMsgReq(ROUTING_TYPE.GrpTmp, from, to, rt, msgSeq, packetNum, pkgIndex, divSeq,userpicID,dbId);
			//发送pbreq
			toServiceMsg.extraData.putInt("ROUNTING_TYPE", ROUTING_TYPE.GrpTmp.ordinal());
			toServiceMsg.putWupBuffer(selfPbReq.toByteArray());
			sendPbMsg(toServiceMsg);
		} else {
			long startTime = System.currentTimeMillis();
			// Here uin is the recipient and c2cUin is the sender, matching the argument order of
			// buildBuddyTextPacket.
			byte[] vMsg = buildBuddyTextPacket(content, Long.valueOf(to),Long.valueOf(from), isDivide, packetNum, pkgIndex, divSeq);
			ToServiceMsg serviceMsg = buildSendMsgPacket(to, from, content, vMsg, cAutoReply, dbId, timeOut, msgSeq, busiType, startTime,retryIndex);
			sendToService(serviceMsg);
		}
	}

	private ToServiceMsg buildSendMsgPacket(String to, String from, String content, byte[] vMsg, byte cAutoReply, long dbId, long timeOut, long msgSeq, int busiType, long startTime,long retryIndex) {
		ToServiceMsg toservicemsg = createToServiceMsg("MessageSvc.SendMsg");
		toservicemsg.extraData.putInt("SEND_MSG_CMD_MSG_TYPE", 4);
		toservicemsg.extraData.putString("uin", to);
		toservicemsg.extraData.putLong("dbid", dbId);
		toservicemsg.extraData.putLong("timeOut", timeOut);
		toservicemsg.extraData.putByte("cCmd", (byte)0x02);
		toservicemsg.extraData.putByte("keyType", (byte)0x00);
		toservicemsg.extraData.putByte("sendType", cAutoReply);
		toservicemsg.extraData.putLong("startTime", startTime);
		toservicemsg.extraData.putInt("busiType", busiType);
		toservicemsg.extraData.putString("toUin", to);
		toservicemsg.extraData.putLong("msgSeq", msgSeq);
		toservicemsg.extraData.putString("msgcontent", content);
		toservicemsg.extraData.putByteArray("vMsg", vMsg);
		toservicemsg.extraData.putInt("retryIndex", (int)retryIndex);
		toservicemsg.setTimeout(timeOut);
		return toservicemsg;
	}

	private short encodeMsgElemsWithFlags(String content, ByteArrayOutputStream out,
			byte Atflag, byte type, byte color) {
		// A 7-byte trailer element follows the content: tag 0x7e, a 2-byte length of 4, then four
		// flag bytes. It counts as one more element.
		short elemSize = encodeMsgElems(content, out);
			//extra info
			byte smsg[] = new byte[7];
			smsg[0] = 0x7e;
			PkgTools.Word2Byte(smsg, 0x01, (short)0x04);
			smsg[0x03] = Atflag;
			smsg[0x04] = type;
			smsg[0x05] = 0x00;
			smsg[0x06] = color;

			try {
				out.write(smsg);
			} catch (IOException e) {
				e.printStackTrace();
			}

			++elemSize;

			return elemSize;
		}

		private short encodeMsgElemsWithShort(String content,
											  ByteArrayOutputStream out, byte selFlags, byte emoCode,
											  short rand) {
			short elemSize = encodeMsgElems(content, out);
			//extra info
			byte smsg[] = new byte[7];
			smsg[0] = 0x7e;
			PkgTools.Word2Byte(smsg, 0x01, (short) 0x04);
			smsg[0x03] = selFlags;
			smsg[0x04] = emoCode;
			// The last two trailer bytes hold the divSeq short instead of a zero byte and a colour
			// byte.
			PkgTools.Word2Byte(smsg, 0x05, rand);

			try {
				out.write(smsg);
			} catch (IOException e) {
				e.printStackTrace();
			}

			++elemSize;

			return elemSize;
		}

	private short encodeMsgElems(String content, ByteArrayOutputStream out) {
		short elemSize = 0;

		int index = 0;

		// Empty content writes nothing and returns 0 elements.
		for (int pos = 0; pos < content.length(); pos++){
			// Char 20 starts a two-char face element, so a 20 must never be the last char of
			// content; charAt(pos+1) would throw.
			if (content.charAt(pos) == 20){
				byte smsg[] = new byte[6];
				smsg[0] = 0x08;
				PkgTools.Word2Byte(smsg, 0x01, (short)0x03);

				index = -1;
				for(int i=0; i<EmoWindow.EMOTION_POS_ARRAY.length; ++i){
					if(EmoWindow.EMOTION_POS_ARRAY[i] == content.charAt(pos+1)){
						index = i;
						break;
					}
				}
				// When the face char is not in EMOTION_POS_ARRAY, or lies past emoCodeToIndex,
				// byte 3 stays 0.
				if((index!=-1) && (index < EmoWindow.emoCodeToIndex.length))
					smsg[0x03] = (byte)EmoWindow.emoCodeToIndex[index];

				smsg[0x04] = (byte)content.charAt(pos);
				smsg[0x05] = (byte)(EmoWindow.TransferTab_idx2code[content.charAt(pos+1)] + 0x41);
				pos++;
				++elemSize;

				try {
					out.write(smsg);
				} catch (IOException e) {
					e.printStackTrace();
				}

			}else{
				// A text element runs up to the next char 20, or to the end of content.
				index = content.indexOf(20, pos);

				String strTmp=null;

				if(index != -1){
					strTmp = content.substring(pos, index);
				}else{
					strTmp = content.substring(pos);
				}

				// The length word counts encoded bytes in the platform default charset, not chars,
				// so it can differ from strTmp.length().
				byte[] msgTmp = strTmp.getBytes();

				byte[] smsg = new byte[3+msgTmp.length];
				smsg[0] = 0x0b;
				PkgTools.Word2Byte(smsg, 0x01, (short)msgTmp.length);

				PkgTools.copyData(smsg, 0x03, msgTmp, msgTmp.length);

				// This moves back by one because the loop's pos++ then lands on the next char 20,
				// or past the end.
				pos += strTmp.length()-1;
				++elemSize;

				try {
					out.write(smsg);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return elemSize;
	}

	private byte[] buildTroopTextPacket(String content, long uMsgTime,
			boolean isDivide,byte packetNum, byte pkgIndex, byte divSeq)
	{
		byte[] cacheInfo = messageCache.getCacheBytes();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte cHasCacheInfo;
		short wCacheLen = 0;
		short wCacheLenWithTag = 0;
		short msgInfo_len;
		int index = 0;
		byte[] msgInfo;
		byte[] msg;
		// The first byte is 1 without cache info and 2 with it. Only the cached case adds 4 tag
		// and length bytes plus the cache itself.
		if (cacheInfo == null) {
			cHasCacheInfo = 1;
		} else {
			wCacheLen = (short)cacheInfo.length;
            wCacheLenWithTag = (short)(wCacheLen + 4);
			cHasCacheInfo = 2;
		}
		short wElemCnt;

		if(isDivide){
			wElemCnt = encodeMsgElemsWithFlags(content, out, packetNum, pkgIndex, divSeq);
			msgInfo = out.toByteArray();	
			// The 8 extra bytes are the word 0x01, the 4-byte time and the element-count word
			// written below.
			msgInfo_len = (short)(msgInfo.length + 2 + 2 + 2 + 2);	
		}else{
			wElemCnt = encodeMsgElems(content, out);
			msgInfo = out.toByteArray();	
			msgInfo_len = (short)(msgInfo.length + 2 + 2 + 2 + 2);	
		}
		// Total is 5 header bytes plus msgInfo_len plus the cache part; e.g. 10 element bytes and
		// no cache give 18 + 5 = 23 bytes.
		msg = new byte[msgInfo_len + 1 + 2 + 2 + wCacheLenWithTag];
		msg[index++] = cHasCacheInfo;
		PkgTools.Word2Byte(msg, index, (short)108);	
		index += 2;
		PkgTools.Word2Byte(msg, index, msgInfo_len);
		index += 2;

		PkgTools.Word2Byte(msg, index, (short)0x01);	
		index += 2;

		PkgTools.DWord2Byte(msg, index, uMsgTime);	
		index += 4;

		PkgTools.Word2Byte(msg, index, wElemCnt);
		index += 2;

		PkgTools.copyData(msg, index, msgInfo, msgInfo.length);
		index += msgInfo.length;

		if (cacheInfo != null) {
			PkgTools.Word2Byte(msg, index, (short)0x7c);
			index += 2;

			PkgTools.Word2Byte(msg, index, wCacheLen);
			index += 2;

			PkgTools.copyData(msg, index, cacheInfo, cacheInfo.length);
		}
		return msg;
	}

	private byte[] buildBuddyTextPacket(String content, long uin, long c2cUin,
			boolean isDivide, byte packetNum, byte pkgIndex, short divSeq)
	{
		long myUin = Long.valueOf(messageStore.getCurrentUin()).longValue();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		short wElemCnt;
		if(isDivide){
			wElemCnt = encodeMsgElemsWithShort(content, out, packetNum, pkgIndex, divSeq);
		}else{
			wElemCnt = encodeMsgElems(content, out);
		}
		
		byte[] msgInfo = out.toByteArray();	
		// The 14 extra bytes are three 4-byte uins and the element-count word; e.g. 10 element
		// bytes give 24, and the array is 29.
		short msgInfo_len = (short)(msgInfo.length+4+4+4+2);
		int index = 0;
		byte[] msg = new byte[msgInfo_len + 1 + 2 + 2];

		msg[index++] = 1;

		PkgTools.Word2Byte(msg, index, (short)110);
		index += 2;

		PkgTools.Word2Byte(msg, index, msgInfo_len);
		index += 2;

		// Field order is own uin, c2cUin, then uin; each is written into 4 bytes, as the index
		// steps show.
		PkgTools.DWord2Byte(msg, index, myUin);
		index += 4;
		
		PkgTools.DWord2Byte(msg, index, c2cUin);
		index += 4;
		
		PkgTools.DWord2Byte(msg, index, uin);
		index += 4;

		PkgTools.Word2Byte(msg, index, wElemCnt);
		index += 2;

		PkgTools.copyData(msg, index, msgInfo, msgInfo.length);

		return msg;
	}

	public void sendBuddyPic(String uin, byte[] vMsg, byte cAutoReply,
			long dbId, long msgSeq, int busiType, long startTime, BusinessObserver observer) {
		QLog.d("MessageHandler", "--->>sendBuddyMessagePic" + " sendType: "+cAutoReply+"msgSeq: "+msgSeq+",shmsgSeq:"+(short)msgSeq);
		
		// The stored record gets its new time and short seq before any send task is queued.
		messageStore.getMsgDb().updateRecordSeq(uin, 0, dbId, MessageCache.getMessageCorrectTime(),(short)msgSeq);
		SendMessageHandler sendmsghandler = new SendMessageHandler();
		registerSendHandler(msgSeq, sendmsghandler);
		
		for (int i=0;i<9;i++)
			sendmsghandler.addSendTask(new BuddyPicSendTask(this, observer,uin, vMsg,dbId,cAutoReply,msgSeq,busiType,startTime));
	
		long period = 60*1000*8;
		int frequency = 3;
		for (int i=0; i<frequency;i++){
			long time = (i == 0) ? period : period*(frequency-i)/frequency-2000*i;
			sendmsghandler.schedule(period*i/frequency, time,"period");
		}
        
	}

	public void sendBuddyPicWithDefaults(String uin, byte[] vMsg, byte cAutoReply,
												long dbId, long msgSeq, int busiType, BusinessObserver observer) {
		// startTime is passed as 0.
		sendBuddyPic(uin, vMsg, cAutoReply, dbId, msgSeq, busiType, 0, observer);
	}
	
	
	///////////////////////////////////////////////////////////////////////////
    //群信息
    //////////////////////////////////////////////////////////////////////////
	private long saveTextRecord(String peerUin, String content, long sendTime, int sendType, int MessageRecordType, boolean bNetWorkSupport)
    {
        int uMessageTime2 = (int)MessageCache.getMessageCorrectTime();

        MessageRecord newmsg = new MessageRecord();
        // The current account is stored as both owner and sender; peerUin is the conversation.
        newmsg.init(Long.valueOf(messageStore.getCurrentUin()),Long.valueOf(peerUin), Long.valueOf(messageStore.getCurrentUin()), content, uMessageTime2, sendType, MessageRecordType,sendTime);
        newmsg.issend = 1;        //标识消息发送出去
		newmsg.isread = true;
		if (!bNetWorkSupport)
			newmsg.extraflag = 32768;
        return messageStore.getMsgDb().insertRecord(newmsg, messageStore.getCurrentUin());
    }
 	 		
	/**
	 *  发送群信息入口
	 * @param toGroupUin 群到uin
	 * @param content   文本内容
	 */
	
	public void sendTroopText(String toGroupUin, String content,long sendTime,
			int timeout, boolean autoReply, byte cAutoReply,byte isTempChat,short count){
	    logDebug("troop_send_text", "sendTroopMessage: : content:"+Utils.getLogColorContent(content)+",toGroupUin: " + toGroupUin + ",msgSeq:"+sendTime);
		
		boolean bNetWorkSupport = NetworkUtil.isNetSupport(BaseApplication.getContext());
		
		String newContent = "";
		if(content != null){
			try{
		        newContent = new String(EmoWindow.encodeMsgBytes(content.getBytes("utf-8")),"utf-8");
		    }catch(UnsupportedEncodingException e){
		    }
		}
		// The troop record is stored with sendType -1000 and record type 1 whether or not the
		// network is available. The send tasks get the raw content.
		long databaseId= saveTextRecord(toGroupUin, newContent, sendTime,-1000,1, bNetWorkSupport);
			
		if (bNetWorkSupport){
			SendMessageHandler sendmsghandler = new SendMessageHandler();
			// sendTime serves as the handler key, so two sends with the same sendTime share one
			// key.
			registerSendHandler(sendTime,sendmsghandler);
			
			for (int i=0;i<9;i++)
				sendmsghandler.addSendTask(new TroopTextSendTask(this, toGroupUin, content, sendTime, databaseId, autoReply, cAutoReply, isTempChat, count));
			
			long period = 60*1000*8;
			int frequency = 3;
			for (int i=0; i<frequency;i++){
				long time = (i == 0) ? period : period*(frequency-i)/frequency-2000*i;
				sendmsghandler.schedule(period*i/frequency, time,"period");
			}
		}
	}

	
	private void sendTroopTxtByTlv(String troopUin, String content, byte bSubType, long remarkID,
			 long timeout,long dbId,long startTime,long retryIndex,boolean isDivide,byte packetNum,byte bUnknown,short wSeq){

		logVerbose( "--->sendTroopTxtMessageByTLV : troopUin:"+troopUin+",cBodyType:"+bSubType+",_id:"+dbId+",seq:"+remarkID+",isDivide:"+isDivide+",packetNum:"+packetNum+",pkgIndex:"+bUnknown+",divseq:"+wSeq);
  		long myStartTime = System.currentTimeMillis();

  		byte[] vMsg = encodePullPacket(content,Long.valueOf(troopUin).longValue(), isDivide, packetNum, bUnknown, wSeq);
  
  		// shareID is always 0 on this path.
  		ToServiceMsg serviceMsg = buildTroopTlvMsg(troopUin,content , vMsg, bSubType, 
  				remarkID, timeout, dbId, myStartTime,0,retryIndex);
  		
  		QLog.d("MessageHandler", "--->sendTroopTxtMessageByTLV"+" cmd[" + serviceMsg.getServiceCmd() + "]" + " msgSeq["+ serviceMsg.extraData.getLong("msgSeq", 0) + "]");
  		sendToService(serviceMsg);
	}

	private ToServiceMsg buildTroopTlvMsg(String troopUin, String content, byte[] vMsg, byte bSubType, long remarkID, 
			long timeout, long dbId, long myStartTime, long gShareID, long retryIndex) {
		ToServiceMsg toServiceMsg=createToServiceMsg("MessageSvc.SendMsg");

		toServiceMsg.extraData.putInt("SEND_MSG_CMD_MSG_TYPE", 3);
		toServiceMsg.extraData.putByte("cCmd", (byte)0x01);
		toServiceMsg.extraData.putLong("dbid", dbId);
		toServiceMsg.extraData.putByte("cKeyType", (byte)0x00);
		toServiceMsg.extraData.putByte("cBodyType", bSubType);
		toServiceMsg.extraData.putString("uToUin", troopUin);
		toServiceMsg.extraData.putByteArray("vMsg", vMsg);
		toServiceMsg.extraData.putLong("msgSeq", remarkID);
		toServiceMsg.extraData.putLong("timeOut", timeout);
		toServiceMsg.extraData.putLong("startTime", myStartTime);
		toServiceMsg.extraData.putLong("shareID", gShareID);
		toServiceMsg.extraData.putInt("retryIndex", (int)retryIndex);
		toServiceMsg.extraData.putLong("msgtype",1000);
		toServiceMsg.setTimeout(timeout);
		toServiceMsg.addAttribute("_tag_LOGSTR", String.valueOf(remarkID));
		toServiceMsg.extraData.putString("groupuin", troopUin);
		toServiceMsg.extraData.putString("group_msg", content);
		return toServiceMsg;
	}

	private long saveMarketFaceRecord(String peerUin, MarkFaceMessage mMarkFaceMessage, int MessageRecordType, long seq,int _id)
	{
		boolean bNetWorkSupport = NetworkUtil.isNetSupport(BaseApplication.getContext());

		MarketFaceMessageRecord newmsg = new MarketFaceMessageRecord();
		newmsg.init(Long.valueOf(messageStore.getCurrentUin()),Long.valueOf(peerUin),
				Long.valueOf(messageStore.getCurrentUin()), "it is marketface", (int)MessageCache.getMessageCorrectTime(),
				-2007, MessageRecordType, seq);
		newmsg.issend = 1;
		newmsg.isread = true;
		if (!bNetWorkSupport)
			newmsg.extraflag = 32768;

		// -1 leaves msgUid at its default.
		if(_id!=-1)
			newmsg.msgUid = 0x100000000000000L | _id;
		newmsg.mMarkFaceMessage =  mMarkFaceMessage;
		// If serialising fails, the record is still inserted, without msgData.
		try {
			newmsg.msgData = MessagePkgUtils.getBytesFromObject(mMarkFaceMessage);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return messageStore.getMsgDb().insertRecord(newmsg, messageStore.getCurrentUin());
	}

	public void sendTroopMarketFacePic(String toUin, MarkFaceMessage mMarkFaceMessage,
			String name, long sendTime, BusinessObserver observer) {
		QLog.d("MessageHandler", "--->>sendTroopMessageForPic");
		SendMessageHandler sendmsghandler = new SendMessageHandler();
		// Registered before the network check, so a handler with no tasks stays registered when
		// offline.
		registerSendHandler(sendTime, sendmsghandler);

		boolean bNetWorkSupport = NetworkUtil.isNetSupport(BaseApplication.getContext());
		
		byte[] vMsg = MessagePkgUtils.makeTroopMarketFaceTlv(Long.parseLong(toUin), mMarkFaceMessage,name);
		// Record type 1 marks a troop record; sendMarketFace and resendMarketFace use 3000.
		long databaseId = saveMarketFaceRecord(toUin, mMarkFaceMessage, 1, sendTime, -1);

		if (bNetWorkSupport){
			for (int i=0;i<9;i++){
				sendmsghandler.addSendTask(new TroopMarketFaceSendTask(this, databaseId, toUin, vMsg,sendTime));
			}

			long period = 60*1000*8;
			final int frequency = 3;
			for (int i=0; i<frequency;i++){
				long p = (i == 0) ? period : period*(frequency-i)/frequency-2000*i;
				sendmsghandler.schedule(period*i/frequency, p,"period");
			}
		}
	}

	public void sendTroopPic(String toUin, String picPath, long sendTime, int busiType, BusinessObserver observer) {
		QLog.d("MessageHandler", "--->>sendTroopMessageForPic");
		// The key comes from the shared MobileQQService.seq counter, not from sendTime.
		long seq = MobileQQService.seq++;
		SendMessageHandler sendmsghandler = new SendMessageHandler();
		registerSendHandler(seq, sendmsghandler);
		
		for (int i=0;i<9;i++)
			sendmsghandler.addSendTask(new TroopPicSendTask(this, observer, toUin, picPath, seq, busiType, sendTime));
		
		long period = 60*1000*8;
		int frequency = 3;
		for (int i=0; i<frequency;i++){
			long time = (i == 0) ? period : period*(frequency-i)/frequency-2000*i;
			sendmsghandler.schedule(period*i/frequency, time,"period");
		}
	}

	public void sendTroopPicDefault(String toUin, String picPath, int busiType, BusinessObserver observer) {
		// sendTime is passed as 0.
		sendTroopPic(toUin, picPath, 0, busiType, observer);
	}
	/////////////////////////////////////////////////////////////////////////////////////////

	public void sendTroopPtt(String troopCode, String troopUin, String filePath, String seqstr, int seqnum, MessageObserver observer) {
		QLog.d("MessageHandler", "--->>sendTroopMessageForPtt" + " groupUin:"+troopCode+ " groupCode: " + troopUin);
		long msgSeq = MobileQQService.seq++;
		SendMessageHandler sendmsghandler = new SendMessageHandler();
		registerSendHandler(msgSeq, sendmsghandler);
		for (int i=0;i<9;i++)
			sendmsghandler.addSendTask(new TroopPttSendTask(this, observer, troopCode, filePath, seqstr,troopUin, msgSeq, seqnum));

		long period = 60*1000*8;
		int frequency = 3;
		for (int i=0; i<frequency;i++){
			long time = (i == 0) ? period : period*(frequency-i)/frequency-2000*i;
			sendmsghandler.schedule(period*i/frequency, time,"period");
		}
	}

	public void sendBuddyPtt(String to, byte[] vMsg, long dbId,
			MessageObserver observer) {
		long seq = MobileQQService.seq++;
		// Body type 2 here, 1 for voice, and 16 for market faces; all use a 30000 ms timeout.
		sendDiscussionPacket(to, vMsg, (byte)2, seq,
                30000L, dbId, 0L, observer);
	}

	public void sendBuddyVoice(String to, byte[] vMsg, long dbId,
							  MessageObserver observer) {
		long seq = MobileQQService.seq++;
		sendDiscussionPacket(to, vMsg, (byte)1, seq,
				30000L, dbId, 0L, observer);
	}

	public void resendMarketFace(String toUin,
			MarketFaceMessageRecord mMarketFaceMessageRecord, String name, long sendTime, MessageObserver observer) {
		

		// A resend inserts a new record rather than updating mMarketFaceMessageRecord.
		long databaseId = saveMarketFaceRecord(toUin, mMarketFaceMessageRecord.mMarkFaceMessage, 3000, sendTime, -1);

		if (NetworkUtil.isNetSupport(BaseApplication.getContext())){
			
			byte[] vMsg = MessagePkgUtils.makeDisMarketFaceTlv(Long.parseLong(toUin),mMarketFaceMessageRecord.mMarkFaceMessage,name);
			sendTroopMarketFaceTlv(toUin, vMsg, databaseId, sendTime, observer);
		}
	}
	
	public void sendMarketFace(String toUin,
			MarkFaceMessage mMarkFaceMessage, String name, long sendTime, MessageObserver observer) {
		long databaseId = saveMarketFaceRecord(toUin, mMarkFaceMessage, 3000, sendTime, -1);

		if (NetworkUtil.isNetSupport(BaseApplication.getContext())){
			byte[] vMsg = MessagePkgUtils.makeDisMarketFaceTlv(Long.parseLong(toUin),mMarkFaceMessage,name);
			sendTroopMarketFaceTlv(toUin, vMsg, databaseId, sendTime, observer);
		}
	}

	private void sendTroopMarketFaceTlv(String toUin, byte[] vMsg, long databaseId, long sendTime, MessageObserver observer) {
		sendDiscussionPacket(toUin, vMsg, (byte)16, sendTime,
                30000L, databaseId, 0L, observer);
	}

	public void sendTroopPacket(String to, byte[] vMsg, long seq,
			long dbId, MessageObserver observer) {
		// The caller's seq is passed on as its own argument, while a new MobileQQService.seq value
		// is drawn for the packet.
		sendDiscussionPacketReq(to, vMsg, (byte)1, MobileQQService.seq++,
                30000L, seq, dbId, 0L, observer);		
	}
}
