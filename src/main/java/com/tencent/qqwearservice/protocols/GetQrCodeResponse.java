/*
 * Reply to get_qr_code carrying the uin, a result code under ret and, when set, the QR image as a
 * PNG asset under the key qrcode.
 */
package com.tencent.qqwearservice.protocols;

import android.graphics.Bitmap;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.Asset;
import com.google.android.gms.wearable.DataMap;

public class GetQrCodeResponse extends Response{

	public String uin = "";
	public Bitmap qrCode;
	
	@Override
	public String getCommand() {
		return "get_qr_code_result";
	}

	@Override
	public void fromDataMap(GoogleApiClient googleApiClient, DataMap dataMap) {
		uin = dataMap.getString("uin", "");
		resultCode = dataMap.getInt("ret", 0);
		// The image is fetched only when the key exists, blocking until AssetUtil can read it;
		// otherwise qrCode stays null.
		Asset as = dataMap.getAsset("qrcode");
		if(as != null)
			qrCode = AssetUtil.assetToBitmap(googleApiClient, as);
	}

	@Override
	public DataMap toDataMap() {
		DataMap dataMap = new DataMap();
		dataMap.putString("uin", uin);
		dataMap.putInt("ret", resultCode);
		if(qrCode != null){
			dataMap.putAsset("qrcode", AssetUtil.bitmapToAsset(qrCode));
		}
		return dataMap;
	}
}
