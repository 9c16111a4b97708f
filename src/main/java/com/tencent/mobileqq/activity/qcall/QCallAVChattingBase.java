package com.tencent.mobileqq.activity.qcall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.av.business.manager.magicface.EffectFaceManager;
import com.tencent.mobileqq.utils.QCallUtils;
import com.tencent.qav.QavSDK;
import com.tencent.qav.session.QavSession;
import com.tencent.qqlite.R;
import com.tencent.qqlite.app.BaseActivity;

import mqq.app.AppRuntime;
import mqq.app.MobileQQ;

/**
 * Base of the call screens (the outgoing and connected call, and the incoming call): they run on
 * the video process's runtime, show the peer's face and nick, the call's state and its buttons,
 * ring or play the call tone, write the call's record into the chat once it ends, and hear the
 * charger: a call can't be taken while the watch charges (onCallTerminated, onCallPrepared).
 */
public class QCallAVChattingBase extends BaseActivity implements AudioManager.OnAudioFocusChangeListener {
    /** The intent's call type: 1 audio and 3 video calling out, 2 audio and 4 video connected, 7 failed. */
    protected int callType;
    protected String peerUin;
    protected boolean isReceiver;
    protected boolean isIncomingCall;
    /** Whether this is an audio call (set from the call type). */
    protected boolean isAudioCall;
    /** Whether the incoming call is audio only. */
    protected boolean isAudioMode;
    protected boolean isCreated;
    protected boolean debugEnabled;
    protected final Handler handler = new Handler(Looper.getMainLooper());
    protected EffectFaceManager magicfaceManager;
    protected ImageView avatarView;
    protected TextView nicknameView, statusView, videoTimeText, debugInfoView;
    protected ViewGroup videoContainer, videoOverlay;
    protected ImageButton audioMuteButton, audioHangUpButton, hangUpButton, videoMuteButton, switchCameraButton;
    protected ImageButton primaryActionButton, secondaryActionButton;
    protected Button debugButton;
    protected View firstControlView, secondControlView, thirdControlView;
    private AppRuntime videoRuntime;
    private Ringtone ringtone;
    private ToneGenerator callTone;
    private boolean callRecorded;
    private final BroadcastReceiver powerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_POWER_CONNECTED.equals(intent.getAction())) {
                onCallTerminated();
            } else {
                onCallPrepared();
            }
        }
    };

    /** The runtime of the video process, where the call screens run. */
    @Override
    public AppRuntime getAppRuntime() {
        if (videoRuntime == null) {
            videoRuntime = MobileQQ.sMobileQQ.waitProcessRuntime(getApplicationContext().getPackageName() + ":video");
        }
        return videoRuntime;
    }

    @Override
    protected boolean doOnCreate(Bundle bundle) {
        super.doOnCreate(bundle);
        // the screen runs in the video process, which its runtime starts (as the framework does)
        getAppRuntime();
        setContentView(R.layout.qcall_av_chatting);
        avatarView = (ImageView) findViewById(R.id.qcall_avatar);
        nicknameView = (TextView) findViewById(R.id.qcall_nickname);
        statusView = (TextView) findViewById(R.id.qcall_status);
        videoTimeText = (TextView) findViewById(R.id.qcall_video_time);
        debugInfoView = (TextView) findViewById(R.id.qcall_debug_info);
        videoContainer = (ViewGroup) findViewById(R.id.video_area);
        videoOverlay = (ViewGroup) findViewById(R.id.qcall_video_overlay);
        audioMuteButton = (ImageButton) findViewById(R.id.audio_mute_button);
        audioHangUpButton = (ImageButton) findViewById(R.id.audio_hangup_button);
        hangUpButton = (ImageButton) findViewById(R.id.hangup_button);
        videoMuteButton = (ImageButton) findViewById(R.id.mute_button);
        switchCameraButton = (ImageButton) findViewById(R.id.switch_camera_button);
        debugButton = (Button) findViewById(R.id.debug_button);
        primaryActionButton = (ImageButton) findViewById(R.id.d);
        secondaryActionButton = (ImageButton) findViewById(R.id.c);
        firstControlView = findViewById(R.id.qcall_audio_controls);
        secondControlView = findViewById(R.id.qcall_video_controls);
        thirdControlView = findViewById(R.id.qcall_hangup_controls);
        IntentFilter filter = new IntentFilter(Intent.ACTION_POWER_CONNECTED);
        filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        registerReceiver(powerReceiver, filter);
        return true;
    }

    @Override
    protected void doOnDestroy() {
        super.doOnDestroy();
        unregisterReceiver(powerReceiver);
        stopRinging(this);
        stopCallTone(this);
    }

    /** The charger was plugged in: the watch takes no call while it charges. */
    public void onCallTerminated() {
    }

    /** The charger was unplugged: calls can be taken again. */
    public void onCallPrepared() {
    }

    /** A permission request ended; granted tells whether the screen may go on. */
    protected boolean handleBackPressed(boolean granted) {
        return granted;
    }

    /** The network came (true) or went; returns whether the call goes on. */
    protected boolean onNetworkStateChanged(boolean available) {
        return available;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
    }

    protected void requestAudioFocus() {
        ((AudioManager) getSystemService(Context.AUDIO_SERVICE)).requestAudioFocus(this, AudioManager.STREAM_VOICE_CALL, AudioManager.AUDIOFOCUS_GAIN);
    }

    /** The screen stays on while a connected call shows. */
    protected void refreshScreenState() {
        if (isResume() && (callType == 2 || callType == 4)) {
            getWindow().addFlags(128);
        } else {
            getWindow().clearFlags(128);
        }
    }

    /** Rings for the incoming call, with the device's ringtone. */
    protected void startRinging(Context context, boolean loop) {
        if (ringtone == null) {
            ringtone = RingtoneManager.getRingtone(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE));
        }
        if (ringtone != null && !ringtone.isPlaying()) {
            ringtone.play();
        }
    }

    protected void stopRinging(Context context) {
        if (ringtone != null) {
            ringtone.stop();
        }
    }

    /** The tone that the caller hears until the peer answers. */
    protected void playCallTone(Context context, boolean once) {
        if (callTone == null) {
            callTone = new ToneGenerator(AudioManager.STREAM_VOICE_CALL, 80);
        }
        callTone.startTone(ToneGenerator.TONE_SUP_RINGTONE);
    }

    protected void stopCallTone(Context context) {
        if (callTone != null) {
            callTone.stopTone();
            callTone.release();
            callTone = null;
        }
    }

    /** How long the call has been connected, in ms; 0 before it connected. Hung up here, it is the ended call's. */
    protected long getCallDuration() {
        QavSession s = QavSDK.getInstance().getSessionMgr().getMainSession();
        QavSession ended = QavSDK.getInstance().getSessionMgr().getEndedSession();
        if (s.state == QavSession.IDLE && ended != null && ended.peerUin != null && ended.peerUin.equals(peerUin)) {
            s = ended;
        }
        return s.connectTime == 0 ? 0 : System.currentTimeMillis() - s.connectTime;
    }

    /** Writes the call's record for its end reason (once a call) and closes the screen. */
    protected void finishCall(int reason, long extra, long duration) {
        recordCallEnd(reason, extra, duration);
    }

    /** Writes the call's record for its end reason, once a call, and closes the screen: the call ended. */
    protected void recordCallEnd(int reason, long extra, long duration) {
        recordCallState(QCallUtils.convertMsgType(reason, extra), duration);
        finish();
    }

    /** Writes the call record of msgType into the chat with the peer, once a call. */
    protected void recordCallState(long msgType, long duration) {
        if (callRecorded || peerUin == null) {
            return;
        }
        callRecorded = true;
        String sender = isReceiver || isIncomingCall ? peerUin : getAppRuntime().getAccount();
        QCallUtils.appendVideoMsgFromVideoProcess(msgType, peerUin, sender, isAudioCall || isAudioMode, duration);
    }
}
