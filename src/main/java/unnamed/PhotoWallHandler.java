package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.tencent.qqlite.activity.PhotoWallActivity;

/** The photo wall's main-thread work: the next queued thumbnail, a redraw, a scroll to the end or the top. */
public class PhotoWallHandler extends Handler {
	/** PhotoWallActivity's MSG_* codes. */
	static final int MSG_COMPRESS_THUMB = 0, MSG_REFRESH = 2, MSG_SCROLL2END = 4, MSG_SCROLL2TOP = 5;
	private final PhotoWallActivity activity;

	public PhotoWallHandler(PhotoWallActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		case MSG_COMPRESS_THUMB:
			UploadItem item;
			synchronized (activity) {
				item = activity.uploadQueue == null ? null : (UploadItem) activity.uploadQueue.poll();
			}
			if (item != null) {
				activity.startUpload(item);
			}
			break;
		case MSG_REFRESH:
			if (activity.photoAdapter != null) {
				activity.photoAdapter.notifyDataSetChanged();
			}
			break;
		case MSG_SCROLL2END:
			activity.rootScrollView.fullScroll(View.FOCUS_DOWN);
			break;
		case MSG_SCROLL2TOP:
			activity.rootScrollView.fullScroll(View.FOCUS_UP);
			break;
		}
	}
}
