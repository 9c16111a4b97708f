package com.tencent.mobileqq.apollo;

import com.tencent.mobileqq.triton.engine.JsRuntimeLoader;
import com.tencent.mobileqq.triton.engine.TTEngine;

/**
 * Loads the engine that draws the avatars (the mini-game renderer that the avatar views run on),
 * once for the process; the avatar screens load it before they make a view.
 */
public class ApolloEngine {
	private static boolean loaded;

	public static void load() {
		init();
	}

	public static synchronized void init() {
		if (!loaded) {
			TTEngine.getInstance();
			JsRuntimeLoader.getInstance();
			loaded = true;
		}
	}
}
