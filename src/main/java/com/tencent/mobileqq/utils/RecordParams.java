package com.tencent.mobileqq.utils;

import android.content.Context;

/** The recording settings of the voices of the app. */
public class RecordParams {
	/** AMR-NB: 8 kHz, 12.2 kbit/s. */
	public static final int SAMPLE_RATE = 8000, BIT_RATE = 12200;

	/** The settings of a voice message; inCall: record in the earpiece (communication) mode. */
	public static QQRecorder$RecorderParam getRecorderParam(Context context, boolean inCall) {
		return new QQRecorder$RecorderParam(SAMPLE_RATE, BIT_RATE, inCall);
	}
}
