/*
 * Request for a conversation's messages, identified by uin and uinType. isFirst marks an initial
 * fetch from zero, and lastMsg holds the last message. lastMsg travels as its own nested DataMap,
 * built and parsed by DataMessage.
 */
package com.tencent.qqwearservice.protocols;

import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.DataMap;
import com.tencent.qqwearservice.protocols.data.DataMessage;

public class GetMessageFacadeRequest extends Request{
	
	public String uin = "";
	public int uinType = 0;
	
	/**初次获取列表或者从0获取*/
	public boolean isFirst = true;
	
	/**最后一条消息*/
	public DataMessage lastMsg = null; 
	
	
	public GetMessageFacadeRequest() {
	}

	@Override
	public String getCommand() {
		return "get_message_facade";
	}

	@Override
	public void fromDataMap(GoogleApiClient googleApiClient, DataMap dataMap) {
		// These keys are lowercase uintype and isfirst, unlike uinType in other messages, so both
		// sides must use these exact spellings. An absent isfirst reads as true.
		uinType = dataMap.getInt("uintype", 0);
		uin = dataMap.getString("uin", "");
		isFirst = dataMap.getBoolean("isfirst",true);
		DataMap tmp = dataMap.getDataMap("lastMsg");
		// lastMsg stays null unless the nested map is present.
		if(tmp != null){
			lastMsg = new DataMessage();
			lastMsg.initWithDataMap(googleApiClient, tmp);
		}
	}

	@Override
	public DataMap toDataMap() {
		DataMap dataMap = new DataMap();
		dataMap.putString("uin", uin);
		dataMap.putInt("uintype", uinType);
		dataMap.putBoolean("isfirst", isFirst);
		if(this.lastMsg != null){
			dataMap.putDataMap("lastMsg", lastMsg.toDataMap());
		}
		Log.d("watchdev", "GetMsgRequest getDataMap isFirst="+isFirst);
		return dataMap;
	}
}
