/*
 * Reply to get_host_info carrying the host's uin and, when set, its avatar as a PNG asset under
 * the key face.
 */
package com.tencent.qqwearservice.protocols;

import android.graphics.Bitmap;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.Asset;
import com.google.android.gms.wearable.DataMap;

public class GetHostInfoResponse extends Response {
	
	public String uin = "";
	public Bitmap face = null;

	@Override
	public String getCommand() {
		return "get_host_info_result";
	}

	@Override
	public void fromDataMap(GoogleApiClient googleApiClient, DataMap dataMap) {
		this.uin = dataMap.getString("uin", "");
		// A missing face asset leaves face null. A present one is fetched and decoded by
		// AssetUtil, which blocks until the asset is ready.
		Asset face_as = dataMap.getAsset("face");
		if(face_as != null)
			face = AssetUtil.assetToBitmap(googleApiClient, face_as);
	}

	@Override
	public DataMap toDataMap() {
		DataMap dataMap = new DataMap();
		dataMap.putString("uin", this.uin);
		if(face != null)
			dataMap.putAsset("face", AssetUtil.bitmapToAsset(face));
		return dataMap;
	}

}
