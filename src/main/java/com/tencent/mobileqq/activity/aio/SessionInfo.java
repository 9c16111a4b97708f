package com.tencent.mobileqq.activity.aio;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The chat that a screen works on: the other side (uin) and the kind of chat (uinType: 0 friend,
 * 1 troop, 3000 discussion, others temporary chats), the troop's code for a troop chat, the
 * signed-in account and where the chat was opened from.
 */
public class SessionInfo implements Parcelable {
	public String uin;
	public int uinType;
	public String troopUin;
	/** The troop's code (what its troop pages name it by). */
	public String troopCode;
	public String selfUin;
	public int sourceEntrance;

	public SessionInfo() {
	}

	public SessionInfo(String uin, int uinType, String troopUin) {
		this.uin = uin;
		this.uinType = uinType;
		this.troopUin = troopUin;
	}

	@Override
	public String toString() {
		return "SessionInfo[" + uin + "," + uinType + "," + troopUin + "]";
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel out, int flags) {
		out.writeString(uin);
		out.writeInt(uinType);
		out.writeString(troopUin);
		out.writeString(troopCode);
		out.writeString(selfUin);
		out.writeInt(sourceEntrance);
	}

	public static final Parcelable.Creator<SessionInfo> CREATOR = new Parcelable.Creator<SessionInfo>() {
		public SessionInfo createFromParcel(Parcel in) {
			SessionInfo s = new SessionInfo(in.readString(), in.readInt(), in.readString());
			s.troopCode = in.readString();
			s.selfUin = in.readString();
			s.sourceEntrance = in.readInt();
			return s;
		}

		public SessionInfo[] newArray(int size) {
			return new SessionInfo[size];
		}
	};
}
