// Stand-in for the mini-game engine's frame ticker (not rebuilt): the frame rate and the time of
// the last tick.
package com.tencent.mobileqq.triton.ticker;

public class TTTicker {
	private static volatile int fps = 60;
	private static volatile long lastTick;

	public static int getsFps() {
		return fps;
	}

	public static void nativeCallbackTicker(long now) {
		lastTick = now;
	}
}
