package com.tencent.qqwearservice.protocols;

import android.graphics.Bitmap;

import com.google.android.gms.common.api.h;
import com.google.android.gms.wearable.n;

public class PushMessage extends Request {
	
	public byte type = 0;
	/** 自己的uin */
	public String selfUin = "";
	
	/** 对方uin */
	public String peerUin = "";
	
	/** 消息发送者uin */
	public String senderUin = "";
	
	/** 对方大头像 */
	public Bitmap peerBigHead = null;
	
	public String title = "";
	
	/** 消息内容 */
	public String content = "";
	
	/** 消息时间 */
	public long time = 0;

	/** 消息uid */
	public long msgUid = -1;
	/** 消息 seq */
	public long msgSeq = -1;
    public long uniseq = -1;

	public int uintype = 1;
	
	public int entrance = 6;
    /**
     * Public and mutable, so the same payload can go out under a command other than "push".
     */
    public String command = "push";
	
	public PushMessage(){
	}

	@Override
	public String getCommand() {
		return command;
	}

	@Override
	public void fromDataMap(h googleApiClient, n dataMap) {
		selfUin = dataMap.b("selfUin", "");
		// No null check is made before this call, unlike in the other messages, because
		// assetToBitmap returns null for a null asset.
		peerBigHead =  AssetUtil.assetToBitmap(googleApiClient, dataMap.g("peerBigHead"));
		peerUin = dataMap.b("peerUin", "");
		senderUin = dataMap.b("senderUin", "");
		content = dataMap.b("content", "");
		type = dataMap.b("type", (byte)0);
		time = dataMap.b("time", (long)0);
		title = dataMap.b("title", "");
		msgUid = dataMap.b("msgUid", -1L);
		// The key is lowercase "msgseq", matching OpenOnPhoneRequest.
		msgSeq = dataMap.b("msgseq", -1L);
        uniseq = dataMap.b("uniseq", -1L);
		// These two are read without a default argument, and the read replaces the field defaults
		// of 1 and 6 whatever it yields.
		uintype = dataMap.d("uintype");
		entrance = dataMap.d("entrance");
	}

	@Override
	public n toDataMap() {
		n dataMap = new n();
		dataMap.a("type", type);
		dataMap.a("selfUin", selfUin);
		dataMap.a("peerUin", peerUin);
		dataMap.a("senderUin", senderUin);
		if(peerBigHead != null)
			dataMap.a("peerBigHead", AssetUtil.bitmapToAsset(peerBigHead));
		dataMap.a("title", title);
		dataMap.a("content", content);
		dataMap.a("time", time);
		dataMap.a("msgUid", msgUid);
		dataMap.a("msgseq", msgSeq);
        dataMap.a("uniseq", uniseq);
		dataMap.a("entrance", entrance);
		dataMap.a("uintype", uintype);
		return dataMap;
	}
}
