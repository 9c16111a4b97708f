/*
 * Reply carrying one page of DataRecent entries with its paging state: total, hasNext, pageNo and
 * pageSize, plus uin and a result code under ret. The entries are nested DataMaps in the
 * recentList array, built and parsed through DataRecent.
 */
package com.tencent.qqwearservice.protocols;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.DataMap;
import com.tencent.qqwearservice.protocols.data.DataRecent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GetRecentListResponse extends Response{

	/**
	 * This is a raw list that must hold only DataRecent objects, because toDataMap casts each
	 * element.
	 */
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
	public void fromDataMap(GoogleApiClient googleApiClient, DataMap dataMap) {
		ArrayList list = dataMap.getDataMapArrayList("recentList");
		if(list != null){
			for(Object o : list){
				DataRecent recent = new DataRecent();
				recent.initWithDataMap(googleApiClient, (DataMap)o);
				this.recents.add(recent);
			}
		}
		this.resultCode = dataMap.getInt("ret", 0);
		// A missing hasNext reads as true, whereas the field itself starts false. So a map without
		// the key tells the reader that more pages remain.
		this.hasNext = dataMap.getBoolean("hasNext", true);
		this.total = dataMap.getInt("total", 0);
		this.uin = dataMap.getString("uin", "");
		this.pageSize = dataMap.getInt("pageSize", 0);
		this.pageNo = dataMap.getInt("pageNo", 0);
	}

	@Override
	public DataMap toDataMap() {
		DataMap dataMap = new DataMap();
		ArrayList list = new ArrayList();
		if(recents != null){
			Iterator it = this.recents.iterator();
			while(it.hasNext()){
				DataRecent recent = (DataRecent)it.next();
				list.add(recent.toDataMap());
			}
		}
		// An empty page leaves recentList out entirely. The reader treats the null array as no
		// entries and keeps recents empty.
		if(!list.isEmpty()){
			dataMap.putDataMapArrayList("recentList", list);
		}
		dataMap.putInt("ret", this.resultCode);
		dataMap.putInt("total", this.total);
		dataMap.putBoolean("hasNext", this.hasNext);
		dataMap.putString("uin", this.uin);
		dataMap.putInt("pageNo", this.pageNo);
		dataMap.putInt("pageSize", this.pageSize);
		
		return dataMap;
	}

}
