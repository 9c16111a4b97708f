package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.qqlite.activity.PhotoPreview;

/** While an album picture loads, its progress bar creeps on by the preview's step, up to 82, twice a second. */
public class FakeProgressHandler extends Handler {
	private static final int MAX = 0x52, INTERVAL = 500;
	private final PhotoPreview a;

	public FakeProgressHandler(PhotoPreview a) {
		super(Looper.getMainLooper());
		this.a = a;
	}

	@Override
	public void handleMessage(Message msg) {
		if (a.isFinishing() || a.picLoadingFinished) {
			return;
		}
		int next = Math.min(MAX, a.progressBar.getProgress() + a.progressInterval);
		a.progressBar.setProgress(next);
		if (next < MAX) {
			sendEmptyMessageDelayed(0, INTERVAL);
		}
	}
}
