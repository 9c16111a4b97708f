package com.tencent.mobileqq.activity.aio.audiopanel.presenter;

import android.graphics.Rect;
import android.view.View;

import com.tencent.mobileqq.activity.aio.audiopanel.AudioPanelWear;

/**
 * Follows the finger over the voice panel while recording: over the text icon it cancels, over the
 * voice icon it turns the voice into text, elsewhere in the record layout it sends.
 */
public class AudioPanelWearPresenter {
	private final AudioPanelWear panel;
	private AudioPanelWearPresenter$InLayoutClickCallback callback;
	private View textIcon, voiceIcon, recordLayout;

	public AudioPanelWearPresenter(AudioPanelWear panel) {
		this.panel = panel;
	}

	public void setInLayoutClickCallback(AudioPanelWearPresenter$InLayoutClickCallback callback) {
		this.callback = callback;
	}

	public void setTextIcon(View v) {
		textIcon = v;
	}

	public void setVoiceIcon(View v) {
		voiceIcon = v;
	}

	public void setRecordLayout(View v) {
		recordLayout = v;
	}

	/** The finger is at (rawX, rawY) on the screen. */
	public void onMove(float rawX, float rawY) {
		if (callback == null) {
			return;
		}
		if (contains(textIcon, rawX, rawY)) {
			callback.onCancelSelected();
		} else if (contains(voiceIcon, rawX, rawY)) {
			callback.onVoiceSelected();
		} else {
			callback.onSendSelected();
		}
	}

	private static boolean contains(View v, float x, float y) {
		if (v == null || v.getVisibility() != View.VISIBLE) {
			return false;
		}
		int[] at = new int[2];
		v.getLocationOnScreen(at);
		return new Rect(at[0], at[1], at[0] + v.getWidth(), at[1] + v.getHeight()).contains((int) x, (int) y);
	}
}
