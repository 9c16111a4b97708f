/*
 * Notification message sent as a Request, carrying a chat message's title and content, its sender
 * and peer uins, a time, and its msgUid, msgSeq and uniseq. The peer's large avatar can travel
 * along as a PNG asset. getCommand returns the mutable command field, which defaults to "push" and
 * is not written into the map.
 */
package com.tencent.qqwearservice.protocols;

import android.graphics.Bitmap;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.DataMap;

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
    public String command = "push";
	
	public PushMessage(){
	}

	@Override
	public String getCommand() {
		return command;
	}

	@Override
	public void fromDataMap(GoogleApiClient googleApiClient, DataMap dataMap) {
		selfUin = dataMap.getString("selfUin", "");
		// assetToBitmap returns null for a missing peerBigHead key, so no check is needed here. A
		// present asset blocks until it has been fetched.
		peerBigHead =  AssetUtil.assetToBitmap(googleApiClient, dataMap.getAsset("peerBigHead"));
		peerUin = dataMap.getString("peerUin", "");
		senderUin = dataMap.getString("senderUin", "");
		content = dataMap.getString("content", "");
		type = dataMap.getByte("type", (byte)0);
		time = dataMap.getLong("time", (long)0);
		title = dataMap.getString("title", "");
		msgUid = dataMap.getLong("msgUid", -1L);
		msgSeq = dataMap.getLong("msgseq", -1L);
        uniseq = dataMap.getLong("uniseq", -1L);
		// uintype and entrance use getInt with no default, so a missing key gives 0 rather than
		// the field defaults 1 and 6.
		uintype = dataMap.getInt("uintype");
		entrance = dataMap.getInt("entrance");
	}

	@Override
	public DataMap toDataMap() {
		DataMap dataMap = new DataMap();
		dataMap.putByte("type", type);
		dataMap.putString("selfUin", selfUin);
		dataMap.putString("peerUin", peerUin);
		dataMap.putString("senderUin", senderUin);
		if(peerBigHead != null)
			dataMap.putAsset("peerBigHead", AssetUtil.bitmapToAsset(peerBigHead));
		dataMap.putString("title", title);
		dataMap.putString("content", content);
		dataMap.putLong("time", time);
		dataMap.putLong("msgUid", msgUid);
		dataMap.putLong("msgseq", msgSeq);
        dataMap.putLong("uniseq", uniseq);
		dataMap.putInt("entrance", entrance);
		dataMap.putInt("uintype", uintype);
		return dataMap;
	}
}
