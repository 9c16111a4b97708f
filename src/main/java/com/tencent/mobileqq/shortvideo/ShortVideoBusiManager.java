package com.tencent.mobileqq.shortvideo;

import android.content.Intent;

import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.data.MessageRecord;
import com.tencent.qqlite.filemanager.data.FMConstants;
import com.tencent.qqlite.filemanager.data.FileManagerEntity;
import com.tencent.qqlite.service.MobileQQService;
import com.tencent.qqlite.service.message.MessageCache;

import java.io.File;

/**
 * Sends the short videos the camera and the album hand over. The messaging core has no video
 * message of its own, so a video goes as a file of its chat: a file message (-2005) there, its
 * bytes sent by the file manager (an offline file for a friend), which the peer fetches.
 */
public class ShortVideoBusiManager {
	public static ShortVideoReq createShortVideoReq(int busiType, int type) {
		return new ShortVideoReq(busiType, type);
	}

	/** The chat ("uin", "uintype") and the file ("file_send_path", "file_send_size") that the sending screen put in intent. */
	public static ShortVideoUploadInfo createUploadInfo(int busiType, Intent intent, ShortVideoReq req) {
		ShortVideoUploadInfo info = new ShortVideoUploadInfo();
		info.uin = intent.getStringExtra("uin");
		info.uinType = intent.getIntExtra("uintype", 0);
		info.localPath = intent.getStringExtra("file_send_path");
		info.fileSize = intent.getLongExtra("file_send_size", 0);
		return info;
	}

	/** Stores the file message of the video in its chat and has the file manager send the file there. */
	public static void launch(ShortVideoReq req, QQAppInterface app) {
		ShortVideoUploadInfo info = req.uploadInfo;
		FileManagerEntity local = new FileManagerEntity();
		local.fileName = new File(info.localPath).getName();
		local.fileSize = info.fileSize;
		local.strFilePath = info.localPath;
		local.cloudType = FMConstants.CLOUD_TYPE_LOCAL;
		app.getFileManagerDataCenter().insertEntity(local);
		String self = app.getCurrentAccountUin();
		MessageRecord r = new MessageRecord();
		r.init(self, info.uin, self, local.fileName, MessageCache.getMessageCorrectTime(), -2005, info.uinType, MobileQQService.seq++);
		r.issend = 1;
		r.isread = true;
		app.getMessageFacade().addMessage(r, self);
		app.getFileManagerEngine().forwardFile(local.nSessionId, r.uniseq, info.uin, info.uinType, FMConstants.OPERATION_TYPE_SEND);
	}
}
