package com.tencent.qqlite.service.message;

import java.util.ArrayList;

/**
 * The decoded answers of the message service that its handlers take from the receive path: one
 * struct for each kind of answer that is not a plain JCE or protobuf message.
 */
public class MessageFactoryReceiver {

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

	/** The answer to sending a c2c picture. */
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
		/** The upload servers, as FileStoragePushFSSvcList entries. */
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
