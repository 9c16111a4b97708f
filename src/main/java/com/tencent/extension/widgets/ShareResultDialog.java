package com.tencent.extension.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

/** The end of a share: a button back to the app that shared, and a retry button when it failed. */
public class ShareResultDialog extends Dialog {
	public final Button backButton, retryButton;

	public ShareResultDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		backButton = new Button(context);
		retryButton = new Button(context);
		root.addView(retryButton);
		root.addView(backButton);
		setContentView(root);
		setCancelable(false);
	}

	public void setBackButton(String text, View.OnClickListener listener) {
		backButton.setText(text);
		backButton.setOnClickListener(listener);
	}

	/** A null text takes the retry button away. */
	public void setRetryButton(String text, View.OnClickListener listener) {
		retryButton.setText(text);
		retryButton.setOnClickListener(listener);
		retryButton.setVisibility(text == null ? View.GONE : View.VISIBLE);
	}
}
