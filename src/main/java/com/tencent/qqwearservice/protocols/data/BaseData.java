/*
 * Base for objects that travel both through an Android Parcel and a Wearable DataMap; toDataMap
 * returns null and initWithDataMap does nothing unless a subclass overrides them.
 */
package com.tencent.qqwearservice.protocols.data;

import android.os.Parcelable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.DataMap;

public abstract class BaseData implements Parcelable {
	
	public DataMap toDataMap() {
		return null;
	}
	
	public void initWithDataMap(GoogleApiClient apiClient, DataMap dm) {
		return;
	}
}
