package com.tencent.mobileqq.activity.camera.mix;

import com.tencent.qqlite.app.BaseActivity;
import com.tencent.qqlite.app.QQAppInterface;

/** The screen a video is sent from: its activity and runtime, told once the send has started. */
public interface ISendVideoToAIOContracts$IView {
	BaseActivity getActivity();

	QQAppInterface getApp();

	void onSendComplete();

	/** The send has started (the screens' onSendComplete: their part is done). */
	default void onVideoSendStarted() {
		onSendComplete();
	}
}
