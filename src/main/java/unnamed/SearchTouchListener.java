package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.tencent.qqlite.activity.ForwardFileSelectionActivity;

/** A touch on the search field opens the search of the friends. */
public class SearchTouchListener implements View.OnTouchListener {
	private final ForwardFileSelectionActivity a;

	public SearchTouchListener(ForwardFileSelectionActivity a) {
		this.a = a;
	}

	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && (a.actionDialog == null || !a.actionDialog.isShowing())) {
			a.slideOutAndShowDialog(0);
		}
		return true;
	}
}
