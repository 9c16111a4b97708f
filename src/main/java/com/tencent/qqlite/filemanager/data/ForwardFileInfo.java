package com.tencent.qqlite.filemanager.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The file handed to the file viewer and on to a forward: where it comes from (type, one of
 * FMConstants.FORWARD_*, set as the source type), its cloud type, session and message.
 */
public class ForwardFileInfo implements Parcelable {
	private int type, cloudType;
	private long sessionId, uniseq = -1, fileSize, fileTime;
	private String fileName, fileId, filePath, velneLiaFileId;

	public ForwardFileInfo() {
	}

	public int getType() { return type; }
	public void setSourceType(int type) { this.type = type; }
	public int getCloudType() { return cloudType; }
	public void setCloudType(int cloudType) { this.cloudType = cloudType; }
	public long getSessionId() { return sessionId; }
	public void setSessionId(long sessionId) { this.sessionId = sessionId; }
	public long getUniseq() { return uniseq; }
	public long getFileSize() { return fileSize; }
	public void setFileSize(long fileSize) { this.fileSize = fileSize; }
	public void setFileTime(long fileTime) { this.fileTime = fileTime; }
	public String getFileName() { return fileName; }
	public void setFileName(String fileName) { this.fileName = fileName; }
	public String getFileId() { return fileId; }
	public void setFileId(String fileId) { this.fileId = fileId; }
	public String getFilePath() { return filePath; }
	public void setVelneLiaFileId(String velneLiaFileId) { this.velneLiaFileId = velneLiaFileId; }

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(type);
		out.writeInt(cloudType);
		out.writeLong(sessionId);
		out.writeLong(uniseq);
		out.writeLong(fileSize);
		out.writeLong(fileTime);
		out.writeString(fileName);
		out.writeString(fileId);
		out.writeString(filePath);
		out.writeString(velneLiaFileId);
	}

	public static final Parcelable.Creator<ForwardFileInfo> CREATOR = new Parcelable.Creator<ForwardFileInfo>() {
		public ForwardFileInfo createFromParcel(Parcel in) {
			ForwardFileInfo f = new ForwardFileInfo();
			f.type = in.readInt();
			f.cloudType = in.readInt();
			f.sessionId = in.readLong();
			f.uniseq = in.readLong();
			f.fileSize = in.readLong();
			f.fileTime = in.readLong();
			f.fileName = in.readString();
			f.fileId = in.readString();
			f.filePath = in.readString();
			f.velneLiaFileId = in.readString();
			return f;
		}

		public ForwardFileInfo[] newArray(int size) {
			return new ForwardFileInfo[size];
		}
	};
}
