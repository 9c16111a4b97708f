package com.tencent.qqlite.app;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

/** Carries the roaming settings (JCE structs) of MessageSvc.SetRoamMsg in the extras of a request. */
public class RoamInfoListWrapper implements Parcelable {
	public final ArrayList roamInfo;

	public RoamInfoListWrapper(ArrayList roamInfo) {
		this.roamInfo = roamInfo;
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel out, int flags) {
		out.writeSerializable((Serializable) roamInfo);
	}

	public static final Creator<RoamInfoListWrapper> CREATOR = new Creator<RoamInfoListWrapper>() {
		public RoamInfoListWrapper createFromParcel(Parcel in) {
			return new RoamInfoListWrapper((ArrayList) in.readSerializable());
		}

		public RoamInfoListWrapper[] newArray(int size) {
			return new RoamInfoListWrapper[size];
		}
	};
}
