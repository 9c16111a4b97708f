package com.tencent.qqlite.activity.photo;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/** A picture that is picked, previewed, compressed or sent; handed between the photo screens as a parcel. */
public class ImageInfo implements Parcelable {
	public String path, srcPath, thumbPath, localPath, friendUin, selfUin, url, urlAtServer, picMd5, hasPicMd5, myUin, peerUin;
	public Uri uri;
	public long fileSize = -1, id, msgId, msgTime;
	public int curType, isSend, msgType, sendType, picType, urlOption;
	public boolean deleteSource, loading, loadFailed, isFromOtherTerminal, fromOtherTerminal, selected, showProgress;

	public ImageInfo() {
	}

	protected ImageInfo(Parcel in) {
		String[] s = in.createStringArray();
		path = s[0]; srcPath = s[1]; thumbPath = s[2]; localPath = s[3]; friendUin = s[4]; selfUin = s[5];
		url = s[6]; urlAtServer = s[7]; picMd5 = s[8]; hasPicMd5 = s[9]; myUin = s[10]; peerUin = s[11];
		uri = in.readParcelable(Uri.class.getClassLoader());
		fileSize = in.readLong();
		id = in.readLong();
		msgId = in.readLong();
		msgTime = in.readLong();
		int[] n = in.createIntArray();
		curType = n[0]; isSend = n[1]; msgType = n[2]; sendType = n[3]; picType = n[4]; urlOption = n[5];
		boolean[] b = in.createBooleanArray();
		deleteSource = b[0]; loading = b[1]; loadFailed = b[2]; isFromOtherTerminal = b[3]; fromOtherTerminal = b[4]; selected = b[5]; showProgress = b[6];
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeStringArray(new String[] { path, srcPath, thumbPath, localPath, friendUin, selfUin, url, urlAtServer, picMd5, hasPicMd5, myUin, peerUin });
		dest.writeParcelable(uri, flags);
		dest.writeLong(fileSize);
		dest.writeLong(id);
		dest.writeLong(msgId);
		dest.writeLong(msgTime);
		dest.writeIntArray(new int[] { curType, isSend, msgType, sendType, picType, urlOption });
		dest.writeBooleanArray(new boolean[] { deleteSource, loading, loadFailed, isFromOtherTerminal, fromOtherTerminal, selected, showProgress });
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator<ImageInfo> CREATOR = new Parcelable.Creator<ImageInfo>() {
		public ImageInfo createFromParcel(Parcel in) {
			return new ImageInfo(in);
		}

		public ImageInfo[] newArray(int size) {
			return new ImageInfo[size];
		}
	};
}
