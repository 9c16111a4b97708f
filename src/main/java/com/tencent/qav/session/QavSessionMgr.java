package com.tencent.qav.session;

/** The call of the engine: one at a time. */
public class QavSessionMgr {
    private QavSession main = new QavSession();
    /** The call that ended last, until the next one starts: its screen still reads its connect time. */
    private QavSession ended;

    /** The current call, or an idle one when there is none. */
    public synchronized QavSession getMainSession() {
        return main;
    }

    public synchronized QavSession getEndedSession() {
        return ended;
    }

    public synchronized QavSession newSession(String peerUin, boolean onlyAudio, boolean isReceiver, int state) {
        ended = null;
        main = new QavSession();
        main.peerUin = peerUin;
        main.onlyAudio = onlyAudio;
        main.isReceiver = isReceiver;
        main.state = state;
        return main;
    }

    public synchronized void endSession() {
        ended = main;
        main = new QavSession();
    }
}
