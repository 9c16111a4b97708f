package com.tencent.qav.session;

/** One call: its peer, whether it is audio only, which side called, and its state. */
public class QavSession {
    public static final int IDLE = 0, INVITING = 1, INVITED = 2, CONNECTED = 3;
    public String peerUin;
    public boolean onlyAudio;
    public boolean isReceiver;
    public int state = IDLE;
    /** When the call connected (ms), 0 before. */
    public long connectTime;
    public boolean mLocalHasVideo;
    public boolean mRemoteHasVideo;
}
