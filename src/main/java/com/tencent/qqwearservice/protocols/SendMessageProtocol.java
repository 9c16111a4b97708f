/*
 * Request that asks for a message to be sent, identified by the fixed command "send_message". Its
 * DataMap layout matches SendMessageByKeyProtocol key for key: selfUin, peerUin, peerUinType,
 * body, msgType and recordTime.
 */
package com.tencent.qqwearservice.protocols;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.Asset;
import com.google.android.gms.wearable.DataMap;

public class SendMessageProtocol extends Request {
	public String selfUin = "";
	
	public String peerUin = "";
	
	public int peerUinType;
	
	public byte[] body;
	
	public byte msgType;
	
	public int reserved;
	
	public double recordTime = 0.0D;
	
	public String extraInfo = "";
	
	@Override
	public void fromDataMap(GoogleApiClient apiClient, DataMap dm) {
		selfUin = dm.getString("selfUin", "");
		peerUin = dm.getString("peerUin", "");
		peerUinType = dm.getInt("peerUinType", 0);
		body = AssetUtil.assetToBytes(apiClient, dm.getAsset("body"));
		// A missing msgType decodes as -1, although a new instance starts with msgType 0.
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
		// The body asset is added only when body is non-null, so a receiver sees no "body" key for
		// a message without a body.
		if (body != null) {
			dm.putAsset("body", Asset.createFromBytes(body));
		}
		return dm;
	}

	@Override
	public String getCommand() {
		return "send_message";
	}

}
