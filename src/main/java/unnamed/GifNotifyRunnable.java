package unnamed;

import android.widget.Toast;

import com.tencent.qqlite.activity.PhotoPreview;

/** A GIF can't be a chat background or cover: the preview says so. */
public class GifNotifyRunnable implements Runnable {
	private final PhotoPreview activity;

	public GifNotifyRunnable(PhotoPreview activity) {
		this.activity = activity;
	}

	public void run() {
		Toast.makeText(activity, activity.getString(2131493500), Toast.LENGTH_SHORT).show();
	}
}
