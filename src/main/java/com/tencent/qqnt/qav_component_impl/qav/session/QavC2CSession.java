package com.tencent.qqnt.qav_component_impl.qav.session;

/**
 * One call with a friend as the call business keeps it: its key (relation type and the peer's
 * uin), its type (1 audio, 2 video), which side called, its state and its streams.
 */
public class QavC2CSession {
    /** The relation type of a call with a friend. */
    public static final int RELATION_C2C = 3;

    public enum SessionStatus {
        /** This account calls and waits for the answer. */
        INVITING,
        /** The peer calls this account. */
        BE_INVITING,
        /** Accepted, the channel not ready yet. */
        CONNECTING,
        CONNECTED
    }

    public final String sessionId;
    /** 1 audio, 2 video. */
    public int mCallType;
    public SessionStatus mStatus;
    public int mBusinessType;
    public long uin;
    public boolean isReceiver;
    public boolean isOnlyAudio;
    /** Where the call was started: the session it was started as. */
    public String startContext;
    public boolean mLocalHasVideo;
    public boolean mRemoteHasVideo;
    public boolean mLocalMute;
    public boolean mSpeakerOn;

    public QavC2CSession(String sessionId, int callType) {
        this.sessionId = sessionId;
        this.mCallType = callType;
        this.isOnlyAudio = callType == 1;
        this.startContext = sessionId;
    }

    public static String makeSessionId(int relationType, long uin) {
        return makeSessionKey(relationType, uin);
    }

    /** The key of the call of relation type with uin. */
    public static String makeSessionKey(int relationType, long uin) {
        return relationType + "_" + uin;
    }

    public SessionStatus getStatus() {
        return mStatus;
    }

    public void setStatus(SessionStatus status) {
        mStatus = status;
    }

    @Override
    public String toString() {
        return "QavC2CSession{" + sessionId + " " + mStatus + " type=" + mCallType + "}";
    }
}
