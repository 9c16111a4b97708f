package com.tencent.qqwearservice.protocols;

import com.google.android.gms.common.api.h;
import com.google.android.gms.wearable.n;

/**
 * GetRecentListResponse uses the same "uin", "pageNo" and "pageSize" keys as this request.
 */
public class GetRecentListRequest extends Request{

	public String uin = "";
	public int pageSize = 0;
	public int pageNo = 0;
	
	@Override
	public String getCommand() {
		return "get_recent_list";
	}

	@Override
	public void fromDataMap(h googleApiClient, n dataMap) {
		uin = dataMap.b("uin", "");
		pageSize = dataMap.b("pageSize", 0);
		pageNo = dataMap.b("pageNo", 0);
	}

	@Override
	public n toDataMap() {
		n dataMap = new n();
		dataMap.a("uin", uin);
		dataMap.a("pageSize",pageSize);
		dataMap.a("pageNo", pageNo);
		return dataMap;
	}

}
