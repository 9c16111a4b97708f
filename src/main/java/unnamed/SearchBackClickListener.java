package unnamed;

import android.view.View;

import com.tencent.extension.ShareActivity;

/** The search dialog's back button closes it. */
public class SearchBackClickListener implements View.OnClickListener {
	private final ShareActivity activity;

	public SearchBackClickListener(ShareActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		if (activity.searchDialog != null) {
			activity.searchDialog.dismiss();
		}
	}
}
