package com.tencent.qqwearservice.protocols;

import com.google.android.gms.common.api.h;
import com.google.android.gms.wearable.n;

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
		// This is the same command string as OpenOnPhoneRequest, so the command alone does not
		// tell request from response.
		return "open_on_phone";
	}

	@Override
	public void fromDataMap(h googleApiClient, n dataMap) {
		result = dataMap.b("result", false);
		uin = dataMap.b("uin", "0");
		uinType = dataMap.b("uinType", -1);
		nickname = dataMap.b("nickname", "");
        msgUid = dataMap.b("msgUid", -1L);
        msgSeq = dataMap.b("msgseq", -1L);
	}

	@Override
	public n toDataMap() {
		n dataMap = new n();
		dataMap.a("result", result);
		dataMap.a("uin", uin);
		dataMap.a("uinType", uinType);
		dataMap.a("nickname", nickname);
		dataMap.a("msgUid", msgUid);
		dataMap.a("msgseq", msgSeq);
		return dataMap;
	}
}
