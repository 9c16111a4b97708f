// Stand-in for the mini-game engine's frame-rate callback (not rebuilt).
package com.tencent.mobileqq.triton.sdk;

public interface FPSCallback {
	void onFPSChange(int fps);
}
