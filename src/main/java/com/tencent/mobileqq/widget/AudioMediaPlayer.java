package com.tencent.mobileqq.widget;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;

/**
 * The one player of voice clips in the app: playing a clip stops the one before. status is
 * STATUS_IDLE, STATUS_PLAYING or STATUS_PAUSED; while playing, the OnProgressListener gets the
 * position every PROGRESS_INTERVAL ms.
 */
public class AudioMediaPlayer implements MediaPlayer.OnCompletionListener {
    public static final int STATUS_IDLE = 0, STATUS_PLAYING = 1, STATUS_PAUSED = 2;
    private static final int PROGRESS_INTERVAL = 500;
    public static int status = STATUS_IDLE;
    private static AudioMediaPlayer sInstance;

    private MediaPlayer mPlayer;
    private ISoundPlayable mCurrent;
    private MediaPlayer.OnCompletionListener mCompletionListener;
    private OnProgressListener mProgressListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mProgress = new Runnable() {
        @Override
        public void run() {
            if (mPlayer != null && status == STATUS_PLAYING) {
                if (mProgressListener != null) {
                    mProgressListener.onProgress(mPlayer.getCurrentPosition(), mPlayer.getDuration());
                }
                mHandler.postDelayed(this, PROGRESS_INTERVAL);
            }
        }
    };

    public interface OnProgressListener {
        void onProgress(int positionMs, int durationMs);
    }

    public static synchronized AudioMediaPlayer getInstance() {
        if (sInstance == null) {
            sInstance = new AudioMediaPlayer();
        }
        return sInstance;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        mCompletionListener = listener;
    }

    public void setOnProgressListener(OnProgressListener listener) {
        mProgressListener = listener;
    }

    /** The playable whose clip plays or played last, or null. */
    public ISoundPlayable getCurrentPlayable() {
        return mCurrent;
    }

    public void play(String path) {
        play(null, path);
    }

    /** Plays the file for the playable; false when it cannot be played. */
    public boolean play(ISoundPlayable playable, String path) {
        stop();
        mCurrent = playable;
        mPlayer = new MediaPlayer();
        mPlayer.setOnCompletionListener(this);
        try {
            mPlayer.setDataSource(path);
            mPlayer.prepare();
            mPlayer.start();
        } catch (IOException | RuntimeException e) {
            Log.w("AudioMediaPlayer", "cannot play " + path, e);
            release();
            return false;
        }
        status = STATUS_PLAYING;
        mHandler.post(mProgress);
        return true;
    }

    public void pause() {
        if (mPlayer != null && status == STATUS_PLAYING) {
            mPlayer.pause();
            status = STATUS_PAUSED;
        }
    }

    public void stop() {
        if (mPlayer != null) {
            try {
                mPlayer.stop();
            } catch (IllegalStateException e) {
                // not started yet
            }
        }
        release();
    }

    /** Stops and forgets the current playable. */
    public void reset() {
        stop();
        mCurrent = null;
    }

    private void release() {
        mHandler.removeCallbacks(mProgress);
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        status = STATUS_IDLE;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        release();
        if (mCompletionListener != null) {
            mCompletionListener.onCompletion(mp);
        }
    }
}
