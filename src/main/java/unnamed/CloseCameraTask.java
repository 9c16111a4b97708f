package unnamed;

import android.os.AsyncTask;

import com.tencent.extension.qrcode.activity.ScanerActivity;

/** Lets the scanner's camera go. */
public class CloseCameraTask extends AsyncTask<Void, Void, Void> {
	private final ScanerActivity activity;

	public CloseCameraTask(ScanerActivity activity) {
		this.activity = activity;
	}

	protected Void doInBackground(Void... v) {
		activity.cameraManager.closeDriver();
		return null;
	}

	protected void onPostExecute(Void v) {
		activity.cameraOpened = false;
	}
}
