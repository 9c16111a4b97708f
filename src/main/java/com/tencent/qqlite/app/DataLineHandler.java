/*
 * Sends and receives data-line text and files for the logged-in account, and stores each one as a
 * DataLineMsgRecord through the app's message facade. Outgoing text is split by TextMsgTask into
 * segments that are sent one request at a time; each MessageSvc.QQDataText response is moved onto
 * the main thread by onReceive and either sends the next segment or ends the task. Outgoing files
 * go to fileSender first and fall back to DlFileTransfer, which also handles the transfer-service
 * responses. Incoming pushes arrive as Jce or as protobuf-wrapped Jce, are filtered against recent
 * sequence numbers, then routed by sub-type to text reassembly, the picture-request dialog or the
 * file transfer. Results reach DataLineObserver through notifyUI type codes.
 */
package com.tencent.qqlite.app;

import IMMsgBodyPack.MsgType0x210;
import IMMsgBodyPack.MsgType0x210SubMsgType0x13;
import IMMsgBodyPack.MsgType0x210SubMsgType0x13_MsgItem;
import IMMsgBodyPack.MsgType0x210SubMsgType0xb;
import IMMsgBodyPack.Type_1_QQDataTextMsg;

import MessageSvcPack.SvcGetMsgInfo;

import android.os.Handler;
import android.os.Looper;

import com.welveno.core.DlFileTransfer;
import com.qq.taf.jce.JceInputStream;
import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.ToServiceMsg;
import com.tencent.qphone.base.util.BaseApplication;
import com.tencent.qphone.base.util.QLog;
import com.tencent.mobileqq.activity.MainActivity;
import com.tencent.qqlite.data.DataLineMsgRecord;
import com.tencent.qqlite.data.MessageRecord;
import com.tencent.qqlite.service.TextMsgPush;
import com.tencent.qqlite.service.TextMsgTask;
import com.tencent.qqlite.service.message.MessageCache;
import com.tencent.qqlite.utils.DialogUtil;
import com.tencent.qqlite.utils.NetworkUtil;
import com.tencent.qqlite.utils.QQCustomDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import msf.msgcomm.msg_comm;

import unnamed.DispatchResponseTask;
import unnamed.ReceiveConfirmListener;
import unnamed.ReceiveDialogDismissListener;
import unnamed.FileTransferSender;

public class DataLineHandler extends BusinessHandler {
	/**
	 * These values match the sub-message types that handleMessageInfo and handlePushMsgPb branch
	 * on, but those methods compare against the literal numbers, not these constants.
	 */
	public static final int PUSH_TYPE_FILE_COME = 2;
	public static final int PUSH_TYPE_REQUEST_PIC = 11;
	public static final int PUSH_TYPE_FILE_COMEWIFI = 10;
	public static final int PUSH_TYPE_TEXT_MESSAGE = 19;
	public static final int PUSH_TYPE_CONTROL_CMD = 14;
	public static final String sTagName = "dlFileTransfer";

	/**
	 * notifyUI type codes, numbered the same as the switch in DataLineObserver.onUpdate; this
	 * handler itself sends 1 (text sent), 7 (text pushed) and 8 (picture request).
	 */
	public static final int TYPE_REQ_MESSAGE = 1;
	public static final int TYPE_REQ_UPLOAD = 2;
	public static final int TYPE_REQ_DOWNLOAD = 3;
	public static final int TYPE_PREGRESS_UPDATE = 4;
	public static final int TYPE_REQ_CANCEL = 5;
	public static final int TYPE_NOTIFY_FILE = 6;
	public static final int TYPE_PUSH_MESSAGE = 7;
	public static final int TYPE_PUSH_REQUESTPIC = 8;

	public static final int MSG_TYPE_DATALINE = 528;

	/**
	 * DataLineObserver decodes a byte as an index into values(), so reordering these constants
	 * changes how incoming notifications are read.
	 */
	public enum EFILETYPE {
		FILE_TYPE_FILE, FILE_TYPE_IMAGE, FILE_TYPE_VIDEO, FILE_TYPE_AUDIO;
	}
	
	DataLineHandler(QQAppInterface appInterface) {
		super(appInterface);
	}

	/**
	 * Holds the TextMsgTask objects whose segments are still being sent. A task is added only
	 * after its first segment has gone out, and handleTextResponse finds it by comparing request
	 * objects.
	 */
	private ArrayList pendingTasks = new ArrayList();
	/**
	 * Partial incoming texts, keyed by their session id, kept until every segment has arrived.
	 */
	private HashMap textPushes = new HashMap();
	private DlFileTransfer fileTransfer = new DlFileTransfer(this);
	public boolean isFileTransferBusy = false;
	/**
	 * When true, incoming text still raises a message notification, but with the flag passed as
	 * false.
	 */
	public boolean isMuted = false;

	/**
	 * Static, so it is shared by all handler instances. Once a session id is here, later picture
	 * requests for that session get sendControlCmd instead of another dialog; this file only adds
	 * entries.
	 */
	private static HashMap mapGetPic = new HashMap();

	public FileTransferSender fileSender = new FileTransferSender(this, null);

	public ToServiceMsg createServiceMsg(String command) {
		return super.createToServiceMsg(command);
	}

	public final void sendServiceMsg(ToServiceMsg toMsg) {
		super.send(toMsg);
	}

	public final void dispatchUpdate(int type, boolean isSuccess, Object data) {
		super.notifyUI(type, isSuccess, data);
	}

	public final QQAppInterface getApp() {
		return app;
	}

	/**
	 * The counter is static and post-incremented, so ids from every instance share the same
	 * sequence.
	 */
	private static Long sessionId = Long.valueOf(0);

	// upper 32 bits: current time, lower bits: running counter
	private Long generateSessionId() {
		// The time fills the high bits and the counter fills the low bits. For example, with the
		// counter at 5 the result is (millis << 32) | 5, and the counter becomes 6.
		return Long.valueOf(Long.valueOf(System.currentTimeMillis()).longValue() << 32 | sessionId++);
	}

	/**
	 * Returns 0 for empty text, when offline, or when the first segment cannot be sent; otherwise
	 * it returns the new session id, which later type-1 notifications carry.
	 */
	public Long sendText(String sText) {
		if (sText.length() == 0) {
			return Long.valueOf(0);
		}
		Long newSessionId = generateSessionId();
		DataLineMsgRecord record = new DataLineMsgRecord();
		record.msgId = newSessionId.longValue();
		record.sessionid = newSessionId.longValue();
		record.msg = sText;
		record.msgtype = -1000;
		record.issend = 1;
		record.isread = true;
		record.issuc = false;
		record.time = MessageCache.getMessageCorrectTime();
		record.sessionid = newSessionId.longValue();
		// The record is stored before the network check, so text typed while offline still appears
		// in history with issuc false.
		app.getMessageFacade().addMessage(record);

		if (!NetworkUtil.isNetSupport(BaseApplication.getContext())) {
			return Long.valueOf(0);
		}
		// Only the in-memory record is flipped here; the stored flag is set later by
		// handleTextResponse through setSendSuccess.
		record.issuc = true;
		TextMsgTask task = new TextMsgTask(sText, newSessionId.longValue(), record);
		if (!sendTextTask(task)) {
			newSessionId = Long.valueOf(0);
		} else {
			this.pendingTasks.add(task);
		}
		return newSessionId;
	}

	/**
	 * A sessionid of 0 asks for a fresh id. The id is returned whether or not the transfer starts;
	 * a failure on the fallback path is only logged.
	 */
	public long sendFile(String sPath, String sPathThumb, EFILETYPE type, long sessionid) {
		QLog.d("dlFileTransfer", "--->>sendFile sUin: " + app.getAccount() + " sPath: " + sPath + " sPathThumb: "
				+ sPathThumb + " type:" + type);
		if (sessionid == 0L) {
			sessionid = generateSessionId().longValue();
		}

		if (this.fileSender.trySendFile(app.getAccount(), sPath, sPathThumb, type, sessionid)) {
			boolean isRecExist = false;
			// With a null path no record is created, and an existing record for the session is
			// reused rather than duplicated on a resend.
			if (sPath == null) {
				isRecExist = true;
			}
			if (!isRecExist) {
				MessageRecord record = getApp().getMessageFacade().getMsgBySessionId(sessionid);
				if (record == null) {
					DataLineMsgRecord msgRecord = new DataLineMsgRecord();
					msgRecord.msg = "";
					// Images get -2000, videos -2333, and every other type, including audio, gets
					// -2005.
					msgRecord.msgtype = (type == EFILETYPE.FILE_TYPE_IMAGE ? -2000
							: type == EFILETYPE.FILE_TYPE_VIDEO ? -2333 : -2005);
					msgRecord.sessionid = sessionid;
					msgRecord.issend = 1;
					msgRecord.isread = true;
					msgRecord.path = sPath;
					msgRecord.thumbPath = sPathThumb;
					// The name and size come from the local path; File.length() gives 0 for a file
					// that does not exist.
					File file = new File(sPath);
					msgRecord.filename = file.getName();
					msgRecord.filesize = file.length();
					msgRecord.issuc = false;
					msgRecord.time = MessageCache.getMessageCorrectTime();
					getApp().getMessageFacade().addMessage(msgRecord);
					msgRecord.issuc = true;
				}
			}
		} else if (!this.fileTransfer.sendFile(app.getAccount(), sPath, sPathThumb, type, sessionid)) {
			QLog.d("dlFileTransfer", "error");
		}
		return sessionid;
	}

	public void registerFileTransfer() {
		this.fileSender.register(fileTransfer);
	}

	/**
	 * nextSegment fills seq and returns the segment's index, or -1 when nothing is left. The
	 * request is stored on the task so the response can be matched back to it.
	 */
	private boolean sendTextTask(TextMsgTask task) {
		StringBuffer seq = new StringBuffer();
		int index = task.nextSegment(seq);
		if (index == -1) {
			return false;
		}

		ToServiceMsg req = super
				.createToServiceMsg("MessageSvc.QQDataText");
		// getBytes() uses the platform default charset.
		req.extraData.putByteArray("CMD_PARAM_SENDTEXT_TEXT", seq.toString().getBytes());
		req.extraData.putLong("CMD_PARAM_SENDTEXT_TOUIN", task.getToUin());
		req.extraData.putLong("CMD_PARAM_SENDTEXT_SESSIONID", task.getSessionId());
		req.extraData.putLong("CMD_PARAM_SENDTEXT_SIZE", task.getSize());
		req.extraData.putLong("CMD_PARAM_SENDTEXT_INDEX", index);
		super.send(req);
		task.setRequest(req);
		return true;
	}

	public boolean receiveFile(long sessionId) {
		QLog.d("dlFileTransfer", 1, "manually receives a file . session =" + sessionId);
		return this.fileTransfer.recvFile(app.getAccount(), sessionId);
	}

	// 拒绝接收
	public boolean refuseFile(long mSessionId) {
		// Refusing uses the same cancelFile call as cancelTransfer.
		return this.fileTransfer.cancelFile(app.getAccount(), mSessionId);
	}

	public boolean hasMessage(long mSessionId) {
		return app.getMessageFacade().queryMsgCount(mSessionId) > 0;
	}

	public boolean cancelTransfer(long sessionId) {
		return this.fileTransfer.cancelFile(app.getAccount(), sessionId);
	}

	public void releaseTransfers() {
		// The sender is released before the transfer's own tasks are cancelled.
		fileSender.release();
		this.fileTransfer.cancelAllTasks();
	}

	/**
	 * Returns false without sending when there is no network. The session goes both into the
	 * cookie attribute and into the extras, with operate type 3, the current time as request
	 * sequence, and an empty payload.
	 */
	public boolean sendControlCmd(long session) {
		if (NetworkUtil.isNetSupport(BaseApplication.getContext())) {
			ToServiceMsg req = createServiceMsg("MessageSvc.RequestTransFile");
			req.addAttribute("cookie", session);
			req.extraData.putLong("CMD_PARAM_CONTROLCMD_TOUIN", Long.parseLong(app.getAccount()));
			req.extraData.putLong("CMD_PARAM_CONTROLCMD_SESSIONID", session);
			req.extraData.putByte("CMD_PARAM_CONTROLCMD_OPERATETYPE", (byte) 3);
			req.extraData.putLong("CMD_PARAM_CONTROLCMD_LREQSEQ", System.currentTimeMillis());
			req.extraData.putLong("CMD_PARAM_CONTROLCMD_LCODE", 0L);
			req.extraData.putByteArray("CMD_PARAM_CONTROLCMD_VMSG", new byte[0]);
			sendServiceMsg(req);
			return true;
		}
		return false;
	}

	/**
	 * Built lazily on the first onReceive call.
	 */
	private Vector supportedCmds = null;

	@Override
	public void onReceive(ToServiceMsg toServiceMsg, FromServiceMsg fromServiceMsg, Object data) {
		if (supportedCmds == null) {
			supportedCmds = new Vector();
			supportedCmds.add("MessageSvc.QQDataText");
			supportedCmds.add("TransService.FileUploadReq");
			supportedCmds.add("TransService.FileDownloadReq");
			supportedCmds.add("TransService.FileDeleteReq");
			supportedCmds.add("MessageSvc.RequestTransFile");
			supportedCmds.add("MessageSvc.RequestSendFile");
		}

		// Responses for any other command belong to other handlers and are ignored here.
		if (!supportedCmds.contains(fromServiceMsg.getServiceCmd())) {
			return;
		}
		Looper mainLooper = Looper.getMainLooper();
		// Responses that arrive off the main thread are reposted to the main looper, wrapped in
		// DispatchResponseTask, instead of being handled on the calling thread.
		if (Thread.currentThread() != mainLooper.getThread()) {
			new Handler(mainLooper).post(new DispatchResponseTask(this, toServiceMsg, fromServiceMsg, data));
			return;
		}
		dispatchResponse(toServiceMsg, fromServiceMsg, data);
	}

	/**
	 * Text responses are handled here; the five transfer commands are passed to fileTransfer.
	 */
	public void dispatchResponse(ToServiceMsg toServiceMsg, FromServiceMsg fromServiceMsg, Object data) {
		QLog.d("dlFileTransfer", 1, "received a cmd=" + fromServiceMsg.getServiceCmd());
		if (fromServiceMsg.getServiceCmd().equals("MessageSvc.QQDataText"))
			handleTextResponse(toServiceMsg, fromServiceMsg, data);
		else if (fromServiceMsg.getServiceCmd().equals("TransService.FileUploadReq"))
			fileTransfer.handleSendFile(toServiceMsg, fromServiceMsg, data);
		else if (fromServiceMsg.getServiceCmd().equals("TransService.FileDownloadReq"))
			fileTransfer.handleRecvFile(toServiceMsg, fromServiceMsg, data);
		else if (fromServiceMsg.getServiceCmd().equals("TransService.FileDeleteReq"))
			fileTransfer.handleFileDelete(toServiceMsg, fromServiceMsg, data);
		else if (fromServiceMsg.getServiceCmd().equals("MessageSvc.RequestTransFile")) {
			fileTransfer.handleFileOperate(toServiceMsg, fromServiceMsg, data);
		} else if (fromServiceMsg.getServiceCmd().equals("MessageSvc.RequestSendFile"))
			fileTransfer.handleNotifyPeer(toServiceMsg, fromServiceMsg, data);
	}

	@Override
	protected Class observerClass() {
		return getObserverClass();
	}

	@Override
	protected Class getObserverClass() {
		return DataLineObserver.class;
	}

	/**
	 * Responses whose request matches no pending task are dropped. A failed response marks the
	 * record unsent and reports type 1 false without removing the task. On success, a finished
	 * task is marked sent and removed; an unfinished one sends its next segment, and if that fails
	 * it is reported as failed and removed.
	 */
	private void handleTextResponse(ToServiceMsg request, FromServiceMsg response, Object data) {
		TextMsgTask task = null;
		for (int i = 0; i < this.pendingTasks.size(); ++i) {
			if (((TextMsgTask) this.pendingTasks.get(i)).getRequest().equals(request)) {
				task = (TextMsgTask) this.pendingTasks.get(i);
				break;
			}
		}
		if (task == null) {
			return;
		}
		if (!response.isSuccess()) {
			task.getRecord().issuc = false;
			notifyUI(1, false, new Object[] { task.getSessionId(),task.getText()});
		} else if (task.isFinished()) {
			task.getRecord().issuc = true;
			app.getMessageFacade().setSendSuccess(task.getRecord().msgId);
			this.pendingTasks.remove(task);
			notifyUI(1, true, new Object[] { task.getSessionId(),task.getText()});
		} else if (!sendTextTask(task)) {
			task.getRecord().issuc = false;
			this.pendingTasks.remove(task);
			notifyUI(1, false, new Object[] { task.getSessionId(),task.getText() });
		}
	}

	/**
	 * Decodes vMsg as a Jce MsgType0x210. A probe record carrying sequence, time and uid is
	 * checked for repeats, then the sub-type picks the route. Any exception, including a malformed
	 * payload, drops the push silently, and unknown sub-types are ignored.
	 */
	public void handleMessageInfo(SvcGetMsgInfo info) {
		
		JceInputStream jis = new JceInputStream(info.vMsg);
		MsgType0x210 pushMsg = new MsgType0x210();
		try {
			pushMsg.readFrom(jis);
			DataLineMsgRecord msgRec = new DataLineMsgRecord();
			msgRec.shmsgseq = info.shMsgSeq;
			msgRec.time = info.uMsgTime;
			msgRec.msgId = info.lMsgUid;
			if(isRepeatMsg(msgRec))
			{
				QLog.d("dataline","<<<<<<<<<<"+"recv repeat msg:shmsgseq" + msgRec.shmsgseq+"time:"+msgRec.time+">>>>>>>>>>");
				return;				
			}
			RegisterProxySvcPackHandler rpspHandler = (RegisterProxySvcPackHandler) getApp().getBusinessHandler(QQAppInterface.REGPRXYSVCPACK_HANDLER);
			if (null != rpspHandler) {
				int oldConsumMode = rpspHandler.getOldConsumeMode();
				int newConsumMode = rpspHandler.getNewConsumeMode();
				// An old consume mode of 1 or 2 is left alone, anything else becomes 1; the new
				// mode is always forced to 1.
				if (oldConsumMode != 1 && oldConsumMode != 2)
					rpspHandler.setOldConsumeMode(1);
				if (newConsumMode != 1)
					rpspHandler.setNewConsumeMode(1);
			}
			if (pushMsg.uSubMsgType == 19L) {
				// Text and picture requests take uMsgTime, while the file paths take uRealMsgTime
				// and the message uid.
				handleTextPush(info.uMsgTime, info.shMsgSeq, pushMsg.stMsgInfo0x13);
			} else if (pushMsg.uSubMsgType == 2L) {
				fileTransfer.onRelayFileComing(pushMsg.stMsgInfo0x2, info.uRealMsgTime, info.shMsgSeq, info.lMsgUid);
			} else if (pushMsg.uSubMsgType == 11L) {
				handlePicRequest(info.uMsgTime, pushMsg.stMsgInfo0xb);
			} else if (pushMsg.uSubMsgType == 10L) {
				fileTransfer.onNearbyFileComing(pushMsg.stMsgInfo0xa, info.uRealMsgTime, info.shMsgSeq, info.lMsgUid);
			} else if (pushMsg.uSubMsgType == 14L) {
				fileTransfer.onFileOperate(pushMsg.stMsgInfo0xe, info.uRealMsgTime, info.shMsgSeq, info.lMsgUid);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * The protobuf body wraps the same Jce MsgType0x210 bytes. After decoding, it follows the same
	 * repeat check, consume-mode update and sub-type routing as handleMessageInfo, with header
	 * values narrowed to int and short.
	 */
	public void handlePushMsgPb(msg_comm.Msg pushMsgPb) 
	{
		msg_comm.MsgType0x210 pushMsg = null;
		try {
			pushMsg = msg_comm.MsgType0x210.parseFrom(pushMsgPb.getMsgBody().getMsgContent()
					.toByteArray());
		} catch (Exception e) {
			QLog.e(
					sTagName,
					"<---handleDataLinePushMsg_PB : failed.",
					e);
			// If the protobuf layer cannot be parsed, this is logged and the push is dropped
			// before any record or dedup state is touched.
			return;
		}
		QLog.d(sTagName,
				"<---handleDataLinePushMsg_PB : About to deal with dataline msg.");

		JceInputStream jis = new JceInputStream(pushMsg.getContent().toByteArray());
		MsgType0x210 jcePushMsg = new MsgType0x210();
		try {
			jcePushMsg.readFrom(jis);
			DataLineMsgRecord msgRec = new DataLineMsgRecord();
			msgRec.shmsgseq = pushMsgPb.getMsgHead().getMsgSeq();
			msgRec.time = pushMsgPb.getMsgHead().getMsgTime();
			msgRec.msgId = pushMsgPb.getMsgHead().getMsgUid();
			if(isRepeatMsg(msgRec))
			{
				QLog.d("dataline","<<<<<<<<<<"+"recv repeat msg:shmsgseq" + msgRec.shmsgseq+"time:"+msgRec.time+">>>>>>>>>>");
				return;				
			}
			RegisterProxySvcPackHandler rpspHandler = (RegisterProxySvcPackHandler) getApp().getBusinessHandler(QQAppInterface.REGPRXYSVCPACK_HANDLER);
			if (null != rpspHandler) {
				int oldConsumMode = rpspHandler.getOldConsumeMode();
				int newConsumMode = rpspHandler.getNewConsumeMode();
				if (oldConsumMode != 1 && oldConsumMode != 2)
					rpspHandler.setOldConsumeMode(1);
				if (newConsumMode != 1)
					rpspHandler.setNewConsumeMode(1);
			}
			if (jcePushMsg.uSubMsgType == 19L) {
				handleTextPush((int) msgRec.time,
						(short) msgRec.shmsgseq, jcePushMsg.stMsgInfo0x13);
			} else if (jcePushMsg.uSubMsgType == 2L) {
				fileTransfer.onRelayFileComing(
						jcePushMsg.stMsgInfo0x2, (int) msgRec.time,
						(short) msgRec.shmsgseq, msgRec.msgId);
			} else if (jcePushMsg.uSubMsgType == 11L) {
				handlePicRequest((int) msgRec.time,
						jcePushMsg.stMsgInfo0xb);
			} else if (jcePushMsg.uSubMsgType == 10L) {
				fileTransfer.onNearbyFileComing(
						jcePushMsg.stMsgInfo0xa, (int) msgRec.time,
						(short) msgRec.shmsgseq, msgRec.msgId);
			} else if (jcePushMsg.uSubMsgType == 14L) {
				fileTransfer.onFileOperate(
						jcePushMsg.stMsgInfo0xe, (int) msgRec.time,
						(short) msgRec.shmsgseq, msgRec.msgId);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Only sub-message type 1 is handled. Every item's text in one push is joined into a single
	 * segment at uint32_index. When the accumulator reports it is complete, it is removed and the
	 * whole text is stored as an unread received message, a notification is raised, and type 7
	 * carries the time and text.
	 */
	private void handleTextPush(int uMsgTime, short shMsgSeq, MsgType0x210SubMsgType0x13 stSubMsg) {
		if(stSubMsg.uint32_type != 1)
			return;
		TextMsgPush tmp;
		if (!this.textPushes.containsKey(stSubMsg.uint64_sessionid)) {
			tmp = new TextMsgPush(stSubMsg.uint32_size, stSubMsg.uint64_sessionid);
			this.textPushes.put(stSubMsg.uint64_sessionid, tmp);
		} else {
			tmp = (TextMsgPush) this.textPushes.get(stSubMsg.uint64_sessionid);
		}
		Type_1_QQDataTextMsg type1 = new Type_1_QQDataTextMsg();
		type1.readFrom(new JceInputStream(stSubMsg.bytes_buf));
		String seg = new String();
		for (int i = 0; i < type1.msg_item.size(); ++i) {
			// new String(byte[]) decodes with the platform default charset.
			String text = new String(
					((MsgType0x210SubMsgType0x13_MsgItem) type1.msg_item
							.get(i)).bytes_text);
			seg = seg + text;
			QLog.d("dataline", text);
		}
		tmp.addSegment((int) stSubMsg.uint32_index, seg);
		if (tmp.isComplete()) {
			this.textPushes.remove(Long.valueOf(stSubMsg.uint64_sessionid));
			DataLineMsgRecord msgRec = new DataLineMsgRecord();
			msgRec.msgId = stSubMsg.uint64_sessionid;
			msgRec.sessionid = stSubMsg.uint64_sessionid;
			msgRec.msg = tmp.getText();
			msgRec.msgtype = -1000;
			msgRec.issend = 0;
			msgRec.isread = false;
			msgRec.time = uMsgTime;
			msgRec.issuc = true;
			msgRec.sessionid = msgRec.msgId;
			msgRec.shmsgseq = shMsgSeq;
			app.getMessageFacade().addMessage(msgRec);
			app.receivedMsgNotification("0_" + String.valueOf(9993L), 1, !this.isMuted);
			notifyUI(7, true,
					new Object[] { Integer.valueOf(uMsgTime),
							tmp.getText() });
		}
	}

	/**
	 * A request older than 10 units of getMessageCorrectTime, or one for a session already seen,
	 * is answered at once by sendControlCmd. For example, now 1000 and uMsgTime 985 gives 15 > 10.
	 * Otherwise the session is remembered, the confirm dialog opens, and type 8 is sent.
	 */
	private void handlePicRequest(int uMsgTime, MsgType0x210SubMsgType0xb stSubMsg) {
		if (MessageCache.getMessageCorrectTime() - uMsgTime > 10)
			sendControlCmd(stSubMsg.lSessionid);
		else if (mapGetPic.containsKey(Long.valueOf(stSubMsg.lSessionid)))
			sendControlCmd(stSubMsg.lSessionid);
		else {
			mapGetPic.put(Long.valueOf(stSubMsg.lSessionid), true);
			showReceiveConfirm(stSubMsg.lSessionid, this);
			notifyUI(8, true, new Object[] { Long.valueOf(stSubMsg.lSessionid) });
		}
	}

	/**
	 * The dialog is shown over MainActivity.sTopActivity. The dismiss listener receives both the
	 * passed handler and the session id.
	 */
	public void showReceiveConfirm(long sessionId, DataLineHandler handler) {
		ReceiveConfirmListener confirmListener = new ReceiveConfirmListener(this);
		ReceiveDialogDismissListener dlgDismissListener = new ReceiveDialogDismissListener(this, handler, sessionId);
		String sReqString = getApp().getApplication().getString(
				2131492901);
		String sLoginSucString = getApp().getApplication().getString(
				2131492902);
		QQCustomDialog mDialog = DialogUtil.createCustomDialog(MainActivity.sTopActivity, 233, sReqString,
				sLoginSucString, 2131493042, 2131493043,
				confirmListener, null);
		mDialog.setOnDismissListener(dlgDismissListener);
		mDialog.show();
	}
	
	/* msg duplicated */
	private List recentSeqs;
	/**
	 * Detects duplicate pushes by shmsgseq alone. When the list is empty it is first seeded from
	 * every stored data-line record. The lookup is a linear scan, and the comparison unboxes each
	 * stored Long. A new sequence is appended and the oldest is dropped past 120; only one is
	 * dropped per call, so a seeded list larger than that shrinks gradually.
	 */
	public boolean isRepeatMsg(DataLineMsgRecord msgRec)
	{
		boolean isRepeat = false;
		if(recentSeqs == null)
		{	
			recentSeqs = new ArrayList();
		}
		if(recentSeqs.isEmpty())
		{		
			List lstRecs = null;
			lstRecs = getApp().getDataLineMsgProxy().getRecords();
			if(null != lstRecs && lstRecs.size() > 0){
				for(Iterator it = lstRecs.iterator(); it.hasNext();){
					DataLineMsgRecord rec = (DataLineMsgRecord)it.next();
					recentSeqs.add(Long.valueOf(rec.shmsgseq));
				}
			}
		}
		
		for(Iterator it = recentSeqs.iterator(); it.hasNext();)
		{
			Long tmpSeq = (Long)it.next();
			if(tmpSeq == msgRec.shmsgseq)
			{
				isRepeat = true;
				break;
			}				
		}
		if(!isRepeat){
			recentSeqs.add(msgRec.shmsgseq);
			/* keep only 120 seqs */
			if(recentSeqs.size() > 120){
				recentSeqs.remove(0);
			}
		}
		return isRepeat;
	}

}
