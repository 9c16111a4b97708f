package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.tencent.qqlite.activity.PhotoPreview;

/** The album viewer's touches go to its gestures; the pages still swipe. */
public class AlbumTouchListener implements View.OnTouchListener {
	private final PhotoPreview activity;

	public AlbumTouchListener(PhotoPreview activity) {
		this.activity = activity;
	}

	public boolean onTouch(View v, MotionEvent event) {
		activity.albumGestureDetector.onTouchEvent(event);
		return false;
	}
}
