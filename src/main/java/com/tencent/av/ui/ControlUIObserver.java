package com.tencent.av.ui;

import com.tencent.av.app.VideoAppInterface;

/** The events of the call's controls that the call runtime's observers hear: {type, argument...}. */
public class ControlUIObserver {
    /** The argument of an event. */
    public static Object getEventArg(Object[] data) {
        return data.length > 1 ? data[1] : null;
    }

    /** Asks the call's views to play a magic face (event 6100). */
    public static class RequestPlayMagicFace {
        private final long playSeq;
        public final String faceId;
        public final boolean isSender;
        public final int from;

        public RequestPlayMagicFace(long playSeq, String faceId, boolean isSender, int from) {
            this.playSeq = playSeq;
            this.faceId = faceId;
            this.isSender = isSender;
            this.from = from;
        }

        public long getPlaySeq() {
            return playSeq;
        }

        public void post(VideoAppInterface app) {
            app.notifyObservers(new Object[] { Integer.valueOf(6100), this });
        }
    }
}
