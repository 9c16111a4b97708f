package com.tencent.qav.controller;

import com.tencent.av.core.VcControllerImpl;
import com.tencent.av.opengl.ui.GLVideoView;
import com.tencent.qav.QavSDK;

/**
 * Drives the video of a call through the engine: the local camera's stream (key "local") and the
 * peer's stream (its user key) go to the views that show them; the camera opens with the preview.
 */
public class VideoOperatorImpl implements VideoOperatorInterface {
    static final String LOCAL_KEY = "local";
    private final QavSDK sdk;
    private final VcControllerImpl vcCtrl;
    private boolean frontCamera = true;

    public VideoOperatorImpl(QavSDK sdk, VcControllerImpl vcCtrl) {
        this.sdk = sdk;
        this.vcCtrl = vcCtrl;
    }

    /** The key of the stream of uin's video source type (1 the camera). */
    public static String getUserKey(String uin, int type) {
        return uin + "_" + type;
    }

    @Override
    public void startLocalPreview(boolean previewEnabled, GLVideoView view) {
        vcCtrl.startStream(LOCAL_KEY, view);
        sdk.notifyCameraOpened(true);
    }

    @Override
    public void stopLocalPreview() {
        vcCtrl.stopStream(LOCAL_KEY);
    }

    @Override
    public void enableLocalVideo(boolean enable) {
        if (enable) vcCtrl.startVideoSend();
        else vcCtrl.stopVideoSend();
        sdk.getSessionMgr().getMainSession().mLocalHasVideo = enable;
    }

    @Override
    public void startRemotePreview(String userKey, GLVideoView view) {
        vcCtrl.startStream(userKey, view);
    }

    @Override
    public void stopRemotePreview(String userKey) {
        vcCtrl.stopStream(userKey);
    }

    @Override
    public void switchCamera(boolean front) {
        frontCamera = front;
    }

    public boolean isFrontCamera() {
        return frontCamera;
    }
}
