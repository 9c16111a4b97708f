/*
 * Request for a contact's avatar, keyed by uin, uinType and a shape byte, and carried in a DataMap
 * under the command "get_face".
 */
package com.tencent.qqwearservice.protocols;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.DataMap;

public class GetFaceRequest extends Request {
	
	public String uin = "";
	
	public int uinType = 0;
	public byte shape;

	@Override
	public String getCommand() {
		return "get_face";
	}

	@Override
	public void fromDataMap(GoogleApiClient googleApiClient, DataMap dataMap) {
		uin = dataMap.getString("uin", "");
		// A missing uinType reads as -1, unlike the field's initial 0, and a missing shape reads
		// as 0.
		uinType = dataMap.getInt("uinType", -1);
		shape = dataMap.getByte("shape");
	}

	@Override
	public DataMap toDataMap() {
		DataMap dataMap = new DataMap();
		dataMap.putString("uin", uin);
		dataMap.putInt("uinType", uinType);
		dataMap.putByte("shape", shape);		
		return dataMap;
	}
	
}
