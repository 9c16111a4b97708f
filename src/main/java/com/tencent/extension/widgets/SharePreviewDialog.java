package com.tencent.extension.widgets;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The preview of a share before it is sent: its title, its picture (mode 2) and, with the option
 * shown, a comment box holding the default message; a cancel and a send button.
 */
public class SharePreviewDialog extends Dialog {
	public static final int MODE_TEXT = 1, MODE_IMAGE = 2;
	public final TextView titleView;
	public final ImageView imageView;
	public final EditText commentEdit;
	public final Button cancelButton, sendButton;

	public SharePreviewDialog(Context context, String title, String defaultMessage) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		titleView = new TextView(context);
		titleView.setText(title);
		titleView.setVisibility(title == null ? View.GONE : View.VISIBLE);
		root.addView(titleView);
		imageView = new ImageView(context);
		root.addView(imageView);
		commentEdit = new EditText(context);
		commentEdit.setText(defaultMessage);
		root.addView(commentEdit);
		LinearLayout buttons = new LinearLayout(context);
		cancelButton = new Button(context);
		sendButton = new Button(context);
		buttons.addView(cancelButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		buttons.addView(sendButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		root.addView(buttons);
		setContentView(root);
	}

	/** Whether the comment box is offered. */
	public void setShowOption(boolean show) {
		commentEdit.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	public void setMode(int mode) {
		imageView.setVisibility(mode == MODE_IMAGE ? View.VISIBLE : View.GONE);
	}

	public void setPreviewImage(Drawable image) {
		imageView.setImageDrawable(image);
	}

	public void setCancelButton(String text, View.OnClickListener listener) {
		cancelButton.setText(text);
		cancelButton.setOnClickListener(listener);
	}

	public void setSendButton(String text, View.OnClickListener listener) {
		sendButton.setText(text);
		sendButton.setOnClickListener(listener);
	}

	/** The comment as typed. */
	public String getInputText() {
		return commentEdit.getText().toString();
	}
}
