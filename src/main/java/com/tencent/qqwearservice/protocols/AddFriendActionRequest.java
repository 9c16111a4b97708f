package com.tencent.qqwearservice.protocols;

import com.google.android.gms.common.api.h;
import com.google.android.gms.wearable.n;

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

	/**
	 * Reads the same keys that toDataMap writes; a key renamed on one side must be renamed on the
	 * other, or the two ends stop matching.
	 */
	@Override
	public void fromDataMap(h googleApiClient, n dataMap) {
		action = dataMap.b("action", (byte)0);
		uniseq = dataMap.b("uniseq", 0l);
		selfUin = dataMap.b("selfUin", "");
		peerUin = dataMap.b("peerUin", "");
	}

	@Override
	public n toDataMap() {
		n dataMap = new n();
		dataMap.a("action", action);
		dataMap.a("selfUin", selfUin);
		dataMap.a("peerUin", peerUin);
		dataMap.a("uniseq", uniseq);
		
		return dataMap;
	}

}
