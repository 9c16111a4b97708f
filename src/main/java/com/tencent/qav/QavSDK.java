package com.tencent.qav;

import com.tencent.av.camera.CameraObserver;
import com.tencent.av.core.VcControllerImpl;
import com.tencent.qav.controller.AudioOperatorImpl;
import com.tencent.qav.controller.AudioOperatorInterface;
import com.tencent.qav.controller.QavCtrl$IQavListener;
import com.tencent.qav.controller.VideoOperatorImpl;
import com.tencent.qav.controller.VideoOperatorInterface;
import com.tencent.qav.log.AVLog;
import com.tencent.qav.observer.ObserverDispatcher;
import com.tencent.qav.session.QavSession;
import com.tencent.qav.session.QavSessionMgr;
import com.tencent.qphone.base.util.BaseApplication;

import java.util.List;

import mqq.app.MobileQQ;

/**
 * The call SDK of the process: one call at a time with one peer, its signalling through the AV
 * engine (invite, accept, reject, close), its audio and video, and the observers that hear it.
 */
public class QavSDK implements VcControllerImpl.EventListener {
    private static final String TAG = "QavSDK";
    /** Reasons of onCloseVideo: a hang-up, the caller cancelled before an answer, refused. */
    public static final int CLOSE_HANG_UP = 0, CLOSE_CANCELLED = 1, CLOSE_REFUSED = 3;
    private static QavSDK instance;
    private final QavSessionMgr sessionMgr = new QavSessionMgr();
    private final List<Object> observers = ObserverDispatcher.getInstance().getObservers();
    private VcControllerImpl vcCtrl;
    private AudioOperatorImpl audioOperator;
    private VideoOperatorImpl videoOperator;
    private QavCtrl$IQavListener qavListener;

    public static synchronized QavSDK getInstance() {
        if (instance == null) {
            instance = new QavSDK();
        }
        return instance;
    }

    /** Starts the engine for the account selfUin (again when the account changed). */
    public synchronized void init(String selfUin) {
        if (vcCtrl != null && vcCtrl.getSelfUin().equals(selfUin)) {
            return;
        }
        if (vcCtrl != null) {
            vcCtrl.release();
        }
        sessionMgr.endSession();
        vcCtrl = new VcControllerImpl(selfUin, this);
        audioOperator = new AudioOperatorImpl(BaseApplication.getContext(), vcCtrl);
        videoOperator = new VideoOperatorImpl(this, vcCtrl);
    }

    /** The engine, started for the signed-in account when nothing started it yet. */
    private synchronized VcControllerImpl engine() {
        if (vcCtrl == null) {
            init(MobileQQ.sMobileQQ.waitAppRuntime().getAccount());
        }
        return vcCtrl;
    }

    public AudioOperatorInterface getAudioOperator() {
        engine();
        return audioOperator;
    }

    public VideoOperatorInterface getVideoOperator() {
        engine();
        return videoOperator;
    }

    public QavSessionMgr getSessionMgr() {
        return sessionMgr;
    }

    public void setQavListener(QavCtrl$IQavListener listener) {
        qavListener = listener;
    }

    public QavCtrl$IQavListener getQavListener() {
        return qavListener;
    }

    /** A QavSDKObserver, CameraObserver or DebugInfoObserver, or the observer of the call business. */
    public void addObserver(Object observer) {
        ObserverDispatcher.getInstance().addObserver(observer);
    }

    public void removeObserver(Object observer) {
        ObserverDispatcher.getInstance().removeObserver(observer);
    }

    /** Calls peerUin; the call is connected when the peer accepts. */
    public void startCall(String peerUin, boolean onlyAudio) {
        AVLog.i(TAG, "startCall " + peerUin + " onlyAudio=" + onlyAudio);
        sessionMgr.newSession(peerUin, onlyAudio, false, QavSession.INVITING);
        engine().signal(peerUin, VcControllerImpl.INVITE, onlyAudio, 0);
    }

    /** Accepts the call of peerUin: it is connected. */
    public void acceptCall(String peerUin, boolean onlyAudio) {
        QavSession s = sessionMgr.getMainSession();
        if (s.state != QavSession.INVITED || !peerUin.equals(s.peerUin)) {
            AVLog.w(TAG, "acceptCall: no call of " + peerUin);
            return;
        }
        s.onlyAudio = onlyAudio;
        connected(s);
        engine().signal(peerUin, VcControllerImpl.ACCEPT, onlyAudio, 0);
    }

    /** Refuses the call of peerUin. */
    public void rejectCall(String peerUin, int reason) {
        QavSession s = sessionMgr.getMainSession();
        if (s.state != QavSession.INVITED || !peerUin.equals(s.peerUin)) {
            return;
        }
        sessionMgr.endSession();
        engine().signal(peerUin, VcControllerImpl.REJECT, s.onlyAudio, reason);
    }

    /** Ends the call with peerUin, before or after it connected. */
    public void closeCall(String peerUin, int reason) {
        QavSession s = sessionMgr.getMainSession();
        if (s.state == QavSession.IDLE || peerUin == null || !peerUin.equals(s.peerUin)) {
            return;
        }
        sessionMgr.endSession();
        VcControllerImpl vc = engine();
        vc.stopAudioSend();
        vc.stopAudioRecv();
        vc.signal(peerUin, VcControllerImpl.CLOSE, s.onlyAudio, reason);
    }

    private void connected(QavSession s) {
        s.state = QavSession.CONNECTED;
        s.connectTime = System.currentTimeMillis();
        s.mRemoteHasVideo = !s.onlyAudio;
        engine().startAudioRecv();
    }

    @Override
    public void onSignal(String fromUin, String type, boolean onlyAudio, int reason) {
        AVLog.i(TAG, "signal " + type + " from " + fromUin);
        QavSession s = sessionMgr.getMainSession();
        boolean current = fromUin.equals(s.peerUin);
        if (VcControllerImpl.INVITE.equals(type)) {
            if (s.state != QavSession.IDLE) {
                // busy with another call
                engine().signal(fromUin, VcControllerImpl.REJECT, onlyAudio, 4);
                return;
            }
            sessionMgr.newSession(fromUin, onlyAudio, true, QavSession.INVITED);
            for (Object o : observers) if (o instanceof QavSDKObserver) ((QavSDKObserver) o).onInvite(fromUin, onlyAudio);
        } else if (VcControllerImpl.ACCEPT.equals(type) && current && s.state == QavSession.INVITING) {
            connected(s);
            for (Object o : observers) if (o instanceof QavSDKObserver) ((QavSDKObserver) o).onAcceptVideo(fromUin);
        } else if ((VcControllerImpl.REJECT.equals(type) || VcControllerImpl.CLOSE.equals(type)) && current) {
            int why = VcControllerImpl.REJECT.equals(type) ? CLOSE_REFUSED : s.state == QavSession.INVITED ? CLOSE_CANCELLED : reason;
            long duration = s.connectTime == 0 ? 0 : System.currentTimeMillis() - s.connectTime;
            sessionMgr.endSession();
            engine().stopAudioSend();
            engine().stopAudioRecv();
            for (Object o : observers) if (o instanceof QavSDKObserver) ((QavSDKObserver) o).onCloseVideo(fromUin, why, duration);
        }
    }

    /** The camera of the local preview opened or failed. */
    public void notifyCameraOpened(boolean success) {
        for (Object o : observers) if (o instanceof CameraObserver) ((CameraObserver) o).onCameraOpenAfter(success);
    }
}
