package com.tencent.qqwearservice.protocols;

import android.graphics.Bitmap;

import com.google.android.gms.common.api.h;
import com.google.android.gms.wearable.Asset;
import com.google.android.gms.wearable.n;

public class GetHostInfoResponse extends Response {
	
	public String uin = "";
	public Bitmap face = null;

	@Override
	public String getCommand() {
		return "get_host_info_result";
	}

	@Override
	public void fromDataMap(h googleApiClient, n dataMap) {
		this.uin = dataMap.b("uin", "");
		// The face stays null without an asset, and toDataMap writes the key only for a non-null
		// face.
		Asset face_as = dataMap.g("face");
		if(face_as != null)
			face = AssetUtil.assetToBitmap(googleApiClient, face_as);
	}

	@Override
	public n toDataMap() {
		n dataMap = new n();
		dataMap.a("uin", this.uin);
		if(face != null)
			dataMap.a("face", AssetUtil.bitmapToAsset(face));
		return dataMap;
	}

}
