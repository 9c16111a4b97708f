package com.tencent.qqlite.filemanager.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qqlite.R;
import com.tencent.qqlite.filemanager.data.FMDataCache;
import com.tencent.qqlite.filemanager.util.FileUtil;

/**
 * The bar under the file manager's lists while files are picked for a chat: how many are picked
 * and their size, and the send button, whose click goes to the screen's listener. The layout holds
 * the button, with the id that its screen's onClick looks for.
 */
public class SendBottomBar extends LinearLayout {
	private final TextView infoText;
	private Button sendButton;

	public SendBottomBar(Context context) {
		this(context, null);
	}

	public SendBottomBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		infoText = new TextView(context);
		addView(infoText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		sendButton = (Button) getChildAt(1);
	}

	@Override
	public void setOnClickListener(View.OnClickListener listener) {
		sendButton.setOnClickListener(listener);
	}

	/** Shown only while files are picked for a chat; the button counts them and is off while none is picked. */
	public void refresh() {
		long count = FMDataCache.getSelectedCount();
		setVisibility(FMDataCache.isFromAio() ? VISIBLE : GONE);
		infoText.setText(FileUtil.filesizeToString(FMDataCache.getSelectedLocalFileSize()));
		sendButton.setText(getContext().getString(R.string.send) + (count > 0 ? "(" + count + ")" : ""));
		sendButton.setEnabled(count > 0);
	}
}
