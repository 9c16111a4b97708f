// Stand-in for the mini-game engine's launcher (not rebuilt): the game that runs now, none until
// one is launched.
package com.tencent.mobileqq.triton.game;

import com.tencent.mobileqq.triton.sdk.game.MiniGameInfo;

public class GameLauncher {
	private static final GameLauncher instance = new GameLauncher();
	private volatile MiniGameInfo current;

	public static GameLauncher getInstance() {
		return instance;
	}

	public MiniGameInfo getCurrentGame() {
		return current;
	}

	public void launch(MiniGameInfo game) {
		current = game;
	}
}
