// Stand-in for the mini-game engine's GL view (part of the renderer, which is not rebuilt): a
// SurfaceView that runs its Renderer on the render thread (one for the process, so that a view
// attached again is destroyed and created in order) while it is attached to a window: the surface
// is created (and sized with the view), then frames are drawn one after another (render mode 1,
// continuously) or on requestRender (mode 0); detached, the surface is destroyed. There is no GL
// context: presentRenderbuffer shows nothing and reports EGL_SUCCESS.
package com.tencent.mobileqq.triton.render;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.SurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class TTGLSurfaceView extends SurfaceView {
	public static final int RENDERMODE_WHEN_DIRTY = 0, RENDERMODE_CONTINUOUSLY = 1;
	/** EGL_SUCCESS. */
	static final int EGL_SUCCESS = 12288;

	public interface Renderer {
		void onSurfaceCreated(GL10 gl, EGLConfig config);

		void onSurfaceChanged(GL10 gl, int width, int height);

		void onDrawFrame(GL10 gl);

		void onSurfaceDestroy(GL10 gl);
	}

	private Renderer renderer;
	private int renderMode = RENDERMODE_CONTINUOUSLY;
	private int clientVersion;
	private boolean preserveContext;
	private static Handler handler;
	private volatile boolean running;

	private final Runnable frame = new Runnable() {
		public void run() {
			if (!running) {
				return;
			}
			renderer.onDrawFrame(null);
			if (renderMode == RENDERMODE_CONTINUOUSLY && running) {
				// a frame each 16 ms of real time (not a delayed message: the app's clock may stand still)
				try {
					Thread.sleep(16);
				} catch (InterruptedException e) {
					return;
				}
				handler.post(this);
			}
		}
	};

	public TTGLSurfaceView(Context context) {
		super(context);
	}

	public void setEGLContextClientVersion(int version) {
		clientVersion = version;
	}

	public void setRenderer(Renderer renderer) {
		this.renderer = renderer;
	}

	public void setRenderMode(int mode) {
		renderMode = mode;
	}

	public void setPreserveEGLContextOnPause(boolean preserve) {
		preserveContext = preserve;
	}

	/** Asks for one more frame. */
	public void requestRender() {
		if (running) {
			handler.post(frame);
		}
	}

	/** Runs r on the render thread. */
	public void queueEvent(Runnable r) {
		renderThread().post(r);
	}

	/** Shows the frame just drawn; there is no GL surface, so nothing shows. */
	public int presentRenderbuffer() {
		return EGL_SUCCESS;
	}

	private static synchronized Handler renderThread() {
		if (handler == null || !handler.getLooper().getThread().isAlive()) {
			HandlerThread thread = new HandlerThread("TTGLThread");
			thread.start();
			handler = new Handler(thread.getLooper());
		}
		return handler;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (renderer == null || running) {
			return;
		}
		renderThread();
		running = true;
		handler.post(new Runnable() {
			public void run() {
				renderer.onSurfaceCreated(null, null);
			}
		});
		if (getWidth() > 0) {
			onSizeChanged(getWidth(), getHeight(), 0, 0);
		}
		handler.post(frame);
	}

	/** The surface takes the view's size. */
	@Override
	protected void onSizeChanged(final int w, final int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (running) {
			handler.post(new Runnable() {
				public void run() {
					renderer.onSurfaceChanged(null, w, h);
				}
			});
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		if (running) {
			running = false;
			handler.removeCallbacks(frame);
			handler.post(new Runnable() {
				public void run() {
					renderer.onSurfaceDestroy(null);
				}
			});
		}
		super.onDetachedFromWindow();
	}
}
