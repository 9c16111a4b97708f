package unnamed;

import android.view.View;

import com.tencent.extension.ShareActivity;

/** The title's send button: the preview with a comment box, whose send goes to the feeds. */
public class TitleSendClickListener implements View.OnClickListener {
	private final ShareActivity activity;

	public TitleSendClickListener(ShareActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		if (activity.previewDialog != null && activity.previewDialog.isShowing()) {
			return;
		}
		activity.showPreviewOption = true;
		activity.previewDialog = activity.createPreviewDialog(null, -1, null);
	}
}
