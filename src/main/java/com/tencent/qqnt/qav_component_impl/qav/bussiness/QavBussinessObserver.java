package com.tencent.qqnt.qav_component_impl.qav.bussiness;

/**
 * Hears the calls of the call business (QavBussinessCtrl), on the main looper. Some events have
 * two names, from two versions of the call screens: the first hands on to the second.
 */
public class QavBussinessObserver {
    /** The invite reached the peer. */
    public void onInviteReached(String fromUin) {
    }

    /** The peer accepted this account's call. */
    public void onAcceptVideo(String fromUin) {
    }

    /** The call's channel is ready: the call is connected. */
    public void onChannelReady(String fromUin) {
        onSessionConnected(fromUin);
    }

    public void onSessionConnected(String fromUin) {
    }

    /** The peer's video opened. */
    public void onResumeVideo(String fromUin) {
        onPeerVideoOpened(fromUin);
    }

    public void onPeerVideoOpened(String fromUin) {
    }

    /** The peer's video closed. */
    public void onPauseVideo(String fromUin) {
        onPeerVideoClosed(fromUin);
    }

    public void onPeerVideoClosed(String fromUin) {
    }

    public void onPeerNotice(String fromUin) {
    }

    public void onPeerUpdate(String fromUin) {
    }

    /** The call with fromUin ended: reason 0 a hang-up, 1 cancelled before an answer, 3 refused. */
    public void onCloseVideo(String fromUin, int reason) {
    }

    /** The call's session with fromUin closed, for reason. */
    public void onCloseSession(String fromUin, int reason) {
    }

    public void onCallDurationUpdated(long duration) {
    }

    public void onNetLevelChange(int netLevel, int selfNetLevel, int peerNetLevel, String strDetail) {
        onNetLevelChanged(netLevel, selfNetLevel, peerNetLevel, strDetail);
    }

    public void onNetLevelChanged(int netLevel, int selfNetLevel, int peerNetLevel, String strDetail) {
    }
}
