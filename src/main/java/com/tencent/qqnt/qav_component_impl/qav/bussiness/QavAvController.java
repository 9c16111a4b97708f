package com.tencent.qqnt.qav_component_impl.qav.bussiness;

import android.content.Context;
import android.media.AudioManager;

import com.tencent.qav.QavSDK;
import com.tencent.qphone.base.util.BaseApplication;

/** The call business's hold on the call SDK: signals, microphone, speaker and the audio mode. */
public class QavAvController {
    private int businessType;
    private String startContext;

    public void startCall(String peerUin, boolean onlyAudio) {
        QavSDK.getInstance().startCall(peerUin, onlyAudio);
    }

    public void acceptCall(String peerUin, boolean onlyAudio) {
        QavSDK.getInstance().acceptCall(peerUin, onlyAudio);
    }

    /** The microphone's sound goes to the peer (true) or not. */
    public void setMicEnabled(boolean enable) {
        QavSDK.getInstance().getAudioOperator().enableLocalAudio(enable);
    }

    public void enableMic(boolean enable) {
        setMicEnabled(enable);
    }

    /** The call plays on the earpiece (muted) or on the loudspeaker. */
    public void setSpeakerMuted(boolean muted) {
        QavSDK.getInstance().getAudioOperator().setAudioRoute(muted ? 0 : 1);
    }

    /** The device's audio is in a call while a session is active. */
    public void setSessionActive(boolean active) {
        AudioManager am = (AudioManager) BaseApplication.getContext().getSystemService(Context.AUDIO_SERVICE);
        am.setMode(active ? AudioManager.MODE_IN_COMMUNICATION : AudioManager.MODE_NORMAL);
    }

    public void setBusinessType(int type) {
        businessType = type;
    }

    public void setStartContext(String context) {
        startContext = context;
    }
}
