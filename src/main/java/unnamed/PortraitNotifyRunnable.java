package unnamed;

import android.widget.Toast;

import com.tencent.qqlite.activity.PhotoPreview;

/** A GIF can't be an avatar or album picture: the preview says so. */
public class PortraitNotifyRunnable implements Runnable {
	private final PhotoPreview activity;

	public PortraitNotifyRunnable(PhotoPreview activity) {
		this.activity = activity;
	}

	public void run() {
		Toast.makeText(activity, activity.getString(2131493500), Toast.LENGTH_SHORT).show();
	}
}
