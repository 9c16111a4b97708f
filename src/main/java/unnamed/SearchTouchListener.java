package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.tencent.qqlite.activity.ForwardFileSelectionActivity;

/** A touch on the search field opens the search of the friends. */
public class SearchTouchListener implements View.OnTouchListener {
	private final ForwardFileSelectionActivity activity;

	public SearchTouchListener(ForwardFileSelectionActivity activity) {
		this.activity = activity;
	}

	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && (activity.actionDialog == null || !activity.actionDialog.isShowing())) {
			activity.slideOutAndShowDialog(0);
		}
		return true;
	}
}
