// Stand-in for the mini-game engine's text-to-bitmap cache (not rebuilt): keeps the context it was
// set up with.
package com.tencent.mobileqq.triton.font;

import android.content.Context;

public class FontBitmapManager {
	private static Context context;

	public static void init(Context c) {
		context = c.getApplicationContext() != null ? c.getApplicationContext() : c;
	}
}
