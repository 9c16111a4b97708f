package com.tencent.mobileqq.activity.aio;

import android.media.MediaPlayer;

import java.io.IOException;

/** Plays one audio file from a position (ms); a second play starts it over. */
public class AudioPlayer {
    private final String path;
    private MediaPlayer player;

    public AudioPlayer(String path) {
        this.path = path;
    }

    /** False when the file can't be played. */
    public boolean play(int position) {
        stop();
        MediaPlayer mp = new MediaPlayer();
        try {
            mp.setDataSource(path);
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

    public void stop() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
