package com.tencent.qav.controller;

/** The audio of a call: sending, receiving and the output route (0 earpiece, 1 speaker, 2 Bluetooth). */
public interface AudioOperatorInterface {
    void enableLocalAudio(boolean enable);

    boolean isLocalAudioEnable();

    void enableRemoteAudio(boolean enable);

    boolean isRemoteAudioEnable();

    void setAudioRoute(int route);

    int getAudioRoute();
}
