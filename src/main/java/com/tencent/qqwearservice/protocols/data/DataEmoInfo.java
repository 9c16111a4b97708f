/*
 * Holds a single integer code that travels through both a Parcel and a DataMap under the key
 * "code", with -1 both as the initial value and as the value read when the key is absent.
 */
package com.tencent.qqwearservice.protocols.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.DataMap;

public class DataEmoInfo extends BaseData{
	
	public int code = -1;
	
	public DataEmoInfo() {
		
	}
	
	/**
	 * Reads the one int that writeToParcel writes; CREATOR calls this constructor when
	 * unparcelling.
	 */
	DataEmoInfo(Parcel source) {
		code = source.readInt();
	}
	
	@Override
	public DataMap toDataMap() {
		DataMap dm = new DataMap();
		dm.putInt("code", code);
		return dm;
	}
	
	@Override
	public void initWithDataMap(GoogleApiClient apiClient, DataMap dm) {
		code = dm.getInt("code", -1);
	}

	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		public DataEmoInfo createFromParcel(Parcel in) {
			return new DataEmoInfo(in);
		}

		public DataEmoInfo[] newArray(int size) {
			return new DataEmoInfo[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(code);
	}
	
}
