/*
 * Request for an emotion image, identified by emotionId plus the eId, epId and encryptKey strings
 * and a host/file location, round-tripped through a DataMap. The command is a mutable field, so
 * setCommand can send the same payload under another command; the command itself is not written
 * into the map.
 */
package com.tencent.qqwearservice.protocols;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.DataMap;

public class GetEmotionRequest extends Request{
	
	public int emotionId;
	
	public String eId = "";
	public String epId = "";
	public String encryptKey = "";
	
	public boolean bigExist = false;
	
	public String host;
	public String file;
	
	public int jobType = 0;
	
	public String command = "get_emotion";

	@Override
	public String getCommand() {
		return command;
	}

	@Override
	public void fromDataMap(GoogleApiClient googleApiClient, DataMap dataMap) {
		// An absent emotionId reads as -1, while host and file have no default and stay null when
		// missing.
		emotionId = dataMap.getInt("emotionId", (int)-1);
		host = dataMap.getString("host");
		file = dataMap.getString("file");
		eId = dataMap.getString("eId", "");
		epId = dataMap.getString("epId", "");
		encryptKey = dataMap.getString("encryptKey", "");
		
		// The wire key is isBigExist for the field bigExist. These calls take no default, so
		// absent keys give false and 0.
		bigExist = dataMap.getBoolean("isBigExist");
		jobType = dataMap.getInt("jobType");
	}

	public void setCommand(String command) {
		this.command = command;
	}
	@Override
	public DataMap toDataMap() {
		DataMap dataMap = new DataMap();
		dataMap.putInt("emotionId", emotionId);
		dataMap.putString("host", host);
		dataMap.putString("file", file);
		dataMap.putString("eId", eId);
		dataMap.putString("epId", epId);
		dataMap.putString("encryptKey", encryptKey);
		
		dataMap.putInt("jobType", jobType);
		
		dataMap.putBoolean("isBigExist", bigExist);
		return dataMap;
	}

}
