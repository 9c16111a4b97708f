package com.tencent.mobileqq.activity.aio;

import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.IOException;

/**
 * Plays one audio file from a position (ms) on a stream (the loudspeaker's or the earpiece's); a
 * second play starts it over. The owner hears its end and its errors.
 */
public class AudioPlayer {
    private final String path;
    private final MediaPlayer.OnCompletionListener onCompletion;
    private final MediaPlayer.OnErrorListener onError;
    private int streamType = AudioManager.STREAM_MUSIC;
    private MediaPlayer player;

    public AudioPlayer(String path, MediaPlayer.OnCompletionListener onCompletion, MediaPlayer.OnErrorListener onError) {
        this.path = path;
        this.onCompletion = onCompletion;
        this.onError = onError;
    }

    /** The stream of the next play. */
    public void setStreamType(int streamType) {
        this.streamType = streamType;
    }

    /** False when the file can't be played. */
    public boolean play(int position) {
        stop();
        MediaPlayer mp = new MediaPlayer();
        try {
            mp.setAudioStreamType(streamType);
            mp.setDataSource(path);
            mp.setOnCompletionListener(onCompletion);
            mp.setOnErrorListener(onError);
            mp.prepare();
            mp.seekTo(position);
            mp.start();
        } catch (IOException | RuntimeException e) {
            mp.release();
            return false;
        }
        player = mp;
        return true;
    }

    /** Where the playing file is (ms); 0 when it doesn't play. */
    public int getCurrentPosition() {
        return player == null ? 0 : player.getCurrentPosition();
    }

    public void stop() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
