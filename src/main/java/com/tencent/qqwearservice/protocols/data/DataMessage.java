/*
 * Describes one chat message for transfer, with the same sixteen fields serialized two ways: as a
 * DataMap keyed by field name for the Wearable layer, and as a Parcel for Android IPC. Absent
 * string keys decode as empty strings and absent numbers as 0. The DataMap key order differs from
 * the Parcel order, which does not matter for the map but is fixed for the Parcel.
 */
package com.tencent.qqwearservice.protocols.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.DataMap;

public class DataMessage extends BaseData {

	public String uin = "";
	
	public int uinType = 0;
	
	public int msgType = 0;
	
	public String msg = "";
	
	public int isSend = 0;
	
	public long seq = 0;
	
	public long msgId = 0;

	public long time = 0;

	public String senderUin = "";
	
	public String nickName = "";
	
	public String an_nick = "";
	
	public String eId = "";
	
	public String epId = "";
	
	public String encryptKey = "";
	
	public boolean isBigExist = false;
	
	public int jobType = 0;
	
	public DataMessage() {
		
	}

	/**
	 * Field order here must match writeToParcel exactly, since a Parcel is read by position, with
	 * an_nick last. Swapping two reads of the same type would silently exchange their values
	 * instead of failing.
	 */
	DataMessage(Parcel source) {
		uin = source.readString();
		uinType = source.readInt();
		msg = source.readString();
		msgType = source.readInt();
		isSend = source.readInt();
		seq = source.readLong();
		msgId = source.readLong();
		time = source.readLong();
		senderUin = source.readString();
		nickName = source.readString();
		eId = source.readString();
		epId = source.readString();
		encryptKey = source.readString();
		// The boolean travels as one byte, 1 for true and 0 for false, and any non-zero byte reads
		// back as true.
		isBigExist = source.readByte() != 0;
		jobType = source.readInt();
		an_nick = source.readString();
	}
	
	@Override
	public DataMap toDataMap() {
		DataMap dm = new DataMap();
		dm.putString("uin", uin);
		dm.putString("nickName", nickName);
		dm.putString("senderUin", senderUin);
		dm.putInt("uinType", uinType);
		dm.putString("msg", msg);
		dm.putInt("msgType", msgType);
		dm.putInt("isSend", isSend);
		dm.putLong("seq", seq);
		dm.putLong("msgId", msgId);
		dm.putLong("time", time);
		dm.putString("eId", eId);
		dm.putString("epId", epId);
		dm.putString("encryptKey", encryptKey);
		dm.putBoolean("isBigExist", isBigExist);
		dm.putInt("jobType", jobType);
		dm.putString("an_nick", an_nick);
		return dm;
	}
	
	@Override
	public void initWithDataMap(GoogleApiClient apiClient, DataMap dm) {
		uin = dm.getString("uin", "");
		uinType = dm.getInt("uinType", 0);
		msg = dm.getString("msg", "");
		msgType = dm.getInt("msgType", 0);
		senderUin = dm.getString("senderUin", "");
		nickName = dm.getString("nickName", "");
		isSend = dm.getInt("isSend", 0);
		seq = dm.getLong("seq", 0L);
		msgId = dm.getLong("msgId", 0L);
		time = dm.getLong("time", 0L);
		eId = dm.getString("eId", "");
		epId = dm.getString("epId", "");
		encryptKey = dm.getString("encryptKey", "");
		// These two reads pass no default; DataMap returns false and 0 for absent keys, the same
		// values a new instance starts with.
		isBigExist = dm.getBoolean("isBigExist");
		jobType = dm.getInt("jobType");
		an_nick = dm.getString("an_nick", "");
	}
	
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		public DataMessage createFromParcel(Parcel in) {
			return new DataMessage(in);
		}

		public DataMessage[] newArray(int size) {
			return new DataMessage[size];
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
		dest.writeString(msg);
		dest.writeInt(msgType);
		dest.writeInt(isSend);
		dest.writeLong(seq);
		dest.writeLong(msgId);
		dest.writeLong(time);
		dest.writeString(senderUin);
		dest.writeString(nickName);
		dest.writeString(eId);
		dest.writeString(epId);
		dest.writeString(encryptKey);
		// Written as a single byte to pair with the readByte in the Parcel constructor.
		dest.writeByte((byte)(isBigExist ? 1 : 0));
		dest.writeInt(jobType);
		dest.writeString(an_nick);
	}
	
	
}
