package unnamed;

import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.tencent.extension.qrcode.activity.ScanerActivity;

/**
 * Runs once the scanner's preview is laid out: the scan frame goes to the viewfinder, the preview
 * surface reports to the scanner (at once if it is there already), and the scan line may move.
 */
public class ScanLayoutTask implements Runnable {
	private final ScanerActivity activity;

	public ScanLayoutTask(ScanerActivity activity) {
		this.activity = activity;
	}

	public void run() {
		activity.viewfinderView.setFrame(activity.getFrameRect());
		activity.animationEnabled = true;
		activity.surfaceView = (SurfaceView) activity.previewView;
		SurfaceHolder holder = activity.surfaceView.getHolder();
		holder.addCallback(activity);
		if (!activity.surfaceReady && holder.getSurface() != null && holder.getSurface().isValid()) {
			activity.surfaceCreated(holder);
		}
	}
}
