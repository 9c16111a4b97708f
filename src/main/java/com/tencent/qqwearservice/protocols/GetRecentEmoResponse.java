/*
 * Reply carrying one page of recently used emotions as DataEmoInfo entries, along with uin,
 * pageNo, pageSize and a result code under ret. Each entry travels as a nested DataMap in the
 * emoInfoList array.
 */
package com.tencent.qqwearservice.protocols;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.DataMap;
import com.tencent.qqwearservice.protocols.data.DataEmoInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GetRecentEmoResponse extends Response{
	
	/**
	 * This is a raw list that must hold only DataEmoInfo objects, because toDataMap casts each
	 * element.
	 */
	public List emoInfos = new ArrayList();
	public String uin = "";
	public int pageSize = 0;
	public int pageNo = 0;
	
	@Override
	public String getCommand() {
		return "get_recent_emo_result";
	}

	@Override
	public void fromDataMap(GoogleApiClient googleApiClient, DataMap dataMap) {
		this.resultCode = dataMap.getInt("ret", 0);
		uin = dataMap.getString("uin","");
		pageSize = dataMap.getInt("pageSize", 0);
		pageNo = dataMap.getInt("pageNo", 0);
		// The scalars are read before the list, so they are set even when the method returns early
		// because emoInfoList is missing. Entries are appended to the current emoInfos.
		ArrayList list = dataMap.getDataMapArrayList("emoInfoList");
		if(list != null){
			for(Object o : list){
				DataEmoInfo info = new DataEmoInfo();
				info.initWithDataMap(googleApiClient, (DataMap)o);
				this.emoInfos.add(info);
			}
		}else{
			return;
		}
	}

	@Override
	public DataMap toDataMap() {
		DataMap dataMap = new DataMap();
		dataMap.putInt("ret", this.resultCode);
		dataMap.putString("uin", this.uin);
		dataMap.putInt("pageSize", this.pageSize);
		dataMap.putInt("pageNo", this.pageNo);
		ArrayList list = new ArrayList();
		if(emoInfos != null){
			Iterator it = this.emoInfos.iterator();
			while(it.hasNext()){
				DataEmoInfo info = (DataEmoInfo)it.next();
				list.add(info.toDataMap());
			}
		}
		// The list key is written even when it is empty, so a map built here always has a non-null
		// emoInfoList.
		dataMap.putDataMapArrayList("emoInfoList", list);
		return dataMap;
	}

}
