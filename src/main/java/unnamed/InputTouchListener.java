package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.tencent.qqlite.activity.ForwardSelectionActivity;

/** A touch on the search field opens the search over the list of the current tab. */
public class InputTouchListener implements View.OnTouchListener {
	private final ForwardSelectionActivity activity;

	public InputTouchListener(ForwardSelectionActivity activity) {
		this.activity = activity;
	}

	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && (activity.shareMenuDialog == null || !activity.shareMenuDialog.isShowing())) {
			activity.showMenu(activity.tabWidget.getCurrentTab());
		}
		return true;
	}
}
