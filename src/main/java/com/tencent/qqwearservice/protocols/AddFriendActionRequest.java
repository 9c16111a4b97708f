/*
 * Request carrying an add-friend action between selfUin and peerUin, tagged with uniseq. It is
 * written to and read from a Wearable DataMap under fixed string keys, with the command
 * "add_friend_action".
 */
package com.tencent.qqwearservice.protocols;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.DataMap;

public class AddFriendActionRequest extends Request {
	
	public byte action = 0;
	
	public String selfUin = "";
	public String peerUin = "";
	
	public long uniseq;
	
	public String remark = "";

	@Override
	public String getCommand() {
		return "add_friend_action";
	}

	@Override
	public void fromDataMap(GoogleApiClient googleApiClient, DataMap dataMap) {
		// Missing keys fall back to 0 and empty strings, so a partial map still yields non-null
		// uins. The keys must match the ones toDataMap writes.
		action = dataMap.getByte("action", (byte)0);
		uniseq = dataMap.getLong("uniseq", 0l);
		selfUin = dataMap.getString("selfUin", "");
		peerUin = dataMap.getString("peerUin", "");
	}

	@Override
	public DataMap toDataMap() {
		DataMap dataMap = new DataMap();
		dataMap.putByte("action", action);
		dataMap.putString("selfUin", selfUin);
		dataMap.putString("peerUin", peerUin);
		dataMap.putLong("uniseq", uniseq);
		
		return dataMap;
	}

}
