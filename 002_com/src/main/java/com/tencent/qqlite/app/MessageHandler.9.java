package com.tencent.qqlite.app;
import MessageSvcPack.stConfMsgRecord;
import OnlinePushPack.MsgInfo;
import com.tencent.qphone.base.util.QLog;
import com.tencent.qqlite.app.utils.MessagePkgUtils;
import com.tencent.qqlite.data.MarketFaceMessageRecord;
import com.tencent.qqlite.data.MessageRecord;
import com.tencent.qqlite.data.SystemMsg;
import com.tencent.qqlite.data.TroopInfo;
import com.tencent.qqlite.model.FriendManager;
import com.tencent.qqlite.service.message.EmoWindow;
import com.tencent.qqlite.transfile.BuddyTransfileProcessor;
import com.tencent.qqlite.transfile.group.DiscussionTransFileProcessor;
import com.tencent.qqlite.transfile.group.GroupTransFileProcessor;
import com.tencent.qqlite.util.Utils;
import com.tencent.qqlite.utils.ActionMsgUtil;
import com.tencent.qqlite.utils.HexUtil;
import com.tencent.qqlite.utils.httputils.PkgTools;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import unnamed.AppShareMsgTask;

public class MessageHandler extends BusinessHandler {
	private final int maxRetry;
	private final byte cRoamStatus;
	private final byte sendType;
	private int sendState;
	private boolean hasPendingSync;
	
    private HashMap pendingMap; 

    String currentMsg;
	
	/**
	 * Turns buffered text and face bytes into one -1000 record, using the message time for both
	 * time fields. The stream is reset even when the record is a duplicate, so its bytes never
	 * leak into the next record. Nothing happens when the stream is empty.
	 */
	private void flushEmoToList (ByteArrayOutputStream emoStream, String uin, stConfMsgRecord confMsg, ArrayList retVal) throws UnsupportedEncodingException {
		if (emoStream.size() > 0) {
			MessageRecord msgObj = new MessageRecord();
			String emojiMsg = new String(EmoWindow.encodeEmo(emoStream.toByteArray()), "utf-8");
			msgObj.init(Long.valueOf(uin), confMsg.lConfUin, confMsg.lSendUin, emojiMsg, confMsg.uMsgTime, -1000, 3000, confMsg.uMsgTime);
			msgObj.shmsgseq = confMsg.uMsgSeq;
			boolean bflag = isDuplicateRecord(msgObj);
			if (!bflag) {
				retVal.add(msgObj);
			}
			emoStream.reset();
		}
	}
	
	/**
	 * Same as flushEmoToList, but the first time is info.uRealMsgTime and the second is
	 * info.uMsgTime.
	 */
	private void flushEmoToListWithInfo (ByteArrayOutputStream emoStream, stConfMsgRecord confMsg, String uin, MsgInfo info, ArrayList retVal) throws UnsupportedEncodingException {
		if (emoStream.size() > 0) {
			MessageRecord msgObj = new MessageRecord();
			String emojiMsg = new String(EmoWindow.encodeEmo(emoStream.toByteArray()), "utf-8");
			msgObj.init(Long.valueOf(uin), confMsg.lConfUin, confMsg.lSendUin, emojiMsg, info.uRealMsgTime, -1000, 3000, info.uMsgTime);
			msgObj.shmsgseq = confMsg.uMsgSeq;
            boolean bflag = isDuplicateRecord(msgObj);
			if (!bflag) {  
				retVal.add(msgObj);
			}
			emoStream.reset();
		}
	}
	
    /**
     * State -1: if a friend entry exists under this id, the state becomes 1. Otherwise info is
     * requested, the discussion is marked loaded, and the state becomes 0. State 0: info is
     * requested again only when not a member. Any other state is left alone.
     */
    private void ensureDiscussionFriend (long discussionId){
    	String discussionIdString = String.valueOf(discussionId);
    	DiscussionHandler handler;
    	handler = (DiscussionHandler) app.getBusinessHandler(7);
		switch (handler.getDiscussionState(discussionIdString)){
			case -1:
				FriendManager friendManager = (FriendManager)app.getManager("FRIEND_MANAGER");
				if (null != friendManager.getFriendByUin(discussionIdString)){
					handler.setDiscussionState(discussionIdString, 1);
				} else {
					handler.requestDiscussionInfo(Long.valueOf(discussionIdString).longValue());
					handler.setDiscussionLoaded(discussionIdString, true);
					handler.setDiscussionState(discussionIdString, 0);
				} 
				break;
			case 0:
				if (!handler.isDiscussionMember(discussionIdString)){
					handler.requestDiscussionInfo(Long.valueOf(discussionIdString).longValue());
					handler.setDiscussionLoaded(discussionIdString, true);
				}
				break;
		}
    }
    
    /**
     * Returns null for a duplicate. If UTF-8 is unavailable, the text stays empty rather than the
     * call failing.
     */
    private MessageRecord decodeOnlinePushMsg(AppShareMsgTask task){
    	MessageRecord messageRecord;
    	messageRecord = new MessageRecord();
		String emojiMsg = "";
		try {
			emojiMsg = new String(EmoWindow.encodeEmo(task.msgBytes), "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		messageRecord.init(Long.valueOf(app.getCurrentUin()), task.friendUin, task.senderUin, emojiMsg, task.time, -1000, task.friendType, task.msgTime);
		messageRecord.shmsgseq = task.msgSeq;
		if (!isDuplicateRecord(messageRecord)) {
			logDebugMsg("----------handleC2COnlinePushMsgResp(0x2a) after analysis friendUin: " +
					messageRecord.frienduin + " senderUin: " + messageRecord.senderuin +
					" msgType: -1000" + 
					" friendType: 3000" +
					" shMsgSeq: " + messageRecord.shmsgseq, " msgContent: " + messageRecord.getLogColorContent());
		} 
		else {
			messageRecord = null;
		}
		return messageRecord;
    }
    
    /**
     * Same as decodeOnlinePushMsg, but it keeps task.msg and task.msgType unchanged and always
     * uses friend type 3000.
     */
    private MessageRecord decodeOnlinePushTextMsg(AppShareMsgTask task){
    	MessageRecord messageRecord;
		messageRecord = new MessageRecord();
		messageRecord.init(Long.valueOf(app.getCurrentUin()), task.friendUin, task.senderUin, 
				task.msg, task.time, task.msgType, 3000, task.msgTime);
		messageRecord.shmsgseq = task.msgSeq;
		if (!isDuplicateRecord(messageRecord)) {
			logDebugMsg("----------handleC2COnlinePushMsgResp(0x2a) after analysis friendUin: " +
					messageRecord.frienduin + " senderUin: " + messageRecord.senderuin + 
					" msgType: " + messageRecord.msgtype +
					" friendType: 3000" + 
					" shMsgSeq: " + messageRecord.shmsgseq, " msgContent: " + messageRecord.getLogColorContent());
		} 
		else {
			messageRecord = null;
		}
    	return messageRecord;
    }
    
    private ArrayList decodeDiscussionMsgContent (stConfMsgRecord confMsg, int msgType, boolean isEgglacheValid) {
		ArrayList ret = new ArrayList();
		int dataVersion = confMsg.wType;
		long vipBubbleId = 0; 
		byte[] vMsg = confMsg.vMsg;
		// Type 127 produces a single "PTT_URL" record that is already marked read.
		if( 127 == dataVersion ){
			MessageRecord msg = new MessageRecord();
			msg.init(Long.valueOf(app.getCurrentUin()), confMsg.lConfUin, confMsg.lSendUin, "PTT_URL", confMsg.uMsgTime, -2006, 3000, confMsg.uMsgTime);
			msg.shmsgseq = confMsg.uMsgSeq;
			msg.isread = true;
			if(!isDuplicateRecord(msg)){
				logDebug("discussion_receive_text", "Received discussion message: " + currentMsg);
				logDebugMsg("decodeGetDiscussionMsgContent", " msgContent: " + Utils.getLogColorContent(currentMsg));
				ret.add(msg);
			}
		} else if (83 == dataVersion){
			// The fixed header runs up to offset 34, where the two-byte friend name length sits,
			// so at least 36 bytes are required. Bytes 14 to 33 are not read.
			if (vMsg == null || vMsg.length < 36) {
				return ret;
			}
			int cmdtype = PkgTools.getShortData(vMsg, 0);
			byte version = vMsg[2];
			byte flag1 = vMsg[3];
			int errCode = PkgTools.getShortData(vMsg, 4);
			long uin = PkgTools.getLongData(vMsg, 6);
			int dataoffset = 34;
			short friendlen = PkgTools.getShortData(vMsg, dataoffset);
			dataoffset += 2;
			if (!isTlvInBounds(vMsg, dataoffset, friendlen)) {
				return ret;
			}
			String friendname = PkgTools.getUTFString(vMsg, dataoffset, friendlen);
			dataoffset += friendlen;
			if (!isTlvInBounds(vMsg, dataoffset, 2)) {
				return ret;
			}
			short msgtype = PkgTools.getShortData(vMsg, dataoffset);
			dataoffset = dataoffset+2;
			if (!isTlvInBounds(vMsg, dataoffset, msgtype)) {
				return ret;
			}
			String msgXml = PkgTools.getUTFString(vMsg, dataoffset, msgtype);
			dataoffset = dataoffset+msgtype;
			// Every bounds check above passed, so dataoffset is at most vMsg.length and this
			// length cannot be negative. The remaining bytes are the element TLVs.
			byte[] msgContent = new byte[vMsg.length - dataoffset];
		    System.arraycopy(vMsg, dataoffset, msgContent, 0, msgContent.length);
			
			try {
				int tlvtype = -1;
				short leb0 = 0;
				short leb1 = 0;
				int off = 0;
				byte[] payload = null;
				ByteArrayOutputStream emoStream = new ByteArrayOutputStream();
				ArrayList mPBBlks = new ArrayList();
				String logMessage = "";
				long marketFaceIndex = 0;
				boolean doneWithFace = false;
				int face_count = 0;
				// Each element needs a type byte and a two-byte length, so a single trailing byte
				// is ignored. The type is read as a signed byte, so types above 127 match no case.
				while (off < msgContent.length - 1) {
					logMessage = ""; 
					tlvtype = msgContent[off++];
					if (!isTlvInBounds(msgContent, off, 2)) {
						break;
					}
					leb1 = PkgTools.getShortData(msgContent, off);
					leb0 = 2;
					off += leb0;
					if (!isTlvInBounds(msgContent, off, leb1)) {
						break;
					}
					payload = new byte[leb1];
					System.arraycopy(msgContent, off, payload, 0, leb1);
					for (int i = 0; i < payload.length; i++){
						logMessage += HexUtil.byte2HexStr(payload[i]) + ",";  
					}
					QLog.d("MessageHandler", "<---VIPBubbleID : decodeGetDiscussionMsgContent :" + "elemtype: " + tlvtype + " elemData: "+logMessage+",byte[] :"+Arrays.toString(payload));
					off += leb1;
					switch (tlvtype) {
						case 1:
							byte[] emoTxt = decodeTextElem(payload);
							// text right after a market face is skipped
							if (!doneWithFace || tlvtype != 1) {
								if (emoTxt != null && emoTxt.length > 0) {
									emoStream.write(emoTxt);
								}
							}
							// Clearing the flag here means only the first text element after a
							// market face is dropped.
							doneWithFace = false;
							break;
						case 2:
							byte[] emotxt = decodeFaceElem(payload);
							doneWithFace = false;
							if (emotxt != null && emotxt.length > 0) {
								emoStream.write(emotxt);
							}
							break;
						case 3:
							// Pending text is flushed before the picture record so the records
							// keep the sender's order. The stream is reset even when the text is a
							// duplicate, so its bytes never join later text.
							if (emoStream.size() > 0) {
								MessageRecord emoMsg = new MessageRecord();
								String emoTxt1 = new String(EmoWindow.encodeEmo(emoStream.toByteArray()), "utf-8");
								emoMsg.init(Long.valueOf(app.getCurrentUin()), confMsg.lConfUin, confMsg.lSendUin, emoTxt1, confMsg.uMsgTime, -1000, 3000, confMsg.uMsgTime);
								emoMsg.shmsgseq = confMsg.uMsgSeq;
								if (!isDuplicateRecord(emoMsg)){
									logDebug("discussion_receive_text", "Received discussion message: " + emoTxt1);
									logDebugMsg("decodeGetDiscussionMsgContent", " msgContent: " + Utils.getLogColorContent(emoTxt1));
									ret.add(emoMsg);
								}
								emoStream.reset();
							}
							MessageRecord picMsg = decodePicOrPtt(payload, confMsg, mPBBlks);
							if( picMsg != null && !isDuplicateRecord(picMsg) ){
								ret.add(picMsg);
								
							}
							doneWithFace = false;
							break;
						case 12:
							// Pending text is flushed for the same ordering reason.
							// marketFaceIndex counts faces within this message and starts at 0.
							flushEmoToList(emoStream, app.getCurrentUin(), confMsg, ret);
							MarketFaceMessageRecord marketfaceMsg = MessagePkgUtils.decodeMarketFace(app.getCurrentUin(), payload, confMsg, -2007, app, marketFaceIndex++);
							if( marketfaceMsg != null && !isDuplicateRecord(marketfaceMsg)){
								ret.add(marketfaceMsg);
							}
							doneWithFace = true;
							break;
						case 14:
							// The id is an 8-byte long at offset 3, so 11 bytes are the minimum,
							// and the first byte must be 1.
							if( payload.length >= 11 && payload[0] == 1 ){
								vipBubbleId = PkgTools.getLongData(payload, 3);
								QLog.d("MessageHandler", "<---VIPBubbleID : analysisDiscussionEggacheMsg id="+vipBubbleId);
							}
							break;
					}
				}
				
				// process left emoji if any
				if (emoStream.size() > 0) {
					MessageRecord emoMsg = new MessageRecord();
					String emoTxt2 = new String(EmoWindow.encodeMsgBytes(emoStream.toByteArray()), "utf-8");
					emoMsg.init(Long.valueOf(app.getCurrentUin()), confMsg.lConfUin, confMsg.lSendUin, emoTxt2, confMsg.uMsgTime, -1000, 3000, confMsg.uMsgTime);
					emoMsg.shmsgseq = confMsg.uMsgSeq;
					if(!isDuplicateRecord(emoMsg)){
						logDebug("discussion_receive_text", "Received discussion message: " + emoTxt2);
						logDebugMsg("decodeGetDiscussionMsgContent", " msgContent: " + Utils.getLogColorContent(emoTxt2));
						ret.add(emoMsg);
					}
					// The stream is not used after this point, so it is closed rather than reset.
					emoStream.close();
				}
				
				// 应用分享合并 
				if( confMsg.uAppShareID > 0 && ret.size() > 1 ){
					MessageRecord textElem = null;
					MessageRecord shareElem = null;
					for( int i=0; i<ret.size(); i++){
						MessageRecord tmpRecord = (MessageRecord)ret.get(i);
						if( tmpRecord.msgtype == -2000 ){
							shareElem = tmpRecord;
						} else if( tmpRecord.msgtype == -1000 && tmpRecord.msg.startsWith("\n")){
							tmpRecord.msg = tmpRecord.msg.substring(1);
							textElem = tmpRecord;
						}
					}
					if( shareElem != null && textElem != null ){
						ret.remove(textElem);
						ActionMsgUtil.AppShareCookie cookie = ActionMsgUtil.decodeAppShareCookie(confMsg.vAppShareCookie);
						shareElem.msgtype = cookie.msgType;
						shareElem.msg = ActionMsgUtil.encode(shareElem.msg, textElem.msg, confMsg.uAppShareID, cookie.actionData);  
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
				QLog.d("MessageHandler", "discussionMsgRecordHandle decodeGetDiscussionMsgContent IOException,"+e.toString());
			} catch (BufferUnderflowException e){
				StringWriter Info = new StringWriter();
				PrintWriter printWriter = new PrintWriter(Info);
				e.printStackTrace(printWriter);
				QLog.d("MessageHandler", "discussionMsgRecordHandle decodeGetDiscussionMsgContent BufferUnderflowException,"+Info.toString());
			}
		} else if ( 42 == dataVersion){
			QLog.e("MessageHandler", "<---VIPBubbleID : decodeGetDiscussionMsgContent: No vipBubbleId--MSG_TYPE_DISCUSS_0X2A");  
			// The header is 2 + 1 + 1 + 2 + 8 = 14 bytes. Everything after it is content.
			if (vMsg == null || vMsg.length < 14) {
				return ret;
			}
			int dataoffset = 0;
			int cmdtype = PkgTools.getShortData(vMsg, dataoffset);
			dataoffset += 2;
			byte version = vMsg[dataoffset++];
			byte flag1 = vMsg[dataoffset++];
			int errCode = PkgTools.getShortData(vMsg, dataoffset);
			dataoffset += 2;
			long uin = PkgTools.getLongData(vMsg, dataoffset);
			dataoffset += 8;
			byte[] msgContent = new byte[vMsg.length - dataoffset];
		    System.arraycopy(vMsg, dataoffset, msgContent, 0, msgContent.length);
		    dataoffset = 0;
			ByteArrayOutputStream byteOutStream = new ByteArrayOutputStream();
			ArrayList mPBBlks = new ArrayList();
		    // Every pass moves forward by at least one byte. A successful parse must report a
		    // positive length, and any other byte is buffered as raw text. This guarantees the
		    // loop ends.
		    while(dataoffset < msgContent.length) {
		    	GroupTransFileProcessor.ParseResult parseResult = DiscussionTransFileProcessor.parseDiscussionMsg0x1516(msgContent,
		                dataoffset, msgContent.length - dataoffset, String.valueOf(confMsg.lConfUin), confMsg.uMsgTime,  mPBBlks);
		        if (parseResult != null && parseResult.length > 0) {

		            dataoffset += parseResult.length;

		            // Raw bytes buffered before a parsed element become their own record first, so
		            // the order is preserved.
		            if (byteOutStream.size() > 0 ) {
		            	MessageRecord emoMsg = null;
		            	AppShareMsgTask task = new AppShareMsgTask(this, byteOutStream.toByteArray(), confMsg.lConfUin, confMsg.lSendUin, confMsg.uMsgTime, confMsg.uMsgTime, 0, confMsg.uMsgSeq, 3000, 0L);
		            	emoMsg = decodeOnlinePushMsg(task);
		            	if (emoMsg != null){
							ret.add(emoMsg);
						}
						byteOutStream.reset();
					}
					MessageRecord messageRecord;
					AppShareMsgTask task = new AppShareMsgTask(this, parseResult.type, parseResult.body, null, null, confMsg.lConfUin, confMsg.lSendUin, confMsg.uMsgTime, confMsg.uMsgTime, 0, confMsg.uMsgSeq, 3000, 0L);
					messageRecord = decodeOnlinePushTextMsg(task);
					if (messageRecord != null){
						ret.add(messageRecord);
					}
		        }else {
					byteOutStream.write(msgContent[dataoffset]);
					dataoffset++;
				}
			}
		  
			// process left emoji if any
			if (byteOutStream.size() > 0) {
				MessageRecord emoMsg = null;
				AppShareMsgTask task = new AppShareMsgTask(this, byteOutStream.toByteArray(), confMsg.lConfUin, confMsg.lSendUin, confMsg.uMsgTime, confMsg.uMsgTime, 0, confMsg.uMsgSeq, 3000, 0L);
		    	emoMsg = decodeOnlinePushMsg(task);
				if (emoMsg != null){
					ret.add(emoMsg);
				}
				byteOutStream.reset(); 
			}
		}
		// The bubble id is applied after merging, so every returned record gets it. It stays 0
		// unless a type-14 element was seen, which can only happen for type 83.
		Iterator iterator = ret.iterator();
		
		while (iterator.hasNext()){
			MessageRecord mr = (MessageRecord)iterator.next();
			mr.vipBubbleID = vipBubbleId;  
		}
		return ret;
	}
	
	/**
	 * A TLV field of the given length fits at offset. The check is written as length <=
	 * data.length - offset so that offset + length cannot overflow int. Lengths read with
	 * getShortData are signed shorts, so a two-byte length with its high bit set comes back
	 * negative and is rejected here. An offset equal to data.length passes only with length 0.
	 */
	private static boolean isTlvInBounds(byte[] data, int offset, int length) {
		return length >= 0 && offset >= 0 && offset <= data.length && length <= data.length - offset;
	}
	
	private MessageRecord decodePicOrPtt( byte[] picContent, stConfMsgRecord confMsg, ArrayList mPBBlks ) {
		MessageRecord messageRecord = null;
		if( picContent.length < 1 ){
			return messageRecord;
		}
		int tlvtype = 0;
		int dataoffset = 0;
		short tlvlength = 0;
		byte[] payload;
		String filename = null;
		String string_url = null;
		String fileid = null;
		// The type is masked with 0xff so that type 255 compares as 255 rather than -1.
		for( dataoffset = 0; dataoffset < picContent.length - 1; ){
			tlvtype = picContent[dataoffset] & 0xff;                             
            dataoffset += 1;
            if (!isTlvInBounds(picContent, dataoffset, 2)) {
            	break;
            }
            tlvlength = PkgTools.getShortData(picContent, dataoffset);
            dataoffset += 2;
            if (!isTlvInBounds(picContent, dataoffset, tlvlength)) {
            	break;
            }
            if( tlvtype == 2 ){
            	filename = PkgTools.getUTFString(picContent, dataoffset, tlvlength);
            	QLog.d("MessageHandler", "decodePicOrPtt, fileName:"+filename);
            } else if ( tlvtype == 4 && tlvlength >= 8 ){
            	fileid = Long.toHexString(PkgTools.getLongData(picContent, dataoffset));
            	QLog.d("MessageHandler", "decodePicOrPtt, fileId:"+fileid);
            } else if ( tlvtype == 8 ){
            	string_url = PkgTools.getUTFString(picContent, dataoffset, tlvlength);
            	QLog.d("MessageHandler", "decodePicOrPtt, pskKey:"+string_url);
            } else if ( tlvtype == 255 ){
            	// A type-255 element decides the result on its own. Success or failure returns at
            	// once, and any later TLVs are not read.
            	payload = new byte[ tlvlength ];
            	System.arraycopy(picContent, dataoffset, payload, 0, tlvlength); 
            	GroupTransFileProcessor.ParseResult parseResult = DiscussionTransFileProcessor.parseDiscussionMsg0x1516( payload, 0, tlvlength, String.valueOf(confMsg.lConfUin), confMsg.uMsgTime, mPBBlks );
            	if( parseResult != null && parseResult.length > 0 ){
                    logDebugMsg("decodePicOrPtt success result.type: " + parseResult.type +
                            " result repeatPicIndex: " + parseResult.repeatPicIndex, " result.body: " + parseResult.body);
                    messageRecord = new MessageRecord();
                    // currentMsg is a field, so this also overwrites the text other code logs.
                    currentMsg = parseResult.body;
                    messageRecord.init(Long.valueOf(app.getCurrentUin()), confMsg.lConfUin, confMsg.lSendUin, currentMsg, 
                    		confMsg.uMsgTime, parseResult.type, 3000, confMsg.uMsgTime);
                    messageRecord.shmsgseq = confMsg.uMsgSeq;
                    logDebugMsg( "decodePicOrPtt messagerecord discussionUin: " + messageRecord.frienduin + " senderUin: " +  messageRecord.senderuin
                    		 + " time: " + messageRecord.time + " seq: " + messageRecord.shmsgseq, " msgContent: " + Utils.getLogColorContent(currentMsg) );
                    return messageRecord;
            	} else {
            		QLog.w("MessageHandler", "decodePicOrPtt failed!");
            		return null;
            	}
            }
            
            dataoffset += tlvlength;
        }
		
		// Without a type-255 element, a picture record is built only when a non-empty file name
		// was present. Otherwise the result is null.
		if (filename != null && filename.length() > 0 ){
			GroupTransFileProcessor.ProtocolResult result = GroupTransFileProcessor.getGroupPicUrl(filename, string_url, fileid, String.valueOf(confMsg.lConfUin), confMsg.uMsgTime);
	        currentMsg = result.msg;
		    messageRecord = new MessageRecord();
		    messageRecord.init(Long.valueOf(app.getCurrentUin()), confMsg.lConfUin, confMsg.lSendUin, currentMsg, 
		    		confMsg.uMsgTime, result.msgType, 3000, confMsg.uMsgTime);
			messageRecord.shmsgseq = confMsg.uMsgSeq;
		}
	
		return messageRecord;
	}
	
	/**
	 * Returns the value of the last type-1 TLV, or null if there is none. Other TLV types are
	 * stepped over by their length.
	 */
	private byte[] decodeTextElem(byte[] elemData){
		int dataoffset = 0;
        byte tlvtype = 0;
        short tlvlength = 0;
        String logMessage = "";
        
        byte[] payload = null;
        if (elemData.length < 1) {
            return payload;
        }
        while (dataoffset < elemData.length - 1) {
            tlvtype = elemData[dataoffset];
            dataoffset += 1;
            if (!isTlvInBounds(elemData, dataoffset, 2)) {
                break;
            }
            tlvlength = PkgTools.getShortData(elemData, dataoffset);
            dataoffset += 2;
            if (!isTlvInBounds(elemData, dataoffset, tlvlength)) {
                break;
            }
            if (tlvtype == 1) {
                payload = new byte[ tlvlength ];
                System.arraycopy(elemData, dataoffset, payload, 0, tlvlength);
                for (int i = 0; i < payload.length; i++) {
                	logMessage += HexUtil.byte2HexStr(payload[i]) + ",";
                }
            }
            dataoffset += tlvlength;
        }
        return payload;
	}
	
	/**
	 * Returns the encoded bytes of the last type-1 element with a non-empty value, or null when
	 * there is none.
	 */
	private byte[] decodeFaceElem(byte[] faceData){
		int dataoffset = 0;
		int faceCode = -1;
		int faceIndex = -1;
        int dstCode = -1;
        int tlvtype = 0;
        int tlvlength = 0;
        byte[] payload = null;
        if (faceData.length < 1)
        {
            return payload;
        }
        while (dataoffset < faceData.length - 1)
        {
            tlvtype = faceData[dataoffset];
            dataoffset += 1;
            if (!isTlvInBounds(faceData, dataoffset, 2))
            {
                break;
            }
            tlvlength = PkgTools.getShortData(faceData, dataoffset);
            dataoffset += 2;
            if (!isTlvInBounds(faceData, dataoffset, tlvlength))
            {
                break;
            }
            if (tlvtype == 1 && tlvlength > 0)
            {
                byte[] faceElem = new byte[tlvlength];
                System.arraycopy(faceData, dataoffset, faceElem, 0, tlvlength);

                faceCode = faceElem[0] & 0xff;
                QLog.d("MessageHandler", 2, "<---decodeFaceTlvElem: face Index:" + faceCode);
                
                faceIndex = -1;
                // The wire face code is first mapped to its position in emoCodeToIndex, and that
                // position is then mapped through EMOTION_POS_ARRAY. A code not found in the table
                // leaves faceIndex at -1.
                for (int i = 0; i < EmoWindow.emoCodeToIndex.length; i++) {
                    if (faceCode == EmoWindow.emoCodeToIndex[i]) {
                        faceIndex = i;
                        break;
                    }
                }
                dstCode = -1;
                if (faceIndex != -1 && faceIndex < EmoWindow.EMOTION_POS_ARRAY.length)
                {
                    dstCode = EmoWindow.EMOTION_POS_ARRAY[faceIndex];
                }

                // Three bytes hold the 0x14 marker plus at most two code bytes. For example, c =
                // 200 gives 0x14, 0xC3, 0x88: (200 >> 6) | 0xC0 = 0xC3 and (200 & 0x3F) | 0x80 =
                // 0x88. A code below 128, such as 50, gives just 0x14, 0x32.
                ByteBuffer out = ByteBuffer.allocate(3);
                short c = 0;
                c = (short) (dstCode & 0xff);
                out.put((byte) 0x14);
                if (c >= 0)
                {
                    QLog.d("MessageHandler", "-----emotion----- index:" + faceCode + 
                            ",code:" + c);
                    // one byte below 128, otherwise a two-byte UTF-8 style sequence
                    if (c < 128)
                    {
                        out.put((byte) c);
                    } 
                    else
                    {
                        out.put((byte) ((c >> 6) & 0x1F | 0xC0));
                        out.put((byte) ((c >> 0) & 0x3F | 0x80));
                    }
                }

                // Only the bytes actually written are copied out, so the result is two or three
                // bytes long.
                payload = new byte[out.position()];
                out.flip();
                out.get(payload);
            }
            dataoffset += tlvlength;
        }
        return payload;
	}

	private void handleOffLineFileMsg(String senderuin, long time, long[] mr_uin, byte[] messageData, long uSeq, short msgType, boolean savemessageflag) {
		long oprType = mr_uin[0];
	    // mr_uin must hold at least one element. Its first value is passed both as the target uin
	    // and as oprType. Nothing is requested when analysis returns null.
	    BuddyTransfileProcessor.A9Message a9Msg = BuddyTransfileProcessor.analysisOffLineFileMsg(messageData, mr_uin);
	    if (null != a9Msg) {
	    	app.getMessageHandler().requestOffLineFile(senderuin, String.valueOf(mr_uin[0]), a9Msg, uSeq, msgType, oprType, savemessageflag);	
	    }
	}
    
	private void handleTroopSysMsg(long from_uin, int subType, byte[] message, long uSeq) {
        // Only subtypes 85 and 36 are handled. A missing troop is created from the troop code
        // carried in the message, with uSeq stored as troopcode. The result is reported whether or
        // not the troop already existed.
        if (subType == 85 || subType == 36) {
        	FriendsManagerImp friendManager = (FriendsManagerImp)app.getManager("FRIEND_MANAGER");
        	TroopInfo tgi = friendManager.getTroop(String.valueOf(SystemMsg.getTroopCodeFromTroopSysMsg(message)));
        	if (tgi == null) {
        		tgi = new TroopInfo();
        		tgi.troopuin = String.valueOf(SystemMsg.getTroopCodeFromTroopSysMsg(message));
        		tgi.troopcode = String.valueOf(uSeq);
        		friendManager.saveTroop(tgi);
        		FriendListHandler friendListHandler = (FriendListHandler) app.getBusinessHandler(2);
        		friendListHandler.updateTroopInfo(tgi.troopuin, (byte)1, tgi.dwTimeStamp, 0);
			}
        	
            reportResultSimple(2001, true, null, true);
        }
    }


}
