package com.tencent.qqwearservice.protocols;

import com.google.android.gms.common.api.h;
import com.google.android.gms.wearable.n;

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
	public void fromDataMap(h googleApiClient, n dataMap) {
		// The default passed for uin is "0", not the "" used elsewhere. A value of -1 marks an
		// unset uinType, msgUid or msgSeq.
		uin = dataMap.b("uin", "0");
		uinType = dataMap.b("uinType", -1);
		nickname = dataMap.b("nickname", "");
        msgUid = dataMap.b("msgUid", -1L);
        // The key is lowercase "msgseq", while "msgUid" keeps its capital.
        msgSeq = dataMap.b("msgseq", -1L);
	}

	@Override
	public n toDataMap() {
		n dataMap = new n();
		dataMap.a("uin", uin);
		dataMap.a("uinType", uinType);
        dataMap.a("msgUid", msgUid);
        dataMap.a("msgseq", msgSeq);
		dataMap.a("nickname", nickname);
		return dataMap;
	}
}
