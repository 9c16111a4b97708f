package com.tencent.mobileqq.activity.photo;

import java.util.List;

import android.content.Context;
import android.content.Intent;

import com.tencent.mobileqq.activity.selectmember.ResultRecord;
import com.tencent.qqlite.activity.ChatActivity;
import com.tencent.qqlite.app.QQAppInterface;

/** Pictures handed on to chats. */
public class PhotoUtils {

	/**
	 * Forwards the picture at path to each picked member: its chat opens with the picture as a
	 * forward (forward_type 1, "forward_filepath"), which the chat sends.
	 */
	public static void forwardPhoto(QQAppInterface app, String path, List resultSet) {
		Context context = app.getApp();
		for (int i = 0; resultSet != null && i < resultSet.size(); i++) {
			ResultRecord r = (ResultRecord) resultSet.get(i);
			context.startActivity(new Intent(context, ChatActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("uin", r.uin)
					.putExtra("uintype", r.uinType).putExtra("uinname", r.name).putExtra("forward_type", 1).putExtra("forward_filepath", path));
		}
	}

	/** Sends the picture at path to the chat uin (of uinType; troopUin the troop's code) of the watch chat. */
	public static void sendPhoto(QQAppInterface app, String path, Intent intent, String uin, int uinType, String troopUin) {
		com.tencent.mobileqq.activity.ChatActivityFacade.sendPicture(app, new com.tencent.mobileqq.activity.aio.SessionInfo(uin, uinType, troopUin), path);
	}

	/** The same, for a picture that came from source (e.g. 1044 a recommended one). */
	public static void sendPhotoFromSource(QQAppInterface app, String path, Intent intent, String uin, int uinType, String troopUin, int source) {
		sendPhoto(app, path, intent, uin, uinType, troopUin);
	}
}
