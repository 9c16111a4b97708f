package com.tencent.qav.controller;

import com.tencent.av.opengl.ui.GLVideoView;

/** The video of a call: the local camera's preview and sending, and the peer's stream. */
public interface VideoOperatorInterface {
    void startLocalPreview(boolean previewEnabled, GLVideoView view);

    void stopLocalPreview();

    void enableLocalVideo(boolean enable);

    void startRemotePreview(String userKey, GLVideoView view);

    void stopRemotePreview(String userKey);

    void switchCamera(boolean front);
}
