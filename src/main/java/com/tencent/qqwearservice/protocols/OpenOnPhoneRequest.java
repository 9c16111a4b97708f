/*
 * Request to open a conversation on the phone, identified by peer uin, uinType and nickname.
 * msgUid and msgSeq point at a message, and both default to -1 when unset or missing.
 */
package com.tencent.qqwearservice.protocols;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.DataMap;

public class OpenOnPhoneRequest extends Request {
	
	/** 对方uin */
	public String uin = "";
	
	/** 会话类型 */
	public int uinType = 0;
	/** 会话nickname */
	public String nickname = "";

    public long msgUid = -1;
    public long msgSeq = -1;

	public OpenOnPhoneRequest() {
	}

	@Override
	public String getCommand() {
		return "open_on_phone";
	}

	@Override
	public void fromDataMap(GoogleApiClient googleApiClient, DataMap dataMap) {
		// A missing uin reads as "0" rather than the field's initial empty string, and a missing
		// uinType reads as -1. The sequence key is spelled msgseq, all lowercase.
		uin = dataMap.getString("uin", "0");
		uinType = dataMap.getInt("uinType", -1);
		nickname = dataMap.getString("nickname", "");
        msgUid = dataMap.getLong("msgUid", -1L);
        msgSeq = dataMap.getLong("msgseq", -1L);
	}

	@Override
	public DataMap toDataMap() {
		DataMap dataMap = new DataMap();
		dataMap.putString("uin", uin);
		dataMap.putInt("uinType", uinType);
        dataMap.putLong("msgUid", msgUid);
        dataMap.putLong("msgseq", msgSeq);
		dataMap.putString("nickname", nickname);
		return dataMap;
	}
}
