// Stand-in for the mini-game engine's script runtime loader (not rebuilt): there is no script
// runtime, so it only keeps whether it was set up.
package com.tencent.mobileqq.triton.engine;

public class JsRuntimeLoader {
	private static final JsRuntimeLoader instance = new JsRuntimeLoader();
	private boolean loaded;

	public static JsRuntimeLoader getInstance() {
		return instance;
	}

	public synchronized boolean initJsRuntime() {
		loaded = true;
		return true;
	}

	public synchronized void reset() {
		loaded = false;
	}

	public synchronized boolean isLoaded() {
		return loaded;
	}
}
