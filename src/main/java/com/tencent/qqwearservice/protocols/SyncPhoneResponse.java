/*
 * Request with command "sync_phone_res" that names resources to fetch: a package, a resource type,
 * a label and a list of resource names, all carried as DataMap strings.
 */
package com.tencent.qqwearservice.protocols;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.DataMap;

import java.util.ArrayList;

public class SyncPhoneResponse extends Request {
	public String defPackage = "";
	
	public String defType = "";
	
	public String resLabel = "";
	
	public ArrayList names = new ArrayList();

	@Override
	public void fromDataMap(GoogleApiClient apiClient, DataMap dm) {
		defPackage = dm.getString("defPackage", "");
		defType = dm.getString("defType", "");
		resLabel = dm.getString("resLabel", "");
		// A missing "names" list leaves names untouched; a present one is appended, so decoding
		// into a reused instance keeps the earlier names.
		ArrayList reslist = dm.getStringArrayList("names");
		if (reslist != null) {
			names.addAll(reslist);
		}
	}

	@Override
	public DataMap toDataMap() {
		DataMap dm = new DataMap();
		dm.putString("defPackage", defPackage);
		dm.putString("defType", defType);
		dm.putString("resLabel", resLabel);
		
		dm.putStringArrayList("names", names);
		return dm;
	}

	@Override
	public String getCommand() {
		return "sync_phone_res";
	}
		
}
