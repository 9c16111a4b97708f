package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.tencent.extension.ShareActivity;

/** A tap on the share screen's search box opens the search dialog. */
public class SearchEntryTouchListener implements View.OnTouchListener {
	private final ShareActivity activity;

	public SearchEntryTouchListener(ShareActivity activity) {
		this.activity = activity;
	}

	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			activity.showSearchDialog();
		}
		return true;
	}
}
