package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.tencent.qqlite.activity.PhotoPreview;

/** The preview's gestures: a tap shows or hides the bars, a double tap zooms in (out again at the top). */
public class MainGestureListener extends GestureDetector.SimpleOnGestureListener {
	protected final PhotoPreview activity;

	public MainGestureListener(PhotoPreview activity, Object unused) {
		this.activity = activity;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		activity.switchPreviewMode(false);
		return true;
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		float before = activity.getZoomee().getScale();
		activity.getZoomee().zoomIn();
		if (activity.getZoomee().getScale() == before) {
			while (activity.getZoomee().getScale() > 1f) {
				activity.getZoomee().zoomOut();
			}
		}
		return true;
	}
}
