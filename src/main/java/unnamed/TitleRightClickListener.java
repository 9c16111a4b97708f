package unnamed;

import android.view.View;

import com.tencent.qqlite.activity.ForwardSelectionActivity;

/** The title's button leaves the choice without forwarding. */
public class TitleRightClickListener implements View.OnClickListener {
	private final ForwardSelectionActivity a;

	public TitleRightClickListener(ForwardSelectionActivity a) {
		this.a = a;
	}

	public void onClick(View v) {
		a.finish();
	}
}
