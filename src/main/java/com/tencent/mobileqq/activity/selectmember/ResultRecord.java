package com.tencent.mobileqq.activity.selectmember;

import android.os.Parcel;
import android.os.Parcelable;

/** A member picked in SelectMemberActivity: the number, the name shown and the chat type (0 a friend). */
public class ResultRecord implements Parcelable {
	public String uin, name;
	public int uinType;
	/** The troop a troop member was picked from; null for others. */
	public String groupUin;

	public ResultRecord(String uin, String name, int type) {
		this.uin = uin;
		this.name = name;
		this.uinType = type;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(uin);
		dest.writeString(name);
		dest.writeInt(uinType);
		dest.writeString(groupUin);
	}

	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator<ResultRecord> CREATOR = new Parcelable.Creator<ResultRecord>() {
		public ResultRecord createFromParcel(Parcel in) {
			ResultRecord r = new ResultRecord(in.readString(), in.readString(), in.readInt());
			r.groupUin = in.readString();
			return r;
		}

		public ResultRecord[] newArray(int size) {
			return new ResultRecord[size];
		}
	};
}
