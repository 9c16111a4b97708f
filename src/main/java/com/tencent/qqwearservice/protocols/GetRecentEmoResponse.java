package com.tencent.qqwearservice.protocols;

import com.google.android.gms.common.api.h;
import com.google.android.gms.wearable.n;
import com.tencent.qqwearservice.protocols.data.DataEmoInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GetRecentEmoResponse extends Response{
	
	public List emoInfos = new ArrayList();
	public String uin = "";
	public int pageSize = 0;
	public int pageNo = 0;
	
	@Override
	public String getCommand() {
		return "get_recent_emo_result";
	}

	@Override
	public void fromDataMap(h googleApiClient, n dataMap) {
		this.resultCode = dataMap.b("ret", 0);
		uin = dataMap.b("uin","");
		pageSize = dataMap.b("pageSize", 0);
		pageNo = dataMap.b("pageNo", 0);
		// Entries are appended to emoInfos, so reading twice into one instance duplicates them.
		ArrayList list = dataMap.j("emoInfoList");
		if(list != null){
			for(Object o : list){
				DataEmoInfo info = new DataEmoInfo();
				info.initWithDataMap(googleApiClient, (n)o);
				this.emoInfos.add(info);
			}
		}else{
			return;
		}
	}

	@Override
	public n toDataMap() {
		n dataMap = new n();
		dataMap.a("ret", this.resultCode);
		dataMap.a("uin", this.uin);
		dataMap.a("pageSize", this.pageSize);
		dataMap.a("pageNo", this.pageNo);
		ArrayList list = new ArrayList();
		if(emoInfos != null){
			Iterator it = this.emoInfos.iterator();
			while(it.hasNext()){
				DataEmoInfo info = (DataEmoInfo)it.next();
				list.add(info.toDataMap());
			}
		}
		// Written even when empty, unlike "recentList" and "msgList", which are left out for an
		// empty list.
		dataMap.a("emoInfoList", list);
		return dataMap;
	}

}
