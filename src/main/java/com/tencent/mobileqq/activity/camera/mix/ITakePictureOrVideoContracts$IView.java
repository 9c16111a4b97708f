package com.tencent.mobileqq.activity.camera.mix;

import com.tencent.mobileqq.activity.camera.camera.CameraView;

import java.io.File;

/** The screen a TakePictureOrVideoPresenter records for. */
public interface ITakePictureOrVideoContracts$IView {
	/** The screen's camera. */
	CameraView initCameraId();

	/** The recording stopped: the recording parts go. */
	void keepScreenOn();

	/** A step of the recording (TakePictureOrVideoPresenter.STATUS_*) with its detail. */
	void onStatusChanged(int status, String detail);

	/** The recording ended: whether it was written, and its file. */
	void onVideoRecorded(boolean ok, File file);
}
