package com.tencent.qqwearservice.protocols;

import android.graphics.Bitmap;

import com.google.android.gms.common.api.h;
import com.google.android.gms.wearable.Asset;
import com.google.android.gms.wearable.n;

public class GetFaceResponse extends Response{
	
	public String uin = "";
	
	public int uinType = 0;
	public byte shape = 0;
	public Bitmap face = null;
	
	@Override
	public String getCommand() {
		return "get_face_result";
	}

	@Override
	public void fromDataMap(h googleApiClient, n dataMap) {
		uin = dataMap.b("uin", "");
		uinType = dataMap.b("uinType", -1);
		shape = dataMap.c("shape");
		
		// The face image is optional. face stays null when no asset comes in, and toDataMap
		// likewise leaves the key out for a null face.
		Asset face_as = dataMap.g("face");
		if(face_as != null)
			face = AssetUtil.assetToBitmap(googleApiClient, face_as);
	}

	@Override
	public n toDataMap() {
		n dataMap = new n();
		dataMap.a("uin", uin);
		dataMap.a("uinType", uinType);
		dataMap.a("shape", shape);
		
		if(face != null)
			dataMap.a("face", AssetUtil.bitmapToAsset(face));
		
		return dataMap;
	}
}
