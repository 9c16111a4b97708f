package com.tencent.qqlite.activity;

import android.content.Context;

import com.tencent.qqlite.activity.photo.ImageInfo;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.data.MessageRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures the full-screen preview pages through: those of the chat the start picture is from
 * (its picture messages, oldest first), or the start picture alone for other sources (data line
 * 6000, favorites 8000); and the index of the start picture among them.
 */
public class ImagePreviewModel {
	/** The msgtype of a picture message. */
	public static final int MSG_TYPE_PIC = -2000;
	private final ArrayList<ImageInfo> images = new ArrayList<ImageInfo>();
	private int currentIndex;

	public void init(Context context, QQAppInterface app, ImageInfo start) {
		images.clear();
		currentIndex = 0;
		fill(start, start.friendUin, start.selfUin, start.isSend, start.curType, start.msgType);
		List list = start.curType == 6000 || start.curType == 8000 || app.getMessageFacade() == null ? null
				: app.getMessageFacade().getMessageList(start.friendUin, start.curType);
		for (int i = 0; list != null && i < list.size(); i++) {
			MessageRecord r = (MessageRecord) list.get(i);
			if (r.msgtype != MSG_TYPE_PIC) {
				continue;
			}
			if (r.msgId == start.id) {
				currentIndex = images.size();
				images.add(start);
				continue;
			}
			ImageInfo info = new ImageInfo();
			info.id = info.msgId = r.msgId;
			info.msgTime = r.time;
			info.url = r.msg;
			fill(info, r.frienduin, r.selfuin, r.issend, r.istroop, start.msgType);
			images.add(info);
		}
		if (!images.contains(start)) {
			currentIndex = images.size();
			images.add(start);
		}
	}

	/** The fields ImageAdapter builds a picture's URL and download headers from. */
	private static void fill(ImageInfo info, String friendUin, String selfUin, int isSend, int curType, int msgType) {
		info.friendUin = info.peerUin = friendUin;
		info.selfUin = info.myUin = selfUin;
		info.isSend = info.sendType = isSend;
		info.curType = info.picType = curType;
		info.msgType = info.urlOption = msgType;
		info.hasPicMd5 = info.picMd5;
		info.fromOtherTerminal = info.isFromOtherTerminal;
	}

	public List getImageList() {
		return images;
	}

	public int getCurrentIndex() {
		return currentIndex;
	}
}
