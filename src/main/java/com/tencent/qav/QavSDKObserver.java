package com.tencent.qav;

/** Hears the state of a call; each method is told on the main looper. */
public class QavSDKObserver {
    /** peer calls this account; the engine keeps the invited session. */
    public void onInvite(String peer, boolean onlyAudio) {
    }

    /** peer accepted this account's call: the call is connected. */
    public void onAcceptVideo(String peer) {
    }

    /** The call with peer ended; reason 0 a hang-up, 1 the caller cancelled, 3 refused; duration in ms. */
    public void onCloseVideo(String peer, int reason, long duration) {
    }

    /** Another sign-in of this account accepted the call of peer. */
    public void onAnotherHaveAccept(String peer) {
    }

    /** Another sign-in of this account refused the call of peer. */
    public void onAnotherHaveReject(String peer) {
    }
}
