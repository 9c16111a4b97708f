/*
 * Request for one page of the recent list for uin. pageNo and pageSize are sent as given and read
 * back as 0 when missing.
 */
package com.tencent.qqwearservice.protocols;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.DataMap;

public class GetRecentListRequest extends Request{

	public String uin = "";
	public int pageSize = 0;
	public int pageNo = 0;
	
	@Override
	public String getCommand() {
		return "get_recent_list";
	}

	@Override
	public void fromDataMap(GoogleApiClient googleApiClient, DataMap dataMap) {
		uin = dataMap.getString("uin", "");
		pageSize = dataMap.getInt("pageSize", 0);
		pageNo = dataMap.getInt("pageNo", 0);
	}

	@Override
	public DataMap toDataMap() {
		DataMap dataMap = new DataMap();
		dataMap.putString("uin", uin);
		dataMap.putInt("pageSize",pageSize);
		dataMap.putInt("pageNo", pageNo);
		return dataMap;
	}

}
