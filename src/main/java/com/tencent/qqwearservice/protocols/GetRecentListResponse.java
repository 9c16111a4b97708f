package com.tencent.qqwearservice.protocols;

import com.google.android.gms.common.api.h;
import com.google.android.gms.wearable.n;
import com.tencent.qqwearservice.protocols.data.DataRecent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GetRecentListResponse extends Response{

	public List recents = new ArrayList();
	public int total = 0;
	public boolean hasNext = false;
	public String uin = "";
	public int pageNo = 0;
	public int pageSize = 0;
	
	@Override
	public String getCommand() {
		return "get_recent_list_result";
	}

	@Override
	public void fromDataMap(h googleApiClient, n dataMap) {
		// Entries are appended to recents, so reading into a reused instance duplicates them.
		ArrayList list = dataMap.j("recentList");
		if(list != null){
			for(Object o : list){
				DataRecent recent = new DataRecent();
				recent.initWithDataMap(googleApiClient, (n)o);
				this.recents.add(recent);
			}
		}
		this.resultCode = dataMap.b("ret", 0);
		// The default passed is true, while a fresh instance holds false, so a map without
		// "hasNext" reads as more pages to come.
		this.hasNext = dataMap.b("hasNext", true);
		this.total = dataMap.b("total", 0);
		this.uin = dataMap.b("uin", "");
		this.pageSize = dataMap.b("pageSize", 0);
		this.pageNo = dataMap.b("pageNo", 0);
	}

	@Override
	public n toDataMap() {
		n dataMap = new n();
		ArrayList list = new ArrayList();
		if(recents != null){
			Iterator it = this.recents.iterator();
			while(it.hasNext()){
				DataRecent recent = (DataRecent)it.next();
				list.add(recent.toDataMap());
			}
		}
		// An empty list writes no "recentList" key, and fromDataMap checks for null before
		// iterating.
		if(!list.isEmpty()){
			dataMap.a("recentList", list);
		}
		dataMap.a("ret", this.resultCode);
		dataMap.a("total", this.total);
		dataMap.a("hasNext", this.hasNext);
		dataMap.a("uin", this.uin);
		dataMap.a("pageNo", this.pageNo);
		dataMap.a("pageSize", this.pageSize);
		
		return dataMap;
	}

}
