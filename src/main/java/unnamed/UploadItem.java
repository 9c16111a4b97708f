package unnamed;

import com.tencent.qqlite.activity.PhotoWallActivity;

/** A picture of the photo wall queued for its thumbnail: from path to md5 (the thumbnail's path), in the size class type; flag when it came from the network. */
public class UploadItem {
	public final PhotoWallActivity activity;
	public String path, md5;
	public int type;
	public boolean flag;

	public UploadItem(PhotoWallActivity activity, Object unused) {
		this.activity = activity;
	}
}
