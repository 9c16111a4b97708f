package com.tencent.mobileqq.task.view;

import android.app.Dialog;
import android.view.View;

import com.tencent.qqlite.R;

/**
 * The record-share dialog (layout share_record_dialog): a loading state while the record's image
 * comes, then the share buttons (to the feeds, to a friend).
 */
public class ShareRecordDialog {
	private final Dialog dialog;

	public ShareRecordDialog(Dialog dialog) {
		this.dialog = dialog;
	}

	public Dialog getDialog() {
		return dialog;
	}

	/** Both buttons shown again, as a former share may have hidden one. */
	public void reset() {
		dialog.findViewById(R.id.share_to_qzone).setVisibility(View.VISIBLE);
		dialog.findViewById(R.id.share_to_friend).setVisibility(View.VISIBLE);
	}

	public void showLoading() {
		dialog.findViewById(R.id.share_loading).setVisibility(View.VISIBLE);
		dialog.findViewById(R.id.share_buttons).setVisibility(View.GONE);
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}

	/** The buttons, in place of the loading state. */
	public void show() {
		dialog.findViewById(R.id.share_loading).setVisibility(View.GONE);
		dialog.findViewById(R.id.share_buttons).setVisibility(View.VISIBLE);
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}

	public void dismiss() {
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
