package com.tencent.qqwearservice.protocols;

import android.util.Log;

import com.google.android.gms.common.api.h;
import com.google.android.gms.wearable.n;
import com.tencent.qqwearservice.protocols.data.DataMessage;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GetMessageFacadeResponse extends Response {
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
	public void fromDataMap(h googleApiClient, n dataMap) {
		// Entries are appended to msgList, so reading twice into the same instance duplicates
		// them.
		ArrayList list = dataMap.j("msgList");
		if (list != null) {
			for (Object o : list) {
				DataMessage msg = new DataMessage();
				msg.initWithDataMap(googleApiClient, (n) o);
				this.msgList.add(msg);
			}
		}
		n tmp = dataMap.h("lastMsg");
		if(tmp != null){
			lastMsg = new DataMessage();
			lastMsg.initWithDataMap(googleApiClient, tmp);
		}
		this.uinType = dataMap.b("uintype", 0);
		// The result code travels under "ret".
		this.resultCode = dataMap.b("ret", 0);
		this.uin = dataMap.b("uin", "");
		Log.d("watchdev", "GetMsgChange initWithDataMap isFirst="+dataMap.b("isfirst"));
		this.isFirst= dataMap.b("isfirst",true);
	}

	@Override
	public n toDataMap() {
		n dataMap = new n();
		ArrayList array = new ArrayList();
		if (this.msgList != null) {
			Iterator iterator = this.msgList.iterator();
			while (iterator.hasNext()) {
				DataMessage msg = (DataMessage) iterator.next();
				array.add(msg.toDataMap());
			}
		}
		// An empty list writes no "msgList" key at all. GetRecentEmoResponse, by contrast, always
		// writes its list.
		if (!array.isEmpty()) {
			dataMap.a("msgList", array);
		}
		dataMap.a("ret", this.resultCode);
		dataMap.a("uintype", this.uinType);
		dataMap.a("uin", this.uin);
		dataMap.a("isfirst", this.isFirst);
		if (this.lastMsg != null) {
			dataMap.a("lastMsg", this.lastMsg.toDataMap());
		}
		return dataMap;
	}
}
