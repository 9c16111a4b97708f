package com.tencent.qqnt.qav_component_impl.qav.bussiness;

import android.media.AudioManager;
import android.media.ToneGenerator;

import com.tencent.qav.QavSDK;
import com.tencent.qav.QavSDKObserver;
import com.tencent.qav.log.AVLog;
import com.tencent.qav.observer.ObserverDispatcher;
import com.tencent.qav.session.QavSession;
import com.tencent.qqnt.qav_component_impl.av.app.QavChatHandler;
import com.tencent.qqnt.qav_component_impl.qav.session.QavC2CSession;
import com.tencent.qqnt.qav_component_impl.qav.session.QavSessionManager;

import mqq.app.MobileQQ;

/**
 * The call business of the watch's call screens over the call SDK: its sessions with friends (an
 * incoming call is kept under its key until a screen accepts it), the invite's ring and timeout,
 * and the call's events told to the QavBussinessObservers of the SDK.
 */
public class QavBussinessCtrl {
    private static final String TAG = "QavBussinessCtrl";
    /** How long an invite waits for the answer. */
    static final long INVITE_TIMEOUT_MS = 60000L;
    private static QavBussinessCtrl instance;
    private final QavSessionManager sessionManager = new QavSessionManager();
    private final QavAvController avController = new QavAvController();
    private ToneGenerator ringTone;
    private final Runnable inviteTimeout = new Runnable() {
        public void run() {
            QavC2CSession s = sessionManager.getCurrentSession();
            if (s != null && s.mStatus == QavC2CSession.SessionStatus.INVITING) {
                String peer = String.valueOf(s.uin);
                AVLog.i(TAG, "invite timeout " + peer);
                closeSession(peer, QavSDK.CLOSE_CANCELLED);
                notifyClosed(peer, QavSDK.CLOSE_CANCELLED, false);
            }
        }
    };
    private final QavSDKObserver sdkObserver = new QavSDKObserver() {
        @Override
        public void onInvite(String peer, boolean onlyAudio) {
            long uin = parseUin(peer);
            QavC2CSession s = sessionManager.createSession(onlyAudio ? 1 : 2, QavC2CSession.makeSessionKey(QavC2CSession.RELATION_C2C, uin), true);
            s.mStatus = QavC2CSession.SessionStatus.BE_INVITING;
            s.uin = uin;
            s.isReceiver = true;
        }

        @Override
        public void onAcceptVideo(String peer) {
            QavC2CSession s = sessionManager.getSession(QavC2CSession.makeSessionKey(QavC2CSession.RELATION_C2C, parseUin(peer)));
            if (s == null || s.mStatus != QavC2CSession.SessionStatus.INVITING) {
                return;
            }
            onSessionAccepted();
            for (Object o : ObserverDispatcher.getInstance().getObservers()) {
                if (o instanceof QavBussinessObserver) ((QavBussinessObserver) o).onAcceptVideo(peer);
            }
            connected(s);
        }

        @Override
        public void onCloseVideo(String peer, int reason, long duration) {
            QavC2CSession s = sessionManager.getSession(QavC2CSession.makeSessionKey(QavC2CSession.RELATION_C2C, parseUin(peer)));
            if (s == null) {
                return;
            }
            stopCalling();
            sessionManager.removeSession(s.sessionId);
            notifyClosed(peer, reason, true);
        }
    };

    private QavBussinessCtrl() {
        QavSDK.getInstance().addObserver(sdkObserver);
    }

    /** The call business of the process; from then on it hears the calls of the account signed in. */
    public static synchronized QavBussinessCtrl getInstance() {
        if (instance == null) {
            instance = new QavBussinessCtrl();
        }
        QavSDK.getInstance().init(MobileQQ.sMobileQQ.waitAppRuntime().getAccount());
        return instance;
    }

    public QavSessionManager getSessionManager() {
        return sessionManager;
    }

    public QavAvController getAvController() {
        return avController;
    }

    /** The uin as a number, 0 when it is none. */
    public long parseUin(String uin) {
        try {
            return uin == null ? 0L : Long.parseLong(uin.trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    /** The caller hears the ring until the peer answers. */
    public void startRing() {
        if (ringTone == null) {
            ringTone = new ToneGenerator(AudioManager.STREAM_VOICE_CALL, 80);
        }
        ringTone.startTone(ToneGenerator.TONE_SUP_RINGTONE);
    }

    public void startInviteTimeout() {
        QavChatHandler.handler.removeCallbacks(inviteTimeout);
        QavChatHandler.handler.postDelayed(inviteTimeout, INVITE_TIMEOUT_MS);
    }

    /** The call was answered: the ring and the invite's timeout stop. */
    public void onSessionAccepted() {
        stopCalling();
    }

    private void stopCalling() {
        QavChatHandler.handler.removeCallbacks(inviteTimeout);
        if (ringTone != null) {
            ringTone.stopTone();
            ringTone.release();
            ringTone = null;
        }
    }

    /**
     * The current session follows the SDK's call: an accepted one is connected once the SDK's call
     * is; one that the SDK no longer holds (the caller gave up) is closed.
     */
    public void refreshState() {
        QavC2CSession s = sessionManager.getCurrentSession();
        if (s == null || s.mStatus != QavC2CSession.SessionStatus.CONNECTING) {
            return;
        }
        QavSession call = QavSDK.getInstance().getSessionMgr().getMainSession();
        String peer = String.valueOf(s.uin);
        if (call.state == QavSession.CONNECTED && peer.equals(call.peerUin)) {
            connected(s);
        } else if (call.state == QavSession.IDLE) {
            sessionManager.removeSession(s.sessionId);
            notifyClosed(peer, QavSDK.CLOSE_CANCELLED, false);
        }
    }

    private void connected(final QavC2CSession s) {
        s.mStatus = QavC2CSession.SessionStatus.CONNECTED;
        s.mRemoteHasVideo = !s.isOnlyAudio;
        final String peer = String.valueOf(s.uin);
        QavChatHandler.handler.post(new Runnable() {
            public void run() {
                for (Object o : ObserverDispatcher.getInstance().getObservers()) {
                    if (!(o instanceof QavBussinessObserver)) continue;
                    ((QavBussinessObserver) o).onChannelReady(peer);
                    if (s.mRemoteHasVideo) ((QavBussinessObserver) o).onResumeVideo(peer);
                }
            }
        });
    }

    private void notifyClosed(final String peer, final int reason, final boolean byPeer) {
        QavChatHandler.handler.post(new Runnable() {
            public void run() {
                for (Object o : ObserverDispatcher.getInstance().getObservers()) {
                    if (!(o instanceof QavBussinessObserver)) continue;
                    if (byPeer) ((QavBussinessObserver) o).onCloseVideo(peer, reason);
                    ((QavBussinessObserver) o).onCloseSession(peer, reason);
                }
            }
        });
    }

    /**
     * Ends the call with peerUin for reason: a call not yet accepted is refused, any other closed;
     * the session is dropped.
     */
    public void closeSession(String peerUin, int reason) {
        QavC2CSession s = sessionManager.getSession(QavC2CSession.makeSessionKey(QavC2CSession.RELATION_C2C, parseUin(peerUin)));
        if (s == null) {
            return;
        }
        AVLog.i(TAG, "closeSession " + s + " reason=" + reason);
        stopCalling();
        sessionManager.removeSession(s.sessionId);
        if (s.mStatus == QavC2CSession.SessionStatus.BE_INVITING) {
            QavSDK.getInstance().rejectCall(peerUin, reason);
        } else {
            QavSDK.getInstance().closeCall(peerUin, reason);
        }
    }
}
