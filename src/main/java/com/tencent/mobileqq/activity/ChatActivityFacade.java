package com.tencent.mobileqq.activity;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.mobileqq.activity.aio.SessionInfo;
import com.tencent.mobileqq.data.ArkAppMessage;
import com.tencent.mobileqq.data.MessageForPic;
import com.tencent.mobileqq.voice.PttHandler;
import com.tencent.qqlite.R;
import com.tencent.qqlite.app.MessageHandler;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.data.MessageRecord;
import com.tencent.qqlite.service.MobileQQService;
import com.tencent.qqlite.service.message.MessageCache;
import com.tencent.qqlite.transfile.BaseTransProcessor;
import com.tencent.qqlite.transfile.BuddyTransfileProcessor;
import com.tencent.qqlite.transfile.TransfileUtile;
import com.tencent.qqlite.transfile.group.GroupTransFileProcessor;

import java.io.File;

/** What the watch chat sends and removes, by the way the kind of its chat takes. */
public class ChatActivityFacade {
	/** Sends text; the message handler stores and sends it. */
	public static void sendText(QQAppInterface app, SessionInfo session, String text) {
		MessageHandler handler = app.getMsgHandler();
		long seq = MobileQQService.seq++;
		switch (session.uinType) {
		case 1:
			handler.sendTroopText(session.uin, text, MessageCache.getMessageCorrectTime(), 0, false, (byte) 0, (byte) 0, (short) 0);
			break;
		case 3000:
			handler.sendDiscussionText(session.uin, text, seq, false, (byte) 0, (byte) 0, (short) 0);
			break;
		case 0:
			handler.sendBuddyText(session.uin, text, seq, 0);
			break;
		default:
			handler.saveAndSendMessage(session.uin, text, (byte) 0, null, seq);
			break;
		}
	}

	/** Stores a picture message of the file at path and sends the file by the transfer of the chat's kind; -1 when there is no file. */
	public static long sendPicture(QQAppInterface app, SessionInfo session, String path) {
		if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
			return -1;
		}
		String self = app.getCurrentAccountUin();
		MessageRecord r = new MessageRecord();
		r.init(self, session.uin, self, TransfileUtile.makeTransFileProtocolData(path, 0, 1, false), MessageCache.getMessageCorrectTime(), -2000,
				session.uinType, MobileQQService.seq++);
		r.issend = 1;
		r.isread = true;
		long id = app.getMessageFacade().addMessage(r, self);
		BaseTransProcessor p = session.uinType == 1 ? new GroupTransFileProcessor(session.uin, null, false, path, 1, null, 0)
				: new BuddyTransfileProcessor(session.uin, path);
		p.setMsgId(id);
		app.getTransFileController().addProcessor(app.getTransFileController().getProcessorKey(session.uin, id), p);
		p.start3();
		return id;
	}

	/**
	 * Stores a voice message of the file at path (msgData: its length in seconds) and, to a friend
	 * or a stranger, sends it (PttHandler); -1 when there is no file.
	 */
	public static long sendVoice(QQAppInterface app, SessionInfo session, String path, int durationMs) {
		File file = path == null ? null : new File(path);
		if (file == null || !file.isFile()) {
			return -1;
		}
		String self = app.getCurrentAccountUin();
		long seq = MobileQQService.seq++;
		MessageRecord r = new MessageRecord();
		r.init(self, session.uin, self, TransfileUtile.makeTransFileProtocolData(path, file.length(), 2, true), MessageCache.getMessageCorrectTime(),
				-2002, session.uinType, seq);
		r.issend = 1;
		r.isread = true;
		r.msgData = String.valueOf(Math.max(1, Math.round(durationMs / 1000f))).getBytes();
		long id = app.getMessageFacade().addMessage(r, self);
		if (session.uinType != 1 && session.uinType != 3000) {
			((PttHandler) app.getBusinessHandler(PttHandler.PTT_HANDLER)).sendVoice(session.uin, path, id, seq);
		}
		return id;
	}

	/** A favourite emoticon (its file) goes as a picture. */
	public static void sendFavoriteEmoticon(QQAppInterface app, Context context, SessionInfo session, String path) {
		sendPicture(app, session, path);
	}

	/**
	 * A quick action of the chat's panel (1 like, 5 heart, 6 poke) goes as its text. The other
	 * arguments (target, name, text, count) name what a full action would carry; the quick ones carry none.
	 */
	public static void sendQuickAction(QQAppInterface app, Context context, SessionInfo session, int action, int target, String name, String text,
			int count) {
		int res = action == 1 ? R.string.quick_action_1 : action == 5 ? R.string.quick_action_5 : action == 6 ? R.string.quick_action_6 : 0;
		if (res != 0) {
			sendText(app, session, context.getString(res));
		}
	}

	/** A light app's card goes as its title, "[description]". */
	public static void sendArkAppMessage(QQAppInterface app, SessionInfo session, ArkAppMessage message) {
		String desc = TextUtils.isEmpty(message.appDesc) ? message.appName : message.appDesc;
		sendText(app, session, "[" + desc + "]");
	}

	/** Deletes the picture message from its chat. */
	public static void removeMessage(Context context, QQAppInterface app, MessageForPic message) {
		if (message != null) {
			app.getMessageFacade().removeMessage(message.frienduin, message.istroop, message.getId());
		}
	}
}
