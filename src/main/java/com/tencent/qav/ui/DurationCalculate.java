package com.tencent.qav.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.Locale;

/**
 * Counts how long a call has been connected: reset starts it from zero, each tick (tickRunnable,
 * posted on handler) shows the time ("mm:ss", "hh:mm:ss" from an hour on) and comes again a second
 * later, until the next reset.
 */
public class DurationCalculate {
    private final IDurationCalculate target;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long startTime = SystemClock.elapsedRealtime();
    private long durationMs;
    private final Runnable tickRunnable = new Runnable() {
        public void run() {
            durationMs = SystemClock.elapsedRealtime() - startTime;
            target.updateStatusText(format(durationMs));
            handler.removeCallbacks(this);
            handler.postDelayed(this, 1000L);
        }
    };

    public DurationCalculate(IDurationCalculate target) {
        this.target = target;
    }

    public Handler getHandler() {
        return handler;
    }

    public Runnable getTickRunnable() {
        return tickRunnable;
    }

    /** The ticks stop and the count starts again from zero. */
    public void reset() {
        handler.removeCallbacks(tickRunnable);
        startTime = SystemClock.elapsedRealtime();
        durationMs = 0L;
    }

    public long getDurationMs() {
        return durationMs;
    }

    public long getDuration() {
        return durationMs;
    }

    static String format(long ms) {
        long s = ms / 1000L;
        long h = s / 3600L;
        return h > 0 ? String.format(Locale.US, "%02d:%02d:%02d", h, s / 60L % 60L, s % 60L)
                : String.format(Locale.US, "%02d:%02d", s / 60L, s % 60L);
    }
}
