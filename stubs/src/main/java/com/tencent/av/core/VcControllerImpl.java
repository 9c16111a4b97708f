// Stand-in for the AV engine of a watch call (the native media engine and its network peer): carries
// the call's signalling (invite, accept, reject, close) through the server stand-in, which relays it
// to the other account as a push "SharpSvr.s2c", keeps the send and receive switches of the audio and
// video streams, and feeds each video view that shows a stream a blank frame while the stream runs.
package com.tencent.av.core;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mobileqq.msf.sdk.MsfServiceSdk;
import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.ToServiceMsg;

import java.util.LinkedHashMap;
import java.util.Map;

public class VcControllerImpl {
    /** The signalling command to the server and the push of the other side's signals. */
    public static final String CMD_SEND = "SharpSvr.c2s", CMD_PUSH = "SharpSvr.s2c";
    public static final String INVITE = "invite", ACCEPT = "accept", REJECT = "reject", CLOSE = "close";
    /** Blank frames, one every FRAME_MS while a stream is shown. */
    public static final int FRAME_WIDTH = 320, FRAME_HEIGHT = 240;
    static final long FRAME_MS = 66;

    /** Told on the main looper of what the other side signalled. */
    public interface EventListener {
        void onSignal(String fromUin, String type, boolean onlyAudio, int reason);
    }

    /** Takes the frames of one stream. */
    public interface FrameSink {
        void onFrame(byte[] yuv, int width, int height);
    }

    private final String selfUin;
    private final EventListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, FrameSink> sinks = new LinkedHashMap<>();
    private boolean audioSend, audioRecv, videoSend;

    public VcControllerImpl(String selfUin, EventListener listener) {
        this.selfUin = selfUin;
        this.listener = listener;
        MsfServiceSdk.get().registerProxyReceiver(selfUin, CMD_PUSH, new MsfServiceSdk.Receiver() {
            public void onReceive(ToServiceMsg req, FromServiceMsg push) {
                final Bundle b = push.extraData;
                main.post(new Runnable() {
                    public void run() {
                        VcControllerImpl.this.listener.onSignal(b.getString("fromUin"), b.getString("type"), b.getBoolean("onlyAudio"), b.getInt("reason"));
                    }
                });
            }
        });
    }

    /** The engine stops taking signals for its account. */
    public void release() {
        MsfServiceSdk.get().unregisterProxyReceiver(selfUin, CMD_PUSH);
        synchronized (sinks) {
            sinks.clear();
        }
    }

    public String getSelfUin() {
        return selfUin;
    }

    /** Sends one signal of type to peerUin; the server relays it. */
    public int signal(String peerUin, String type, boolean onlyAudio, int reason) {
        ToServiceMsg msg = new ToServiceMsg("mobileqq.service", selfUin, CMD_SEND);
        msg.extraData.putString("toUin", peerUin);
        msg.extraData.putString("type", type);
        msg.extraData.putBoolean("onlyAudio", onlyAudio);
        msg.extraData.putInt("reason", reason);
        msg.setNeedCallback(false);
        MsfServiceSdk.get().sendMsg(msg, null);
        return 0;
    }

    public int startAudioSend() { audioSend = true; return 0; }
    public int stopAudioSend() { audioSend = false; return 0; }
    public int startAudioRecv() { audioRecv = true; return 0; }
    public int stopAudioRecv() { audioRecv = false; return 0; }
    public int startVideoSend() { videoSend = true; return 0; }
    public int stopVideoSend() { videoSend = false; return 0; }
    public boolean isAudioSending() { return audioSend; }
    public boolean isAudioReceiving() { return audioRecv; }
    public boolean isVideoSending() { return videoSend; }

    /** The stream of key (a user key, or the local camera) goes to sink, a blank frame at a time, until it is stopped. */
    public void startStream(final String key, FrameSink sink) {
        synchronized (sinks) {
            sinks.put(key, sink);
        }
        main.post(new Runnable() {
            public void run() {
                FrameSink s;
                synchronized (sinks) {
                    s = sinks.get(key);
                }
                if (s == null) return;
                s.onFrame(new byte[FRAME_WIDTH * FRAME_HEIGHT * 3 / 2], FRAME_WIDTH, FRAME_HEIGHT);
                main.postDelayed(this, FRAME_MS);
            }
        });
    }

    public void stopStream(String key) {
        synchronized (sinks) {
            sinks.remove(key);
        }
    }
}
