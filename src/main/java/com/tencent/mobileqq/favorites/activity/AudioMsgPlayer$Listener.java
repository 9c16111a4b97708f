package com.tencent.mobileqq.favorites.activity;

/** Told by AudioMsgPlayer how the audio of a favorite (by local id) loads and plays. */
public interface AudioMsgPlayer$Listener {
    void onDownloadStart(long id);

    void onDownloadFinish(boolean success, long id);

    void onPlayStart(long id);

    void onPlayStop(long id);

    void onPlayError(int errorCode, long id);

    /** The route changed: headset or bluetooth plugged, or the speaker setting (speakerOn). */
    void onAudioModeChanged(boolean headsetConnected, boolean bluetoothConnected, boolean speakerOn);

    void onNearEarChanged(boolean isNearEar, boolean speakerOn);
}
