package unnamed;

import android.widget.Toast;

import com.tencent.qqlite.activity.PhotoPreview;

/** A GIF can't be a chat background or cover: the preview says so. */
public class GifNotifyRunnable implements Runnable {
	private final PhotoPreview a;

	public GifNotifyRunnable(PhotoPreview a) {
		this.a = a;
	}

	public void run() {
		Toast.makeText(a, a.getString(2131493500), Toast.LENGTH_SHORT).show();
	}
}
