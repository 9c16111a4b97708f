package unnamed;

import android.view.View;

import com.tencent.qqlite.activity.ForwardFileSelectionActivity;

/** The title's button leaves the choice without forwarding. */
public class RightButtonClickListener implements View.OnClickListener {
	private final ForwardFileSelectionActivity a;

	public RightButtonClickListener(ForwardFileSelectionActivity a) {
		this.a = a;
	}

	public void onClick(View v) {
		a.finish();
	}
}
