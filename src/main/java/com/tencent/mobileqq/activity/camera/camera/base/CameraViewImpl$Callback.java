package com.tencent.mobileqq.activity.camera.camera.base;

/** The listener a camera backend (CameraViewImpl) is made with; the base calls none of its members. */
public interface CameraViewImpl$Callback {
}
