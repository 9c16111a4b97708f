// Stand-in for the mini-game engine's game description (not rebuilt): the game's folder, settings
// and debugging socket.
package com.tencent.mobileqq.triton.sdk.game;

import java.util.HashMap;
import java.util.Map;

public class MiniGameInfo {
	public static class DebugInfo {
		public int debugPort;
	}

	public String path;
	public final Map<String, String> configs = new HashMap<String, String>();
	public DebugInfo debugInfo;

	public boolean needOpenDebugSocket() {
		return debugInfo != null && debugInfo.debugPort > 0;
	}
}
