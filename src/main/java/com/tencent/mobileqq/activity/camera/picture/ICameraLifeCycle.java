package com.tencent.mobileqq.activity.camera.picture;

import com.tencent.mobileqq.activity.camera.camera.CameraView;

/** What a camera screen hears of its camera: it opened and is ready (its ratio set), it closed. */
public interface ICameraLifeCycle {
	void onCameraReady(CameraView view);

	void onCameraClosed(CameraView view);
}
