package com.tencent.mobileqq.voice;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.ToServiceMsg;
import com.tencent.qphone.base.util.QLog;
import com.tencent.qqlite.app.BusinessHandler;
import com.tencent.qqlite.app.BusinessObserver;
import com.tencent.qqlite.app.MessageHandler;
import com.tencent.qqlite.app.QQAppInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Random;

import tencent.im.msg.im_msg_body;
import msf.msgsvc.msg_svc;

/**
 * Voice messages to and from the server (app.getBusinessHandler(PTT_HANDLER)): a sent voice's file
 * goes up (PttSvc.Upload), then its message (a ptt element naming the file's uuid) goes to the
 * friend like a text, so the message handler counts it sent; a received voice's file comes down by
 * its uuid (PttSvc.Download) to the file the player plays.
 */
public class PttHandler extends BusinessHandler {
	public static final int PTT_HANDLER = 40;
	public static final String CMD_UPLOAD = "PttSvc.Upload", CMD_DOWNLOAD = "PttSvc.Download";
	public static final int TYPE_DOWNLOADED = 1;
	/** The ptt element's type of a voice file. */
	static final int FILE_TYPE_VOICE = 4;
	private final Random random = new Random();

	public PttHandler(QQAppInterface app) {
		super(app);
	}

	protected Class observerClass() {
		return null;
	}

	/** Sends the voice at path to the friend toUin; msgId: the stored record that the reply marks sent. */
	public boolean sendVoice(String toUin, String path, long msgId, long msgSeq) {
		byte[] voice;
		try {
			voice = Files.readAllBytes(new File(path).toPath());
		} catch (IOException e) {
			QLog.e("PttHandler", 1, "cannot read " + path + ": " + e);
			return false;
		}
		ToServiceMsg msg = createToServiceMsg(CMD_UPLOAD);
		msg.extraData.putByteArray("voice", voice);
		msg.extraData.putString("to", toUin);
		msg.extraData.putString("path", path);
		msg.extraData.putLong("msgId", msgId);
		msg.extraData.putLong("msgSeq", msgSeq);
		send(msg);
		return true;
	}

	/** Fetches the voice of uuid into the file at path; the observer hears (TYPE_DOWNLOADED) whether it came. */
	public void download(String uuid, String path, BusinessObserver observer) {
		ToServiceMsg msg = createToServiceMsg(CMD_DOWNLOAD, observer);
		msg.extraData.putString("uuid", uuid);
		msg.extraData.putString("path", path);
		send(msg);
	}

	public void onReceive(ToServiceMsg req, FromServiceMsg res, Object data) {
		if (CMD_UPLOAD.equals(res.getServiceCmd())) {
			if (res.isSuccess()) {
				sendMessage(req, res.extraData.getString("uuid"));
			} else {
				QLog.e("PttHandler", 1, "upload failed: " + res.getResultCode());
				// the stored voice shows it failed, and the chat hears it as a failed send
				String to = req.extraData.getString("to");
				long msgId = req.extraData.getLong("msgId");
				app.getMessageFacade().setExtraFlag(to, 0, msgId, 32768);
				app.getMsgHandler().notifyUI(3001, false, new Object[] { to, 0, 0, null, 0L, msgId }, true);
			}
		} else if (CMD_DOWNLOAD.equals(res.getServiceCmd())) {
			boolean ok = res.isSuccess();
			String path = req.extraData.getString("path");
			if (ok) {
				try (FileOutputStream out = new FileOutputStream(path)) {
					out.write(res.extraData.getByteArray("data"));
				} catch (IOException e) {
					ok = false;
				}
			}
			notifyUI(req, TYPE_DOWNLOADED, ok, path);
		}
	}

	/** The message of the uploaded voice, sent the way the message handler sends a friend's text. */
	private void sendMessage(ToServiceMsg upload, String uuid) {
		String to = upload.extraData.getString("to");
		File file = new File(upload.extraData.getString("path"));
		long msgId = upload.extraData.getLong("msgId");
		long msgSeq = upload.extraData.getLong("msgSeq");
		MessageHandler mh = app.getMsgHandler();
		im_msg_body.RichText rich = new im_msg_body.RichText();
		rich.ptt.fileType.set(FILE_TYPE_VOICE);
		rich.ptt.srcUin.set(Long.parseLong(app.getCurrentAccountUin()));
		rich.ptt.fileUuid.set(ByteStringMicro.copyFromUtf8(uuid));
		rich.ptt.fileName.set(ByteStringMicro.copyFromUtf8(file.getName()));
		rich.ptt.fileSize.set((int) file.length());
		msg_svc.PbSendMsgReq req = mh.buildPbSendMsgReq(MessageHandler.ROUTING_TYPE.C2C, null, to, rich, msgSeq, 0, msgId, null);
		ToServiceMsg msg = mh.createToServiceMsg("MessageSvc.PbSendMsg");
		msg.extraData.putInt("SEND_MSG_CMD_MSG_TYPE", 1);
		msg.extraData.putString("uin", to);
		msg.extraData.putString("toUin", to);
		msg.extraData.putLong("dbid", msgId);
		msg.extraData.putLong("msgSeq", msgSeq);
		msg.extraData.putLong("startTime", System.currentTimeMillis());
		msg.extraData.putInt("random", random.nextInt());
		msg.extraData.putInt("ROUNTING_TYPE", MessageHandler.ROUTING_TYPE.C2C.ordinal());
		msg.putWupBuffer(req.toByteArray());
		mh.sendPbReq(msg);
	}
}
