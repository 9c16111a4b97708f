/*
 * Displays the state of a voice-recording panel: a rotating hint line, an elapsed-time label or a
 * progress spinner in the same spot, and a volume indicator. Callers queue hint strings with
 * addHint, then startHints posts message 0 to hintHandler, whose handleMessage calls showNextHint.
 * Each call shows the head of hintQueue and reposts itself every 3000 ms while items remain. reset
 * clears the volume, pending messages and queue and restores the default time text, and detaching
 * from the window drops pending hint messages.
 */
package com.tencent.mobileqq.activity.audiopanel;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qqlite.R;
import com.tencent.qqwearservice.log.LogHelper;

import java.util.ArrayList;

public class SpeakPanel extends RelativeLayout {
    private static final String logTag = SpeakPanel.class.getSimpleName();

    private TextView hintText;

    private TextView timeText;

    private VolumeIndicateView volumeIndicator;

    private ProgressBar progressBar;

    /**
     * FIFO of hint strings, filled by addHint and consumed from index 0 by showNextHint.
     */
    private ArrayList hintQueue = new ArrayList();

    private boolean attached = false;

    public SpeakPanel(Context context) {
        this(context, null);
    }

    public SpeakPanel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpeakPanel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());

        inflater.inflate(R.layout.audio_speak_panel, this);

        hintText = (TextView) findViewById(R.id.speak_panel_hint_txt);
        timeText = (TextView) findViewById(R.id.speak_panel_time_txt);

        volumeIndicator = (VolumeIndicateView) findViewById(R.id.speak_panel_volume_indicator);

        progressBar = (ProgressBar) findViewById(R.id.speak_panel_progressbar);
    }

    /**
     * Bound to the looper of the thread that constructs the panel; message 0 is the only one
     * handled, and it advances the hint queue.
     */
    private Handler hintHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    showNextHint();
                    break;
            }
        }
    };

    /**
     * Pops and shows the first hint, then schedules the next one in 3 s only while more remain;
     * e.g. with three hints queued they appear at 0, 3 and 6 s and the chain stops after the
     * third. An empty queue leaves the current text as it is.
     */
    final void showNextHint() {
        if (!hintQueue.isEmpty()) {
            String hint = (String) hintQueue.get(0);
            hintQueue.remove(0);
            hintText.setText(hint);
            LogHelper.debug(logTag, 4, "Show hint: " + hint);
        }

        if (!hintQueue.isEmpty()) {
            hintHandler.sendEmptyMessageDelayed(0, 3000);
        } else {
            hintHandler.removeMessages(0);
        }
    }

    public void startHints() {
        // Clearing first keeps a second startHints call from running two parallel 3 s chains.
        hintHandler.removeMessages(0);
        hintHandler.sendEmptyMessage(0);
    }

    public void setSpeakTime(double time) {
        timeText.setText(VolumeLevelUtils.formatDuration(time));
    }

    public void addHint(int id) {
        // Only queues the text; nothing is shown until startHints or an already running chain
        // reaches it.
        hintQueue.add(getResources().getString(id));
    }

    public void reset() {
        setVolumeLevel(0);
        // Pending ticks are dropped together with the queue, so rotation stays stopped until
        // startHints is called again.
        hintHandler.removeMessages(0);
        hintQueue.clear();

        hintText.setText("");

        timeText.setText(R.string.audio_panel_speak_time);
        timeText.setVisibility(View.VISIBLE);

        progressBar.setVisibility(View.INVISIBLE);
    }

    public void setVolumeLevel(int level) {
        // Zero or negative levels skip scaling and send 0; positive ones go through
        // VolumeLevelUtils.toScaledLevel, whose result VolumeIndicateView reads as parts of 10000.
        int lv = 0;
        if (level > 0) {
            lv = VolumeLevelUtils.toScaledLevel(level);
        }
        volumeIndicator.setLevel(lv);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops pending hint ticks so no hint update runs against this view after it leaves the
        // window.
        hintHandler.removeMessages(0);
        attached = false;
        super.onDetachedFromWindow();
    }

    /**
     * The progress bar and time label share one place: showing one hides the other, but hiding one
     * leaves the other's visibility unchanged.
     */
    public void setShowProgressBar(boolean visible) {
        if (visible) {
            progressBar.setVisibility(View.VISIBLE);
            timeText.setVisibility(View.INVISIBLE);
        } else {
            progressBar.setVisibility(View.INVISIBLE);
        }
    }

    public void setShowSpeakTime(boolean visible) {
        if (visible) {
            progressBar.setVisibility(View.INVISIBLE);
            timeText.setVisibility(View.VISIBLE);
        } else {
            timeText.setVisibility(View.INVISIBLE);
        }
    }
}
