package com.tencent.qqlite.chat;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * Drawn by ChatXListView over its rows: while a voice message plays (ChatAdapter.startAnimation), a
 * glow pulses over the message's bubble, brighter on a skinned bubble. When the bubble's row is
 * given to another message (setMsgId with the animated message) or the play ends (reset), it stops.
 */
public class BubbleAnimationView extends View {
	private static final int PERIOD = 30;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();
	private View bubble;
	private long msgId = -1;
	private int frame, maxAlpha;

	public BubbleAnimationView(Context context) {
		super(context);
		paint.setColor(0xFFFFFFFF);
	}

	/** Starts the glow over bubble, the view of the message msgId; left: the bubble of the other side. */
	public void startAnimation(View bubble, long msgId, BubbleInfo info, boolean left) {
		this.bubble = bubble;
		this.msgId = msgId;
		this.frame = 0;
		this.maxAlpha = info != null && info.getSkinId() != 0 ? 0x90 : 0x50;
		paint.setColor(left ? 0xFFFFFFFF : 0xFFE0F0FF);
		invalidate();
	}

	/** A row that showed msgId now shows another message: the glow of msgId stops. */
	public void setMsgId(long msgId) {
		if (msgId == this.msgId) {
			reset();
		}
	}

	public void reset() {
		bubble = null;
		msgId = -1;
		invalidate();
	}

	/** The next frame, on each draw of the list. */
	public void updateFrame() {
		if (bubble == null) {
			return;
		}
		frame = (frame + 1) % PERIOD;
		float x = 0, y = 0;
		View v = bubble;
		while (v != null && !(v instanceof ChatXListView)) {
			x += v.getLeft();
			y += v.getTop();
			v = v.getParent() instanceof View ? (View) v.getParent() : null;
		}
		if (v == null) {
			return;
		}
		y -= v.getScrollY();
		rect.set(x, y, x + bubble.getWidth(), y + bubble.getHeight());
		int half = PERIOD / 2;
		paint.setAlpha(maxAlpha * (frame < half ? frame : PERIOD - frame) / half);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (bubble != null) {
			canvas.drawRoundRect(rect, 12, 12, paint);
		}
	}
}
