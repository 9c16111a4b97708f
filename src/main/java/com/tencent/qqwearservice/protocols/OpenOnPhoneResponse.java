/*
 * Reply to open_on_phone that reports success in result and repeats the request's uin, uinType,
 * nickname, msgUid and msgSeq. It uses the same command string and keys as OpenOnPhoneRequest, so
 * the command alone does not tell the two apart.
 */
package com.tencent.qqwearservice.protocols;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.DataMap;

public class OpenOnPhoneResponse extends Response {
	public boolean result = false;
	
	/** 对方uin */
	public String uin = "";
	
	/** 会话类型 */
	public int uinType = 0;
	/** 会话nickname */
	public String nickname = "";

    public long msgUid = -1;
    public long msgSeq = -1;
	
	public OpenOnPhoneResponse() {
	}

	@Override
	public String getCommand() {
		return "open_on_phone";
	}

	@Override
	public void fromDataMap(GoogleApiClient googleApiClient, DataMap dataMap) {
		// result defaults to false when the key is missing, so an absent key reads as failure. The
		// remaining defaults match the request's.
		result = dataMap.getBoolean("result", false);
		uin = dataMap.getString("uin", "0");
		uinType = dataMap.getInt("uinType", -1);
		nickname = dataMap.getString("nickname", "");
        msgUid = dataMap.getLong("msgUid", -1L);
        msgSeq = dataMap.getLong("msgseq", -1L);
	}

	@Override
	public DataMap toDataMap() {
		DataMap dataMap = new DataMap();
		dataMap.putBoolean("result", result);
		dataMap.putString("uin", uin);
		dataMap.putInt("uinType", uinType);
		dataMap.putString("nickname", nickname);
		dataMap.putLong("msgUid", msgUid);
		dataMap.putLong("msgseq", msgSeq);
		return dataMap;
	}
}
