package com.tencent.qqwearservice.protocols;

import com.google.android.gms.common.api.h;
import com.google.android.gms.wearable.n;

/**
 * Carries no fields. The command name alone is the request, so the map is empty.
 */
public class GetHostInfoRequest extends Request{

	@Override
	public String getCommand() {
		return "get_host_info";
	}

	@Override
	public void fromDataMap(h googleApiClient, n dataMap) {
	}

	@Override
	public n toDataMap() {
		n dataMap = new n();
		return dataMap;
	}
}
