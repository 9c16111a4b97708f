package com.tencent.mobileqq.activity.camera.picture;

import android.graphics.Bitmap;

import com.tencent.mobileqq.activity.camera.camera.CameraView;

import java.io.File;

/**
 * What a camera screen (BaseTakePictureActivity) hears of its camera. The base tells the camera
 * opened and closed (onCameraOpened, onCameraClosed), a picture begun and saved (its onPictureStart
 * and onPictureSaved); the screens name these onCameraReady, onCameraStop, onCaptureStart and
 * onPictureTaken and override those (the picture screen onPreviewStarted and onCameraStopped).
 */
public interface ICameraLifeCycle {
    default void onCameraOpened(CameraView cameraView) {
        onCameraReady(cameraView);
    }

    default void onCameraReady(CameraView cameraView) {
        onPreviewStarted(cameraView);
    }

    default void onPreviewStarted(CameraView cameraView) {
    }

    default void onCameraClosed(CameraView cameraView) {
        onCameraStop(cameraView);
    }

    default void onCameraStop(CameraView cameraView) {
        onCameraStopped(cameraView);
    }

    default void onCameraStopped(CameraView cameraView) {
    }

    default void onCaptureStart(CameraView cameraView) {
    }

    default void onPictureTaken(Bitmap bitmap, File file) {
    }

    /** A preview frame; true when the screen took it. */
    default boolean onPreviewFrame(byte[] data) {
        return false;
    }
}
