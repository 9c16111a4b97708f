package com.tencent.qqlite.service.message;

import android.os.Bundle;

import com.tencent.qphone.base.remote.FromServiceMsg;

import java.util.ArrayList;

import GroupPic.HostInfo;

/**
 * The decoded answers of the message service that its handlers take from the receive path: one
 * struct for each kind of answer that is not a plain JCE or protobuf message.
 */
public class MessageFactoryReceiver {

	/**
	 * The struct of a reply that the server answers in its extras: a signature, the upload servers
	 * of a troop picture, a troop picture's address (the extras themselves); null for other commands.
	 */
	public static Object decode(FromServiceMsg resp) {
		Bundle in = resp.extraData;
		String cmd = resp.getServiceCmd();
		if ("TransService.ReqGetSign".equals(cmd)) {
			SigStruct s = new SigStruct();
			s.sessionKey = in.getByteArray("sessionKey");
			s.signature = in.getByteArray("signature");
			s.sigKey = resp.getUin();
			s.sigValue = s.signature;
			return s;
		} else if ("KQQGroupPic.ReqRedirect".equals(cmd)) {
			SendUploadGroupPicRespStruct s = new SendUploadGroupPicRespStruct();
			s.replyCode = in.getInt("replyCode");
			s.exist = in.getByte("exist");
			s.uin = in.getLong("uin");
			s.fileId = in.getLong("fileId");
			s.hosts = new ArrayList();
			long[] ip = in.getLongArray("ip");
			short[] port = in.getShortArray("port");
			for (int i = 0; ip != null && i < ip.length; i++) {
				HostInfo h = new HostInfo();
				h.uIP = ip[i];
				h.shPort = port[i];
				s.hosts.add(h);
			}
			return s;
		} else if ("TransService.UploadPhoto".equals(cmd)) {
			SendPicRespStruct s = new SendPicRespStruct();
			s.result = in.getInt("result");
			s.uuid = in.getString("uuid");
			s.path = in.getString("path");
			return s;
		}
		return "KQQGroupPic.ReqDownUrl".equals(cmd) ? in : null;
	}

	/** An offline file: the answer to sending, fetching or setting the state of one. */
	public static class OffLineFileInfo {
		/** 0 when the server took the request. */
		public int retCode;
		/** The answer's body, handed on to the sender. */
		public byte[] payload;
		/** The kind of operation answered (send, get, set state). */
		public int type;
		public long serverIp;
		public long time;
		public long fileSize;
		public long senderUin;
		public String fileKey;
		public String fileName;
		public int fileType;
		public long msgUid;
		public short seq;
	}

	/** The answer to sending a c2c picture: result 0 when taken, the picture's server path (uuid) and the address it is posted to (path). */
	public static class SendPicRespStruct {
		public int result;
		public String uuid;
		public String path;
	}

	/** The answer to the upload request of a troop picture. */
	public static class SendUploadGroupPicRespStruct {
		public int replyCode;
		/** 1 when the server holds the picture already. */
		public byte exist;
		public long uin;
		public long fileId;
		/** The upload servers, as GroupPic.HostInfo entries. */
		public ArrayList hosts;
	}

	/** A signature the server issued: the session key and signature of the account, or a key of a chat. */
	public static class SigStruct {
		public byte[] sessionKey;
		public byte[] signature;
		public String sigKey;
		public byte[] sigValue;
	}

	/** The answer to one stream (voice) upload. */
	public static class UploadStreamStruct {
		public byte[] payload;
		public short value;
	}
}
