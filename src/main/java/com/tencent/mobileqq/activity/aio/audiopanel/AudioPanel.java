package com.tencent.mobileqq.activity.aio.audiopanel;

import java.util.Locale;

/** Helpers of the voice panels. */
public class AudioPanel {
	/** A length of ms milliseconds as minutes and seconds, "0:07". */
	public static String formatTime(double ms) {
		long s = (long) (ms / 1000);
		return String.format(Locale.US, "%d:%02d", s / 60, s % 60);
	}
}
