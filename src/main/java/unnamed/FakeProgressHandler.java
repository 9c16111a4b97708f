package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.qqlite.activity.PhotoPreview;

/** While an album picture loads, its progress bar creeps on by the preview's step, up to 82, twice a second. */
public class FakeProgressHandler extends Handler {
	private static final int MAX = 0x52, INTERVAL = 500;
	private final PhotoPreview activity;

	public FakeProgressHandler(PhotoPreview activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (activity.isFinishing() || activity.picLoadingFinished) {
			return;
		}
		int next = Math.min(MAX, activity.progressBar.getProgress() + activity.progressInterval);
		activity.progressBar.setProgress(next);
		if (next < MAX) {
			sendEmptyMessageDelayed(0, INTERVAL);
		}
	}
}
