/*
 * Controls call audio for one session. Local sending and remote receiving are switched through the
 * VcControllerImpl passed in, and the output route is set on the system AudioManager (0 plain, 1
 * speakerphone, 2 Bluetooth SCO). Each enable call forwards to the controller first and then
 * records the requested flag, which its getter returns. getAudioRoute returns the last route whose
 * branch ran without an exception.
 */
package com.tencent.qav.controller;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;

import com.tencent.av.core.VcControllerImpl;
import com.tencent.qav.log.AVLog;

public class AudioOperatorImpl implements AudioOperatorInterface {
    private static final String TAG = "AudioOperator";
    private AudioManager mAudioManager;
    private int mAudioRoute;
    private Context mContext;
    private boolean mLocalAudioEnable;
    private boolean mRemoteAudioEnable;
    private VcControllerImpl mVcCtrl;

    public AudioOperatorImpl(Context context, VcControllerImpl vcController) {
        this.mContext = context;
        this.mVcCtrl = vcController;
        // "audio" is the value of Context.AUDIO_SERVICE, so the cast to AudioManager holds.
        this.mAudioManager = (AudioManager) this.mContext.getSystemService("audio");
    }

    @Override // com.tencent.qav.controller.AudioOperatorInterface
    public void enableLocalAudio(boolean enable) {
        // The int result of the controller call is dropped, so mLocalAudioEnable holds the
        // requested state even if the start or stop did not succeed; the same holds for
        // mRemoteAudioEnable below.
        setLocalAudioEnable(enable);
        this.mLocalAudioEnable = enable;
    }

    @Override // com.tencent.qav.controller.AudioOperatorInterface
    public boolean isLocalAudioEnable() {
        return this.mLocalAudioEnable;
    }

    @Override // com.tencent.qav.controller.AudioOperatorInterface
    public void enableRemoteAudio(boolean enable) {
        setRemoteAudioEnable(enable);
        this.mRemoteAudioEnable = enable;
    }

    @Override // com.tencent.qav.controller.AudioOperatorInterface
    public boolean isRemoteAudioEnable() {
        return this.mRemoteAudioEnable;
    }

    @Override // com.tencent.qav.controller.AudioOperatorInterface
    public void setAudioRoute(int route) {
        // Routes other than 0, 1 and 2 change nothing. mAudioRoute is written last in each branch,
        // so if an AudioManager call throws, the exception is only logged and the stored route
        // keeps its old value (0 before any call).
        try {
            if (route == 0) {
                this.mAudioManager.stopBluetoothSco();
                this.mAudioManager.setBluetoothScoOn(false);
                this.mAudioManager.setSpeakerphoneOn(false);
                // Mode 3 is MODE_IN_COMMUNICATION and mode 2 is MODE_IN_CALL. Before API 21 the
                // plain route uses in-call mode, while the speaker and SCO routes use
                // communication mode at every API level.
                if (Build.VERSION.SDK_INT >= 21) {
                    this.mAudioManager.setMode(3);
                } else {
                    this.mAudioManager.setMode(2);
                }
                this.mAudioRoute = route;
            } else if (route == 1) {
                this.mAudioManager.stopBluetoothSco();
                this.mAudioManager.setBluetoothScoOn(false);
                this.mAudioManager.setSpeakerphoneOn(true);
                this.mAudioManager.setMode(3);
                this.mAudioRoute = route;
            } else if (route == 2) {
                this.mAudioManager.startBluetoothSco();
                this.mAudioManager.setBluetoothScoOn(true);
                this.mAudioManager.setSpeakerphoneOn(false);
                this.mAudioManager.setMode(3);
                this.mAudioRoute = route;
            }
        } catch (Exception e) {
            AVLog.e(TAG, "setAudioRouteInternal fail.", e);
        }
    }

    @Override // com.tencent.qav.controller.AudioOperatorInterface
    public int getAudioRoute() {
        return this.mAudioRoute;
    }

    private int setLocalAudioEnable(boolean enable) {
        if (enable) {
            return this.mVcCtrl.startAudioSend();
        }
        return this.mVcCtrl.stopAudioSend();
    }

    private int setRemoteAudioEnable(boolean enable) {
        if (enable) {
            return this.mVcCtrl.startAudioRecv();
        }
        return this.mVcCtrl.stopAudioRecv();
    }
}
