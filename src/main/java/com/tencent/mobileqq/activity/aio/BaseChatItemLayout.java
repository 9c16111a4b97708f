package com.tencent.mobileqq.activity.aio;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One row of the chat list: the sender's face, the sender's name (troop chats) and the bubble with
 * the message's content, on the right for sent messages and on the left for received ones.
 */
public class BaseChatItemLayout extends LinearLayout {
	/** Space between an icon and the text of a bubble, px. */
	public static int drawablePadding = 6;
	public final ImageView faceView;
	public final TextView nameView;
	public final FrameLayout bubble;
	private final LinearLayout column;
	private View content;

	public BaseChatItemLayout(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
		int pad = (int) (4 * getResources().getDisplayMetrics().density);
		drawablePadding = pad;
		setPadding(pad, pad, pad, pad);
		int face = (int) (24 * getResources().getDisplayMetrics().density);
		faceView = new ImageView(context);
		addView(faceView, new LayoutParams(face, face));
		column = new LinearLayout(context);
		column.setOrientation(VERTICAL);
		nameView = new TextView(context);
		nameView.setVisibility(GONE);
		column.addView(nameView);
		bubble = new FrameLayout(context);
		column.addView(bubble);
		LayoutParams lp = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
		lp.leftMargin = lp.rightMargin = pad;
		addView(column, lp);
	}

	/** Puts content in the bubble (once, or when it changes). */
	public void setContentView(View content) {
		if (this.content != content) {
			bubble.removeAllViews();
			bubble.addView(content);
			this.content = content;
		}
	}

	public View getContentView() {
		return content;
	}

	/** Sent messages on the right, received on the left; the name shows only when given. */
	public void setSend(boolean send, String name) {
		if (indexOfChild(faceView) != (send ? 1 : 0)) {
			removeView(faceView);
			addView(faceView, send ? 1 : 0);
			column.setGravity(send ? Gravity.RIGHT : Gravity.LEFT);
			setGravity(send ? Gravity.RIGHT : Gravity.LEFT);
		}
		nameView.setText(name);
		nameView.setVisibility(name == null ? GONE : VISIBLE);
	}
}
