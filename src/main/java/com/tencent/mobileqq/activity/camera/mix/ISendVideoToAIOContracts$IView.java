package com.tencent.mobileqq.activity.camera.mix;

import com.tencent.qqlite.app.BaseActivity;
import com.tencent.qqlite.app.QQAppInterface;

/**
 * The screen a video is sent from: its activity and runtime, told once the send has started. A
 * screen writes the runtime and the notice under one of their two names each.
 */
public interface ISendVideoToAIOContracts$IView {
	BaseActivity getActivity();

	default QQAppInterface getAppInterface() {
		return getApp();
	}

	default QQAppInterface getApp() {
		return getAppInterface();
	}

	default void onSendDone() {
		onSendComplete();
	}

	default void onSendComplete() {
		onSendDone();
	}

	/** The send has started (the screens' onSendComplete: their part is done). */
	default void onVideoSendStarted() {
		onSendComplete();
	}
}
