/*
 * Reply to get_face that repeats uin, uinType and shape and adds the avatar Bitmap, sent as a PNG
 * asset under the key face.
 */
package com.tencent.qqwearservice.protocols;

import android.graphics.Bitmap;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.Asset;
import com.google.android.gms.wearable.DataMap;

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
	public void fromDataMap(GoogleApiClient googleApiClient, DataMap dataMap) {
		uin = dataMap.getString("uin", "");
		uinType = dataMap.getInt("uinType", -1);
		shape = dataMap.getByte("shape");
		
		// The asset is decoded only when present, and decoding blocks until AssetUtil can read it.
		// face stays null if the key is absent or the image cannot be decoded.
		Asset face_as = dataMap.getAsset("face");
		if(face_as != null)
			face = AssetUtil.assetToBitmap(googleApiClient, face_as);
	}

	@Override
	public DataMap toDataMap() {
		DataMap dataMap = new DataMap();
		dataMap.putString("uin", uin);
		dataMap.putInt("uinType", uinType);
		dataMap.putByte("shape", shape);
		
		if(face != null)
			dataMap.putAsset("face", AssetUtil.bitmapToAsset(face));
		
		return dataMap;
	}
}
