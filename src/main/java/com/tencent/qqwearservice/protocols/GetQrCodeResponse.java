package com.tencent.qqwearservice.protocols;

import android.graphics.Bitmap;

import com.google.android.gms.common.api.h;
import com.google.android.gms.wearable.Asset;
import com.google.android.gms.wearable.n;

public class GetQrCodeResponse extends Response{

	public String uin = "";
	public Bitmap qrCode;
	
	@Override
	public String getCommand() {
		return "get_qr_code_result";
	}

	@Override
	public void fromDataMap(h googleApiClient, n dataMap) {
		uin = dataMap.b("uin", "");
		resultCode = dataMap.b("ret", 0);
		// The key is lowercase "qrcode". Without that asset, qrCode is left as it was, which is
		// null for a fresh instance.
		Asset as = dataMap.g("qrcode");
		if(as != null)
			qrCode = AssetUtil.assetToBitmap(googleApiClient, as);
	}

	@Override
	public n toDataMap() {
		n dataMap = new n();
		dataMap.a("uin", uin);
		dataMap.a("ret", resultCode);
		if(qrCode != null){
			dataMap.a("qrcode", AssetUtil.bitmapToAsset(qrCode));
		}
		return dataMap;
	}
}
