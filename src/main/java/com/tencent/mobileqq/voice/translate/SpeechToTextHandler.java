package com.tencent.mobileqq.voice.translate;

import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.ToServiceMsg;
import com.tencent.qqlite.app.BusinessHandler;
import com.tencent.qqlite.app.BusinessObserver;
import com.tencent.qqlite.app.QQAppInterface;

/**
 * Asks the server what a recorded voice says (app.getBusinessHandler(SPEECH_TO_TEXT_HANDLER)):
 * the AMR file's bytes go up, the text comes back to the observer of the request.
 */
public class SpeechToTextHandler extends BusinessHandler {
	public static final int SPEECH_TO_TEXT_HANDLER = 39;
	public static final String CMD = "VoiceSvc.SpeechToText";
	public static final int TYPE_TEXT = 1;

	public SpeechToTextHandler(QQAppInterface app) {
		super(app);
	}

	protected Class observerClass() {
		return null;
	}

	public void requestText(byte[] voice, BusinessObserver observer) {
		ToServiceMsg msg = createToServiceMsg(CMD, observer);
		msg.extraData.putByteArray("voice", voice);
		send(msg);
	}

	public void onReceive(ToServiceMsg req, FromServiceMsg res, Object data) {
		if (CMD.equals(res.getServiceCmd()) && req.getAttribute(KEY_OBSERVER) != null) {
			notifyUI(req, TYPE_TEXT, res.isSuccess(), res.isSuccess() ? res.extraData.getString("text") : res.extraData.getString("msg"));
		}
	}
}
