/*
 * Request for the QR code of the account given by uin. It is sent as a DataMap whose only field is
 * uin, under the command "get_qr_code".
 */
package com.tencent.qqwearservice.protocols;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.DataMap;

public class GetQrCodeRequest extends Request {
	
	public String uin = "";
	
	@Override
	public String getCommand() {
		return "get_qr_code";
	}

	@Override
	public void fromDataMap(GoogleApiClient googleApiClient, DataMap dataMap) {
		uin = dataMap.getString("uin", "");
	}

	@Override
	public DataMap toDataMap() {
		DataMap dataMap = new DataMap();
		dataMap.putString("uin", uin);
		return dataMap;
	}
}
