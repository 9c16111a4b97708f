package com.tencent.qqwearservice.protocols;

import android.util.Log;

import com.google.android.gms.common.api.h;
import com.google.android.gms.wearable.n;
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
	public void fromDataMap(h googleApiClient, n dataMap) {
		// Keys here are lowercase "uintype" and "isfirst", unlike the "uinType" used by the face
		// and open-on-phone messages.
		uinType = dataMap.b("uintype", 0);
		uin = dataMap.b("uin", "");
		isFirst = dataMap.b("isfirst",true);
		// lastMsg travels as a nested map and is sent only when set, so it stays null on the
		// reading side when absent.
		n tmp = dataMap.h("lastMsg");
		if(tmp != null){
			lastMsg = new DataMessage();
			lastMsg.initWithDataMap(googleApiClient, tmp);
		}
	}

	@Override
	public n toDataMap() {
		n dataMap = new n();
		dataMap.a("uin", uin);
		dataMap.a("uintype", uinType);
		dataMap.a("isfirst", isFirst);
		if(this.lastMsg != null){
			dataMap.a("lastMsg", lastMsg.toDataMap());
		}
		Log.d("watchdev", "GetMsgRequest getDataMap isFirst="+isFirst);
		return dataMap;
	}
}
