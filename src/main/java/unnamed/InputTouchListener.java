package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.tencent.qqlite.activity.ForwardSelectionActivity;

/** A touch on the search field opens the search over the list of the current tab. */
public class InputTouchListener implements View.OnTouchListener {
	private final ForwardSelectionActivity a;

	public InputTouchListener(ForwardSelectionActivity a) {
		this.a = a;
	}

	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && (a.shareMenuDialog == null || !a.shareMenuDialog.isShowing())) {
			a.showMenu(a.tabWidget.getCurrentTab());
		}
		return true;
	}
}
