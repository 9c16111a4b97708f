package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.tencent.qqlite.activity.PhotoPreview;

/** The preview's gestures: a tap shows or hides the bars, a double tap zooms in (out again at the top). */
public class MainGestureListener extends GestureDetector.SimpleOnGestureListener {
	protected final PhotoPreview a;

	public MainGestureListener(PhotoPreview a, Object unused) {
		this.a = a;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		a.switchPreviewMode(false);
		return true;
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		float before = a.getZoomee().getScale();
		a.getZoomee().zoomIn();
		if (a.getZoomee().getScale() == before) {
			while (a.getZoomee().getScale() > 1f) {
				a.getZoomee().zoomOut();
			}
		}
		return true;
	}
}
