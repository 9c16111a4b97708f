package com.tencent.mobileqq.activity.camera.mix.presenter;

import com.tencent.mobileqq.activity.camera.CameraUtil;
import com.tencent.mobileqq.activity.camera.camera.CameraView;
import com.tencent.mobileqq.activity.camera.mix.ITakePictureOrVideoContracts$IView;

import java.io.File;
import java.util.Locale;

/**
 * Records the video of a camera screen: toggleRecord starts a recording of the screen's camera
 * into a new media file and, when one runs, stops it; the screen hears when it ended.
 */
public class TakePictureOrVideoPresenter {
	private final ITakePictureOrVideoContracts$IView view;
	private File file;
	private boolean recording;

	public TakePictureOrVideoPresenter(ITakePictureOrVideoContracts$IView view) {
		this.view = view;
	}

	public void toggleRecord() {
		if (recording) {
			stopRecord();
			return;
		}
		CameraView camera = view.initCameraId();
		File f = CameraUtil.createMediaFile(1);
		if (camera == null || f == null || !camera.startRecord(f)) {
			view.onVideoRecorded(false, null);
			return;
		}
		file = f;
		recording = true;
	}

	/** Ends the running recording, if any: the screen drops its recording parts and gets the file. */
	public void stopRecord() {
		if (!recording) {
			return;
		}
		recording = false;
		boolean ok = view.initCameraId().stopRecord();
		view.keepScreenOn();
		view.onVideoRecorded(ok, file);
	}

	/** The recorded time as minutes:seconds, 5000 ms giving "00:05". */
	public String formatTime(long millis) {
		long seconds = millis / 1000;
		return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
	}
}
