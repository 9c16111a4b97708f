/*
 * Reply to get_message_facade carrying a list of DataMessage entries, the request's uin, uinType,
 * isFirst and lastMsg, and a result code under ret. Each message is stored as a nested DataMap
 * inside the msgList array and converted one by one through DataMessage.
 */
package com.tencent.qqwearservice.protocols;

import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.DataMap;
import com.tencent.qqwearservice.protocols.data.DataMessage;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GetMessageFacadeResponse extends Response {
    /**
     * This is a raw list that must hold only DataMessage objects. toDataMap casts each element, so
     * any other type fails with a ClassCastException.
     */
    public List msgList = new ArrayList();
    public String uin = "";
    public int uinType = 0;

    /**初次获取列表或者从0获取*/
    public boolean isFirst = true;

    /**最后一条消息*/
    public DataMessage lastMsg = null;

	public GetMessageFacadeResponse() {
	}

	@Override
	public String getCommand() {
		return "get_message_facade_result";
	}

	@Override
	public void fromDataMap(GoogleApiClient googleApiClient, DataMap dataMap) {
		ArrayList list = dataMap.getDataMapArrayList("msgList");
		// Entries are appended to msgList as it stands, so parsing twice into one object yields
		// each message twice.
		if (list != null) {
			for (Object o : list) {
				DataMessage msg = new DataMessage();
				msg.initWithDataMap(googleApiClient, (DataMap) o);
				this.msgList.add(msg);
			}
		}
		DataMap tmp = dataMap.getDataMap("lastMsg");
		if(tmp != null){
			lastMsg = new DataMessage();
			lastMsg.initWithDataMap(googleApiClient, tmp);
		}
		this.uinType = dataMap.getInt("uintype", 0);
		this.resultCode = dataMap.getInt("ret", 0);
		this.uin = dataMap.getString("uin", "");
		Log.d("watchdev", "GetMsgChange initWithDataMap isFirst="+dataMap.getBoolean("isfirst"));
		// An absent isfirst defaults to true here.
		this.isFirst= dataMap.getBoolean("isfirst",true);
	}

	@Override
	public DataMap toDataMap() {
		DataMap dataMap = new DataMap();
		ArrayList array = new ArrayList();
		if (this.msgList != null) {
			Iterator iterator = this.msgList.iterator();
			while (iterator.hasNext()) {
				DataMessage msg = (DataMessage) iterator.next();
				array.add(msg.toDataMap());
			}
		}
		// An empty list is left out of the map. The reader then gets a null array and keeps
		// msgList empty, so empty and missing round-trip the same.
		if (!array.isEmpty()) {
			dataMap.putDataMapArrayList("msgList", array);
		}
		dataMap.putInt("ret", this.resultCode);
		dataMap.putInt("uintype", this.uinType);
		dataMap.putString("uin", this.uin);
		dataMap.putBoolean("isfirst", this.isFirst);
		if (this.lastMsg != null) {
			dataMap.putDataMap("lastMsg", this.lastMsg.toDataMap());
		}
		return dataMap;
	}
}
