package com.tencent.mobileqq.apollo;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mobileqq.apollo.task.ApolloActionManager;
import com.tencent.mobileqq.triton.render.GameRender;
import com.tencent.mobileqq.triton.sdk.callback.ScreenShotCallback;
import com.tencent.mobileqq.triton.sdk.manager.RenderTaskManager;

/**
 * What an avatar view asks of its renderer (the view's GameRender): to play an action, which goes
 * to the renderer with its next frame (the view then hears it on the main thread), and to take one
 * frame as a snapshot.
 */
public class ApolloRender {
	/** A frame as the GL buffer holds it: rows from the bottom, red and blue swapped. */
	public interface ISnapShotCallback {
		void onSnapShot(int[] pixels, int width, int height, int top, long time);
	}

	private final ApolloSurfaceView view;
	private final GameRender render;
	private final Handler main = new Handler(Looper.getMainLooper());

	ApolloRender(ApolloSurfaceView view, GameRender render) {
		this.view = view;
		this.render = render;
	}

	public GameRender getGameRender() {
		return render;
	}

	public void loadAction(int type, int actionId, int taskId, String zipPath, String configPath) {
		startAction(type, actionId, taskId, zipPath, configPath);
	}

	/** The avatar of the current uin plays actionId (its resources at zipPath and configPath). */
	public void startAction(final int type, final int actionId, final int taskId, String zipPath, String configPath) {
		RenderTaskManager.post(new Runnable() {
			public void run() {
				main.post(new Runnable() {
					public void run() {
						ApolloActionManager manager = ApolloActionManager.getInstance();
						manager.playAction(view, manager.currentUin, actionId);
						view.getListener().onActionComplete(actionId, taskId);
					}
				});
			}
		});
	}

	/** The next frame drawn is handed to callback (with top and time as given). */
	public void snapShotOnce(final ISnapShotCallback callback, final int top, final long time) {
		GameRender.getGameScreenShot(new ScreenShotCallback() {
			public void onScreenShotCallback(Bitmap bitmap) {
				int w = bitmap.getWidth(), h = bitmap.getHeight();
				int[] argb = new int[w * h];
				bitmap.getPixels(argb, 0, w, 0, 0, w, h);
				int[] gl = new int[w * h];
				for (int y = 0; y < h; y++) {
					for (int x = 0; x < w; x++) {
						int p = argb[(h - y - 1) * w + x];
						gl[y * w + x] = (p & 0xFF00FF00) | ((p << 16) & 0x00FF0000) | ((p >> 16) & 0x000000FF);
					}
				}
				callback.onSnapShot(gl, w, h, top, time);
			}
		});
	}
}
