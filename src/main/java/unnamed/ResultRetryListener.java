package unnamed;

import android.view.View;

import com.tencent.extension.ShareActivity;

/** The result dialog's retry button: the share goes to the feeds again with the same comment. */
public class ResultRetryListener implements View.OnClickListener {
	private final ShareActivity activity;

	public ResultRetryListener(ShareActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.shareWithComment(activity.previewDialog == null ? "" : activity.previewDialog.getInputText());
	}
}
