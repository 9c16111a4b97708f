package com.tencent.mobileqq.activity.camera.camera.base;

/** Told when the surface of a preview changed. */
public interface PreviewImpl$Callback {
	void onSurfaceChanged();
}
