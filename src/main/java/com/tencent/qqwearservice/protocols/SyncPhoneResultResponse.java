/*
 * Answers a resource sync by echoing the request fields, adding a "ret" result code and, for
 * drawables, the images keyed by name inside a nested "resources" DataMap. names and bitmaps are
 * parallel lists: entry i of bitmaps is the image for name i, on both the encoding and decoding
 * side.
 */
package com.tencent.qqwearservice.protocols;

import android.graphics.Bitmap;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.Asset;
import com.google.android.gms.wearable.DataMap;

import java.util.ArrayList;

public class SyncPhoneResultResponse extends Response {
	public String defPackage = "";
	
	public String defType = "";
	
	public String resLabel = "";
	
	public ArrayList names = new ArrayList();
	
	public ArrayList bitmaps = new ArrayList();

	@Override
	public void fromDataMap(GoogleApiClient apiClient, DataMap dm) {
		defPackage = dm.getString("defPackage", "");
		defType = dm.getString("defType", "");
		resLabel = dm.getString("resLabel", "");
		resultCode = dm.getInt("ret", 0);
		ArrayList reslist = dm.getStringArrayList("names");
		if (reslist != null) {
			names.addAll(reslist);
		}
		DataMap resdm = dm.getDataMap("resources");
		// Decoding stops here when there are no resources or no names, leaving bitmaps empty while
		// names and resultCode are already set.
		if (resdm == null || resdm.isEmpty() || reslist == null || reslist.isEmpty()) {
			return;
		}
		Bitmap bitmap = null;
		Asset asset = null;
		for (String reskey : (ArrayList<String>) reslist) {
			asset = resdm.getAsset(reskey);
			// Only the type "drawable", in any letter case, produces bitmaps; for any other type
			// the loop reads each asset and adds nothing.
			if (defType.equalsIgnoreCase("drawable")) {
				bitmap = AssetUtil.assetToBitmap(apiClient, asset);
				bitmaps.add(bitmap);
			}
		}
	}

	@Override
	public DataMap toDataMap() {
		DataMap dm = new DataMap();
		dm.putInt("ret", resultCode);
		dm.putString("defPackage", defPackage);
		dm.putString("defType", defType);
		dm.putString("resLabel", resLabel);
		DataMap resMap = new DataMap();
		// The loop reads bitmaps at each name's index, so bitmaps must hold at least as many
		// entries as names or get throws IndexOutOfBoundsException. Example: names ["a","b"] with
		// one bitmap fails at i = 1.
		int nsize = names.size();
		String resKey;
		Object res;
		for (int i = 0; i < nsize; i++) {
			resKey = (String) names.get(i);
			res = bitmaps.get(i);
			// For non-drawable types the nested map stays empty but is still written under
			// "resources".
			if (defType.equalsIgnoreCase("drawable")) {
				resMap.putAsset(resKey, AssetUtil.bitmapToAsset((Bitmap) res));
			}
		}
		dm.putDataMap("resources", resMap);
		dm.putStringArrayList("names", names);
		return dm;
	}

	@Override
	public String getCommand() {
		return "sync_phone_res_result";
	}

	
}
