/*
 * Carries a message-send payload as a Wearable DataMap, with the body bytes sent as an Asset
 * rather than inline. toDataMap and fromDataMap use the same six keys, so a map built by one is
 * read back by the other.
 */
package com.tencent.qqwearservice.protocols;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.Asset;
import com.google.android.gms.wearable.DataMap;

public class SendMessageByKeyProtocol extends Response {
	public String selfUin = "";

	public String peerUin = "";

	public int peerUinType;

	public byte[] body;

	public byte msgType = -1;

	public double recordTime = 0.0D;

	/**
	 * The command is the inherited sessionId rather than a fixed string, so it varies per instance
	 * with whatever sessionId holds.
	 */
	@Override
	public String getCommand() {
		return sessionId;
	}

	@Override
	public void fromDataMap(GoogleApiClient apiClient, DataMap dm) {
		selfUin = dm.getString("selfUin", "");
		peerUin = dm.getString("peerUin", "");
		peerUinType = dm.getInt("peerUinType", 0);
		// body is rebuilt through AssetUtil from the "body" asset; toDataMap leaves that key out
		// when body is null.
		body = AssetUtil.assetToBytes(apiClient, dm.getAsset("body"));
		msgType = dm.getByte("msgType", (byte) -1);
		recordTime = dm.getDouble("recordTime", 0.0D);
	}

	@Override
	public DataMap toDataMap() {
		DataMap dm = new DataMap();
		dm.putString("selfUin", selfUin);
		dm.putString("peerUin", peerUin);
		dm.putByte("msgType", msgType);
		dm.putDouble("recordTime", recordTime);
		dm.putInt("peerUinType", peerUinType);
		if (body != null) {
			dm.putAsset("body", Asset.createFromBytes(body));
		}
		return dm;
	}

}
