package com.tencent.mobileqq.watch.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.tencent.mobileqq.activity.aio.audiopanel.VoiceVolumeView;

/** The bubble of a voice: its length (seconds) and bars that move while it plays. */
public class VoiceVolumeBubbleView extends VoiceVolumeView {
	private TextView timeView;
	private int recordTime;

	public VoiceVolumeBubbleView(Context context) {
		this(context, null);
	}

	public VoiceVolumeBubbleView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public VoiceVolumeBubbleView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initVolumeViews(context);
		timeView = new TextView(context);
		addView(timeView, 0);
		setmRecordTime(0);
	}

	/** The voice's length in seconds, shown as 5". */
	public void setmRecordTime(int seconds) {
		recordTime = seconds;
		timeView.setText(seconds + "\"");
	}

	public int getRecordTime() {
		return recordTime;
	}

	public void startPlaying() {
		startAnimation();
	}

	public void stopPlaying() {
		stopAnimation();
		reset();
	}

	public void startVolumeAnimation() {
		startPlaying();
	}

	public void stopVolumeAnimation() {
		stopPlaying();
	}
}
