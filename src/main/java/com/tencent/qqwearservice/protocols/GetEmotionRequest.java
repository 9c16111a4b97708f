package com.tencent.qqwearservice.protocols;

import com.google.android.gms.common.api.h;
import com.google.android.gms.wearable.n;

public class GetEmotionRequest extends Request{
	
	public int emotionId;
	
	public String eId = "";
	public String epId = "";
	public String encryptKey = "";
	
	public boolean bigExist = false;
	
	/**
	 * No default, so host and file stay null until they are assigned or read.
	 */
	public String host;
	public String file;
	
	public int jobType = 0;
	
	/**
	 * Mutable through setCommand, so this payload can go out under a command other than
	 * "get_emotion"; getCommand returns whatever was set last.
	 */
	public String command = "get_emotion";

	@Override
	public String getCommand() {
		return command;
	}

	@Override
	public void fromDataMap(h googleApiClient, n dataMap) {
		emotionId = dataMap.b("emotionId", (int)-1);
		host = dataMap.f("host");
		file = dataMap.f("file");
		eId = dataMap.b("eId", "");
		epId = dataMap.b("epId", "");
		encryptKey = dataMap.b("encryptKey", "");
		
		// The key is "isBigExist", not the field name.
		bigExist = dataMap.b("isBigExist");
		jobType = dataMap.d("jobType");
	}

	public void setCommand(String command) {
		this.command = command;
	}
	@Override
	public n toDataMap() {
		n dataMap = new n();
		dataMap.a("emotionId", emotionId);
		dataMap.a("host", host);
		dataMap.a("file", file);
		dataMap.a("eId", eId);
		dataMap.a("epId", epId);
		dataMap.a("encryptKey", encryptKey);
		
		dataMap.a("jobType", jobType);
		
		dataMap.a("isBigExist", bigExist);
		return dataMap;
	}

}
