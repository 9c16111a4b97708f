// Stand-in for the mini-game engine's screenshot callback (not rebuilt).
package com.tencent.mobileqq.triton.sdk.callback;

import android.graphics.Bitmap;

public interface ScreenShotCallback {
	void onScreenShotCallback(Bitmap bitmap);
}
