package unnamed;

import android.view.View;

import com.tencent.qqlite.activity.QQMapActivity;

/** The bubble of the shown place opens it in a maps app or the browser. */
public class BubbleClickListener implements View.OnClickListener {
	private final QQMapActivity activity;

	public BubbleClickListener(QQMapActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.openInMaps();
	}
}
