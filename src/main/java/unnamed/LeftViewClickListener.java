package unnamed;

import android.view.View;

import com.tencent.qqlite.activity.QQMapActivity;

/** The map's back button. */
public class LeftViewClickListener implements View.OnClickListener {
	private final QQMapActivity activity;

	public LeftViewClickListener(QQMapActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.finish();
	}
}
