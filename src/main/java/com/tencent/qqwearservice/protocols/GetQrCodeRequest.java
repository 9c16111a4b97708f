package com.tencent.qqwearservice.protocols;

import com.google.android.gms.common.api.h;
import com.google.android.gms.wearable.n;

/**
 * Sends only uin; GetQrCodeResponse reads the same "uin" key alongside the image.
 */
public class GetQrCodeRequest extends Request {
	
	public String uin = "";
	
	@Override
	public String getCommand() {
		return "get_qr_code";
	}

	@Override
	public void fromDataMap(h googleApiClient, n dataMap) {
		uin = dataMap.b("uin", "");
	}

	@Override
	public n toDataMap() {
		n dataMap = new n();
		dataMap.a("uin", uin);
		return dataMap;
	}
}
