package unnamed;

import android.view.View;

import com.tencent.extension.ShareActivity;
import com.tencent.extension.widgets.SharePreviewDialog;

/** The preview's cancel button: back to the pick. */
public class PreviewCancelListener implements View.OnClickListener {
	private final SharePreviewDialog dialog;

	public PreviewCancelListener(ShareActivity activity, SharePreviewDialog dialog) {
		this.dialog = dialog;
	}

	public void onClick(View v) {
		dialog.dismiss();
	}
}
