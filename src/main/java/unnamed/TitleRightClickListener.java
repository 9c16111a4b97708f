package unnamed;

import android.view.View;

import com.tencent.qqlite.activity.ForwardSelectionActivity;

/** The title's button leaves the choice without forwarding. */
public class TitleRightClickListener implements View.OnClickListener {
	private final ForwardSelectionActivity activity;

	public TitleRightClickListener(ForwardSelectionActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.finish();
	}
}
