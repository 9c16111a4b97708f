package com.tencent.qqwearservice.protocols.data;

import android.os.Parcelable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.h;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.n;

/**
 * The defaults return a null DataMap and ignore input; subclasses override both.
 */
public abstract class BaseData implements Parcelable {
	
	public DataMap toDataMap() {
		return null;
	}
	
	public void initWithDataMap(GoogleApiClient apiClient, DataMap dm) {
		return;
	}

	/** The messages read their items from maps typed n; the maps the data layer hands out are DataMaps. */
	public void initWithDataMap(h apiClient, n dm) {
		initWithDataMap((GoogleApiClient) apiClient, (DataMap) dm);
	}
}
