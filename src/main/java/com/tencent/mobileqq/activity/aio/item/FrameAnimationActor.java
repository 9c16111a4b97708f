package com.tencent.mobileqq.activity.aio.item;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

/**
 * Plays a frame animation in an image view: frameCount frames, frameDuration ms each, once or
 * over and over. The frames are the given ones, or those the listener loads when told that a frame
 * is due (and sets with setFrameDrawable).
 */
public class FrameAnimationActor {
	/**
	 * What the animation tells on its way. Its users name the same moments differently (start,
	 * frame due, end); each event is told under all of its names and every user overrides its own.
	 */
	public interface Listener {
		default void onStart() {
		}

		default void onAnimationStart() {
		}

		default void showAnimation() {
		}

		/** Frame index is due; load and set its picture. */
		default void onFrameChanged(int index) {
		}

		default void onLoadFrame(int index) {
		}

		default void onFrameUpdate(int index) {
		}

		/** A repeating animation starts over for the times-th time. */
		default void onRepeat(int times) {
		}

		/** Frame index was selected to stay on view (the last one shown when stopped). */
		default void onFrameSelected(int index) {
		}

		default void onFinish() {
		}

		default void onAnimationEnd() {
		}

		default void hideAnimation() {
		}
	}

	private final ImageView view;
	private final Drawable[] frames;
	private final int frameCount;
	private final int frameDuration;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private Listener listener;
	private boolean repeat;
	private boolean running;
	private int current;
	private int repeats;

	private final Runnable nextFrame = new Runnable() {
		public void run() {
			if (!running) {
				return;
			}
			if (current >= frameCount) {
				if (!repeat) {
					finish();
					return;
				}
				current = 0;
				repeats++;
				if (listener != null) {
					listener.onRepeat(repeats);
				}
			}
			showFrame(current++);
			if (running) {
				handler.postDelayed(this, frameDuration);
			}
		}
	};

	public FrameAnimationActor(ImageView view, Drawable[] frames, int frameCount, int frameDuration) {
		this.view = view;
		this.frames = frames;
		this.frameCount = frames != null ? frames.length : frameCount;
		this.frameDuration = Math.max(1, frameDuration);
	}

	public void setListener(Listener listener) {
		this.listener = listener;
	}

	public void setRepeat(boolean repeat) {
		this.repeat = repeat;
	}

	public boolean isRunning() {
		return running;
	}

	/** Shows the picture of the current frame. */
	public void setFrameDrawable(Drawable drawable) {
		if (view != null && drawable != null) {
			view.setImageDrawable(drawable);
		}
	}

	public void setFrame(Drawable drawable) {
		setFrameDrawable(drawable);
	}

	public void setDrawable(Drawable drawable) {
		setFrameDrawable(drawable);
	}

	/** Starts from the first frame after delay ms. */
	public void start(long delay) {
		handler.removeCallbacks(nextFrame);
		running = true;
		current = 0;
		repeats = 0;
		if (listener != null) {
			listener.onStart();
			listener.onAnimationStart();
			listener.showAnimation();
		}
		handler.postDelayed(nextFrame, Math.max(0, delay));
	}

	/** Stops where it is; the listener hears the end when it was running. */
	public void stop() {
		handler.removeCallbacks(nextFrame);
		if (running) {
			finish();
		}
	}

	private void showFrame(int index) {
		if (frames != null) {
			setFrameDrawable(frames[index]);
		}
		if (listener != null) {
			listener.onFrameChanged(index);
			listener.onLoadFrame(index);
			listener.onFrameUpdate(index);
		}
	}

	private void finish() {
		running = false;
		if (listener != null) {
			listener.onFrameSelected(Math.max(0, current - 1));
			listener.onFinish();
			listener.onAnimationEnd();
			listener.hideAnimation();
		}
	}
}
