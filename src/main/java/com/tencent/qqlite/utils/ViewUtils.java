/*
 * Sizes a TextView to the width of its text, capped so that the view leaves a given margin of the
 * screen, and reads the screen size from the application context.
 */
package com.tencent.qqlite.utils;

import android.content.Context;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.widget.TextView;

import com.tencent.qphone.base.util.BaseApplication;

public class ViewUtils {

	private static DisplayMetrics displayMetrics;
	private static TextPaint textPaint;
	
	/**
	 * width is in density-independent units: the screen width is converted to dp, width is
	 * subtracted, and the rest is converted back to pixels. Example: 720 px at density 2 is 360
	 * dp; width 60 leaves 300 dp, which is 600 px, so a 450 px text gets 455 px and an 800 px text
	 * gets 600.
	 */
	public static void adjustWidth(Context context,TextView textView, String string,final int width){

		// The metrics are read from the first context passed in and reused on later calls.
		if(displayMetrics==null){
			displayMetrics=context.getResources().getDisplayMetrics();	
		}
		int screenWidth=(int)(displayMetrics.widthPixels/displayMetrics.density);
		textPaint=textView.getPaint();
		float textWidth=textPaint.measureText(string);

		int maxWidth=(int)((screenWidth-width)*displayMetrics.density);
		if(textWidth>maxWidth){
			textView.setWidth(maxWidth);

		}else {
			textView.setWidth((int)(textWidth+5));
		}
	}
	
	/** The width of the screen, in pixels. */
	public static int getScreenWidth() {
		return BaseApplication.getContext().getResources().getDisplayMetrics().widthPixels;
	}

	/** The height of the screen, in pixels. */
	public static int getScreenHeight() {
		return BaseApplication.getContext().getResources().getDisplayMetrics().heightPixels;
	}
}
