package com.tencent.mobileqq.favorites.activity;

/**
 * Told by AudioMsgPlayer how the audio of a favorite (by local id) loads and plays. The search
 * dialog names the load and route callbacks onLoad… / onSpeakerModeChanged / onProximityChanged:
 * by default the player's callbacks hand on to those.
 */
public interface AudioMsgPlayer$Listener {
    default void onDownloadStart(long id) {
        onLoadStart(id);
    }

    default void onDownloadFinish(boolean success, long id) {
        onLoadFinish(success, id);
    }

    default void onLoadStart(long id) {
    }

    default void onLoadFinish(boolean success, long id) {
    }

    void onPlayStart(long id);

    void onPlayStop(long id);

    void onPlayError(int errorCode, long id);

    /** The route changed: headset or bluetooth plugged, or the speaker setting (speakerOn). */
    default void onAudioModeChanged(boolean headsetConnected, boolean bluetoothConnected, boolean speakerOn) {
        onProximityChanged(headsetConnected, bluetoothConnected, speakerOn);
    }

    default void onNearEarChanged(boolean isNearEar, boolean speakerOn) {
        onSpeakerModeChanged(isNearEar, speakerOn);
    }

    default void onProximityChanged(boolean proximityNear, boolean isProximitySensorValid, boolean viaSpeaker) {
    }

    default void onSpeakerModeChanged(boolean showMask, boolean viaSpeaker) {
    }
}
