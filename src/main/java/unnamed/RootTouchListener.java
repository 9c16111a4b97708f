package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.tencent.qqlite.activity.PhotoPreview;

/** The preview's touches go to its gestures. */
public class RootTouchListener implements View.OnTouchListener {
	private final PhotoPreview activity;

	public RootTouchListener(PhotoPreview activity) {
		this.activity = activity;
	}

	public boolean onTouch(View v, MotionEvent event) {
		return activity.mGestureDetector.onTouchEvent(event);
	}
}
