package com.tencent.extension.qrcode;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/** Darkens the camera preview outside the scan frame and outlines the frame. */
public class ViewfinderView extends View {
	private final Paint paint = new Paint();
	private Rect frame;

	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setFrame(Rect frame) {
		this.frame = frame;
		invalidate();
	}

	protected void onDraw(Canvas c) {
		if (frame == null) {
			return;
		}
		int w = getWidth(), h = getHeight();
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(0x60000000);
		c.drawRect(0, 0, w, frame.top, paint);
		c.drawRect(0, frame.top, frame.left, frame.bottom, paint);
		c.drawRect(frame.right, frame.top, w, frame.bottom, paint);
		c.drawRect(0, frame.bottom, w, h, paint);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(0xff00c0ff);
		c.drawRect(frame, paint);
	}
}
