package com.tencent.qqwearservice.protocols;

import com.google.android.gms.common.api.h;
import com.google.android.gms.wearable.n;

public class GetFaceRequest extends Request {
	
	public String uin = "";
	
	public int uinType = 0;
	public byte shape;

	@Override
	public String getCommand() {
		return "get_face";
	}

	@Override
	public void fromDataMap(h googleApiClient, n dataMap) {
		uin = dataMap.b("uin", "");
		// The default passed is -1, while a fresh instance holds 0.
		uinType = dataMap.b("uinType", -1);
		shape = dataMap.c("shape");
	}

	@Override
	public n toDataMap() {
		n dataMap = new n();
		dataMap.a("uin", uin);
		dataMap.a("uinType", uinType);
		dataMap.a("shape", shape);		
		return dataMap;
	}
	
}
