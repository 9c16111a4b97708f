package com.tencent.mobileqq.favorites.activity;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mobileqq.activity.aio.AudioPlayer;

import com.tencent.mobileqq.data.FavoriteData;
import com.tencent.mobileqq.favorites.FavoriteService$EventListener;
import com.tencent.protofile.favorites.WeiyunCommonMessage$CollectionContent;
import com.tencent.qqlite.app.QQAppInterface;

import java.util.List;

import unnamed.AudioPlayRunnable;

/**
 * Plays the audio of one favorite at a time. Audio whose content is not loaded yet is asked for
 * first (the player listens to the favorites service while a list screen shows) and played when it
 * arrives. The speaker setting of the app picks the loudspeaker or the earpiece; when it changes
 * while audio plays, the audio goes on from where it was on the new stream.
 */
public class AudioMsgPlayer implements FavoriteService$EventListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
    private static AudioMsgPlayer instance;
    final QQAppInterface app;
    private AudioPlayer player;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AudioMsgPlayer$Listener listener;
    private long playingId = -1, loadingId = -1;

    private AudioMsgPlayer(QQAppInterface app) {
        this.app = app;
    }

    public static synchronized AudioMsgPlayer getInstance(QQAppInterface app) {
        if (instance == null || instance.app != app) instance = new AudioMsgPlayer(app);
        return instance;
    }

    private AudioManager audioManager() {
        return (AudioManager) app.getApp().getSystemService(Context.AUDIO_SERVICE);
    }

    public boolean isPlaying() {
        return player != null;
    }

    public long getPlayingId() {
        return playingId;
    }

    /** Plays the audio of the favorite id, telling listener; a second call for the playing one stops it. */
    public void play(long id, AudioMsgPlayer$Listener listener) {
        boolean again = id == playingId;
        stop();
        if (again) return;
        this.listener = listener;
        String path = app.getFavoriteService().getAudioFilePath(id);
        if (path.length() == 0) {
            loadingId = id;
            if (listener != null) listener.onDownloadStart(id);
            app.getFavoriteService().getContent(id, true);
            return;
        }
        start(id, path);
    }

    private void start(long id, String path) {
        AudioPlayer p = new AudioPlayer(path, this, this);
        p.setStreamType(app.isSpeakerPhoneOn() ? AudioManager.STREAM_MUSIC : AudioManager.STREAM_VOICE_CALL);
        if (!p.play(0)) {
            if (listener != null) listener.onPlayError(-1, id);
            return;
        }
        player = p;
        playingId = id;
        if (listener != null) listener.onPlayStart(id);
    }

    /** Plays audioPlayer's file from position (ms), while it is still the one that this player plays. */
    public void playAudio(AudioPlayer audioPlayer, int position) {
        if (audioPlayer != player) return;
        if (!audioPlayer.play(position)) {
            long id = playingId;
            player = null;
            playingId = -1;
            if (listener != null) listener.onPlayError(-1, id);
        }
    }

    public void stop() {
        loadingId = -1;
        if (player == null) return;
        player.stop();
        player = null;
        long id = playingId;
        playingId = -1;
        if (listener != null) listener.onPlayStop(id);
    }

    /** Applies the speaker setting and the headset state to the route and tells the listener. */
    /** The speaker setting changed: the route is applied again. */
    public void onSpeakerSettingChanged() {
        refreshMode();
    }

    public void refreshMode() {
        AudioManager am = audioManager();
        boolean speaker = app.isSpeakerPhoneOn(), headset = am.isWiredHeadsetOn(), bluetooth = am.isBluetoothA2dpOn();
        am.setSpeakerphoneOn(speaker && !headset && !bluetooth);
        if (player != null) {
            // the audio goes on where it was, on the stream of the new route
            int position = player.getCurrentPosition();
            player.stop();
            player.setStreamType(speaker ? AudioManager.STREAM_MUSIC : AudioManager.STREAM_VOICE_CALL);
            handler.post(new AudioPlayRunnable(this, player, position));
        }
        if (listener != null) listener.onAudioModeChanged(headset, bluetooth, speaker);
    }

    public void onCompletion(MediaPlayer mp) {
        stop();
    }

    public boolean onError(MediaPlayer mp, int what, int extra) {
        long id = playingId;
        if (player != null) player.stop();
        player = null;
        playingId = -1;
        if (listener != null) listener.onPlayError(what, id);
        return true;
    }

    public void onContentDownloaded(boolean success, long id, WeiyunCommonMessage$CollectionContent content) {
        if (id != loadingId) return;
        loadingId = -1;
        String path = success ? app.getFavoriteService().getAudioFilePath(id) : "";
        if (listener != null) listener.onDownloadFinish(path.length() > 0, id);
        if (path.length() > 0) start(id, path);
    }

    public void onEvent(int event, Object... args) {
    }

    public void onFileDownloaded(boolean success, long id, long total, String url, String localPath) {
    }

    public void onItemChanged(boolean success, FavoriteData data, boolean isRefresh) {
    }

    /** A removed item that is playing stops. */
    public void onItemDeleted(boolean success, long id) {
        if (success && id == playingId) stop();
    }

    public void onListEvent(List list, Object param, boolean flag) {
    }

    public void onListRefreshed(boolean success, boolean hasUpdate, int count) {
    }
}
