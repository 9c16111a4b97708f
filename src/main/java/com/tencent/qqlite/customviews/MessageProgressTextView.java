package com.tencent.qqlite.customviews;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.tencent.qqlite.transfile.BaseTransProcessor;

/**
 * The progress of a message's transfer over its picture: the percentage as text, and the
 * background (a clip drawable) filled to it. Started, it follows its transfer processor until
 * the transfer is done or stopped.
 */
public class MessageProgressTextView extends TextView {
	private static final long INTERVAL = 200;
	private BaseTransProcessor processor;
	private boolean running;

	private final Runnable poll = new Runnable() {
		public void run() {
			if (!running || processor == null) {
				return;
			}
			setProgress(processor.getProgress());
			int status = processor.getStatus();
			if (processor.getProgress() < 100 && status != BaseTransProcessor.STATUS_STOPPED) {
				postDelayed(this, INTERVAL);
			} else {
				running = false;
			}
		}
	};

	public MessageProgressTextView(Context context) {
		super(context);
	}

	public MessageProgressTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setProcessor(BaseTransProcessor processor) {
		this.processor = processor;
	}

	/** Shows progress (0 to 100). */
	public void setProgress(int progress) {
		int p = Math.max(0, Math.min(100, progress));
		setText(p + "%");
		Drawable bg = getBackground();
		if (bg != null) {
			bg.setLevel(p * 100);
		}
	}

	/** Follows the processor's progress until its transfer ends. */
	public void startProgress() {
		removeCallbacks(poll);
		running = true;
		post(poll);
	}

	@Override
	protected void onDetachedFromWindow() {
		running = false;
		removeCallbacks(poll);
		super.onDetachedFromWindow();
	}
}
