package com.tencent.av.camera;

/** Hears the camera of a call. */
public class CameraObserver {
    /** The camera opened (or failed to) for the local preview. */
    public void onCameraOpenAfter(boolean success) {
    }
}
