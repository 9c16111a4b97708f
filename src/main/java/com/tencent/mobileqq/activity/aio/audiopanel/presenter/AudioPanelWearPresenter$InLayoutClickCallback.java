package com.tencent.mobileqq.activity.aio.audiopanel.presenter;

/** Told which area of the voice panel the finger moved to while recording. */
public interface AudioPanelWearPresenter$InLayoutClickCallback {
	/** Over the text icon: lifting the finger drops the voice. */
	void onCancelSelected();

	/** Over the voice icon: lifting the finger turns the voice into text. */
	void onVoiceSelected();

	/** Anywhere else: lifting the finger sends the voice. */
	void onSendSelected();
}
