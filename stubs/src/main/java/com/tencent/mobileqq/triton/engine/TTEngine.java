// Stand-in for the mini-game engine (the native renderer and script runtime, which are not
// rebuilt). It keeps the director's size and the frames it was asked to draw, draws nothing, and on
// each canvas present hands the frame back to GameRender.presentRenderbuffer, as the native engine
// does; the host environment (QQEnv) keeps temporary files under the app's cache folder and runs
// posted work on one background thread.
package com.tencent.mobileqq.triton.engine;

import com.tencent.mobileqq.triton.render.GameRender;
import com.tencent.mobileqq.triton.sdk.game.MiniGameInfo;
import com.tencent.qphone.base.util.BaseApplication;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TTEngine {
	/** Told when the engine is ready and when it drew its first frame. */
	public interface Listener {
		void onInitFinish();

		void onFirstRender();
	}

	/** What the engine asks of its host: files, settings and a thread for slow work. */
	public static class QQEnv {
		private final ExecutorService worker = Executors.newSingleThreadExecutor();

		public void postRunable(Runnable r) {
			worker.execute(r);
		}

		private File tmpDir() {
			File dir = new File(BaseApplication.getContext().getCacheDir(), "triton");
			dir.mkdirs();
			return dir;
		}

		public String getTmpFilePath(MiniGameInfo game, String type) {
			return new File(tmpDir(), "tmp_" + System.nanoTime() + "." + type).getAbsolutePath();
		}

		/** The game's name of a temporary file. */
		public String getWxFilePath(String path) {
			return "wxfile://" + new File(path).getName();
		}

		public String getGameConfig(MiniGameInfo game, String name) {
			return game == null ? null : game.configs.get(name);
		}

		public String getMiniGamePath(MiniGameInfo game) {
			return game == null ? null : game.path;
		}

		/** A resource of the game: the file path under the game's folder, null when it is not there. */
		public String getResPath(String path, String type, MiniGameInfo game) {
			if (game == null || game.path == null) {
				return null;
			}
			File f = new File(game.path, path);
			return f.exists() ? f.getAbsolutePath() : null;
		}

		public void reportDC04266(int event, String extra) {
			TTLog.d("TTEngine", "report " + event + " " + extra);
		}
	}

	private static final TTEngine instance = new TTEngine();
	public static volatile boolean hasInit;
	public static volatile Listener sListener;
	private static volatile boolean directorCreated;
	private static volatile long frames;
	private static volatile int width, height;
	private final QQEnv env = new QQEnv();

	public static TTEngine getInstance() {
		return instance;
	}

	public QQEnv getQQEnv() {
		return env;
	}

	public static void createDirector(int w, int h, float scale, int debugPort) {
		width = w;
		height = h;
		directorCreated = true;
	}

	/** Whether the engine has started drawing (a director exists and a frame was presented). */
	public static boolean nativeStartDrawCall() {
		return directorCreated && frames > 0;
	}

	public static void nativeLooperCall() {
	}

	public static void nativeSurfaceCreated() {
	}

	public static void nativeSurfaceChanged(int w, int h) {
		width = w;
		height = h;
	}

	/** The frame is done: the engine hands it to the view to be shown. */
	public static void nativeCanvasPresent() {
		if (directorCreated) {
			frames++;
			GameRender.presentRenderbuffer();
		}
	}

	public static long nativeGetCurrentFrameDrawCallCount() {
		return frames;
	}

	public static void nativeDiposeDirector() {
		directorCreated = false;
		frames = 0;
	}

	public static void nativeFinalize() {
	}
}
