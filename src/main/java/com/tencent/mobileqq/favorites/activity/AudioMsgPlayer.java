package com.tencent.mobileqq.favorites.activity;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.tencent.mobileqq.activity.aio.AudioPlayer;

import com.tencent.mobileqq.data.FavoriteData;
import com.tencent.mobileqq.favorites.FavoriteService$EventListener;
import com.tencent.protofile.favorites.WeiyunCommonMessage$CollectionContent;
import com.tencent.qqlite.app.QQAppInterface;

import java.io.IOException;
import java.util.List;

/**
 * Plays the audio of one favorite at a time. Audio whose content is not loaded yet is asked for
 * first (the player listens to the favorites service while a list screen shows) and played when it
 * arrives. The speaker setting of the app picks the loudspeaker or the earpiece.
 */
public class AudioMsgPlayer implements FavoriteService$EventListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
    private static AudioMsgPlayer instance;
    final QQAppInterface app;
    private MediaPlayer player;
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
        MediaPlayer mp = new MediaPlayer();
        try {
            boolean speaker = app.isSpeakerPhoneOn();
            mp.setAudioStreamType(speaker ? AudioManager.STREAM_MUSIC : AudioManager.STREAM_VOICE_CALL);
            mp.setDataSource(path);
            mp.setOnCompletionListener(this);
            mp.setOnErrorListener(this);
            mp.prepare();
            mp.start();
        } catch (IOException | RuntimeException e) {
            mp.release();
            if (listener != null) listener.onPlayError(-1, id);
            return;
        }
        player = mp;
        playingId = id;
        if (listener != null) listener.onPlayStart(id);
    }

    /** Plays audioPlayer's file from position (ms) in place of what plays now. */
    public void playAudio(AudioPlayer audioPlayer, int position) {
        stop();
        audioPlayer.play(position);
    }

    public void stop() {
        loadingId = -1;
        if (player == null) return;
        player.release();
        player = null;
        long id = playingId;
        playingId = -1;
        if (listener != null) listener.onPlayStop(id);
    }

    /** Applies the speaker setting and the headset state to the route and tells the listener. */
    public void refreshMode() {
        AudioManager am = audioManager();
        boolean speaker = app.isSpeakerPhoneOn(), headset = am.isWiredHeadsetOn(), bluetooth = am.isBluetoothA2dpOn();
        am.setSpeakerphoneOn(speaker && !headset && !bluetooth);
        if (listener != null) listener.onAudioModeChanged(headset, bluetooth, speaker);
    }

    public void onCompletion(MediaPlayer mp) {
        stop();
    }

    public boolean onError(MediaPlayer mp, int what, int extra) {
        long id = playingId;
        player.release();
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
