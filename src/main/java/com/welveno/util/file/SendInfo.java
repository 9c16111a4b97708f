package com.welveno.util.file;

import android.os.Parcel;
import android.os.Parcelable;

/** A video picked to send: its file. */
public class SendInfo implements Parcelable {
	private final String path;

	public SendInfo(String path) {
		this.path = path;
	}

	public String getPath() {
		return path;
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel out, int flags) {
		out.writeString(path);
	}

	public static final Creator<SendInfo> CREATOR = new Creator<SendInfo>() {
		public SendInfo createFromParcel(Parcel in) {
			return new SendInfo(in.readString());
		}

		public SendInfo[] newArray(int size) {
			return new SendInfo[size];
		}
	};
}
