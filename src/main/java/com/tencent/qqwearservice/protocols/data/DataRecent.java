/*
 * Summarizes one entry of a recent-conversation list: the peer uin and its type, a title, the last
 * message text and a display time string. Both serializations cover the same five fields, through
 * a Parcel in fixed order and through a DataMap under keys equal to the field names.
 */
package com.tencent.qqwearservice.protocols.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.DataMap;

public class DataRecent extends BaseData{
	
	public String uin = "";
	
	public int uinType = 0;
	
	public String titleName = "";
	
	public String lastMsg = "";
	
	public String showTime = "";
	
	public DataRecent() {
		
	}
	
	/**
	 * Reads in the order writeToParcel writes: uin, uinType, titleName, lastMsg, showTime; any
	 * change to one side must be made to the other.
	 */
	DataRecent(Parcel source) {
		uin = source.readString();
		uinType = source.readInt();
		titleName = source.readString();
		lastMsg = source.readString();
		showTime = source.readString();
	}
	
	@Override
	public DataMap toDataMap() {
		DataMap dm = new DataMap();
		dm.putString("uin", uin);
		dm.putInt("uinType", uinType);
		dm.putString("titleName", titleName);
		dm.putString("lastMsg", lastMsg);
		dm.putString("showTime", showTime);
		return dm;
	}
	
	@Override
	public void initWithDataMap(GoogleApiClient apiClient, DataMap dm) {
		// Absent keys fall back to "" or 0, the same values a new instance starts with.
		uin = dm.getString("uin", "");
		uinType = dm.getInt("uinType", 0);
		titleName = dm.getString("titleName", "");
		lastMsg = dm.getString("lastMsg", "");
		showTime = dm.getString("showTime", "");
	}
	
	/**
	 * Android uses this static CREATOR to rebuild a DataRecent from a Parcel through the
	 * package-private constructor; newArray creates typed arrays of the given size.
	 */
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		public DataRecent createFromParcel(Parcel in) {
			return new DataRecent(in);
		}

		public DataRecent[] newArray(int size) {
			return new DataRecent[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(uin);
		dest.writeInt(uinType);
		dest.writeString(titleName);
		dest.writeString(lastMsg);
		dest.writeString(showTime);
	}
	
}
