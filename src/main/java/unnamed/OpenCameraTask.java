package unnamed;

import android.os.AsyncTask;
import android.view.SurfaceHolder;

import com.tencent.extension.qrcode.activity.ScanerActivity;

/** Opens the camera onto the preview surface; the scanner then shows its buttons and scans (111), else shows its tip (112). */
public class OpenCameraTask extends AsyncTask<SurfaceHolder, Void, Boolean> {
	private final ScanerActivity activity;

	public OpenCameraTask(ScanerActivity activity) {
		this.activity = activity;
	}

	protected Boolean doInBackground(SurfaceHolder... holder) {
		return activity.cameraManager.openDriver(holder[0], activity.decodeThread.getHandler());
	}

	protected void onPostExecute(Boolean opened) {
		activity.cameraOpened = opened;
		activity.handler.sendEmptyMessage(opened ? 111 : 112);
	}
}
