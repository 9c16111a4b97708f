package com.tencent.mobileqq.utils;

import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.net.Uri;

import com.tencent.qphone.base.util.BaseApplication;
import com.tencent.qphone.base.util.QLog;

/** Plays one sound at a time; a new play or stop ends the one before. */
public class AudioUtil {
    private static MediaPlayer player;

    /** Plays the uri, repeating when loop, through the earpiece (voice-call stream) when earpiece; onDone runs when it has played to its end or fails. */
    public static synchronized void play(Uri uri, boolean loop, boolean earpiece, final Runnable onDone) {
        stop();
        final MediaPlayer mp = new MediaPlayer();
        player = mp;
        try {
            mp.setAudioAttributes(new AudioAttributes.Builder()
                    .setUsage(earpiece ? AudioAttributes.USAGE_VOICE_COMMUNICATION : AudioAttributes.USAGE_MEDIA).build());
            mp.setDataSource(BaseApplication.getContext(), uri);
            mp.setLooping(loop);
            MediaPlayer.OnCompletionListener done = new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer m) {
                    release(m);
                    if (onDone != null) onDone.run();
                }
            };
            mp.setOnCompletionListener(done);
            mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                public boolean onError(MediaPlayer m, int what, int extra) {
                    done.onCompletion(m);
                    return true;
                }
            });
            mp.prepare();
            mp.start();
        } catch (Exception e) {
            QLog.e("AudioUtil", 1, "play " + uri, e);
            release(mp);
            if (onDone != null) onDone.run();
        }
    }

    private static synchronized void release(MediaPlayer m) {
        if (player == m) player = null;
        m.release();
    }

    public static synchronized void stop() {
        if (player != null) {
            MediaPlayer m = player;
            player = null;
            if (m.isPlaying()) m.stop();
            m.release();
        }
    }
}
