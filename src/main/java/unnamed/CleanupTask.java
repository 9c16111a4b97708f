package unnamed;

import android.os.AsyncTask;

import com.tencent.extension.qrcode.activity.ScanerActivity;

/** After the scanner is gone: ends its decode thread and lets the camera go. */
public class CleanupTask extends AsyncTask<Void, Void, Void> {
	private final ScanerActivity activity;

	public CleanupTask(ScanerActivity activity) {
		this.activity = activity;
	}

	protected Void doInBackground(Void... v) {
		activity.decodeThread.quit();
		activity.cameraManager.closeDriver();
		return null;
	}
}
