/*
 * Request for the host account's info that has no parameters. The command "get_host_info" is the
 * whole message, so both DataMap conversions carry no fields.
 */
package com.tencent.qqwearservice.protocols;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.DataMap;

public class GetHostInfoRequest extends Request{

	@Override
	public String getCommand() {
		return "get_host_info";
	}

	@Override
	public void fromDataMap(GoogleApiClient googleApiClient, DataMap dataMap) {
	}

	@Override
	public DataMap toDataMap() {
		DataMap dataMap = new DataMap();
		return dataMap;
	}
}
