/*
 * Shows a recording panel whose result text animates trailing dots while speech is processed,
 * optionally after text already recognized. initView inflates the layout and wires the record
 * button's touches and the feedback icon's clicks. startTimer runs a 100 ms timer whose ticks post
 * dot frames to the UI handler; stopTimer and reset cancel it. setRecognizedText decides what
 * those frames show, and updateState swaps the state icon and text color between recording and
 * idle.
 */
package com.tencent.mobileqq.activity.voice;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qqlite.app.BaseActivity;
import com.tencent.mobileqq.qqrecord.BaseRecordView;
import com.tencent.qqlite.modules.qzone.R;

import java.util.Timer;
import java.util.TimerTask;

public class RecordAndTranslateView extends BaseRecordView implements OnClickListener {

    final String[] dotFrames = new String[]{".", "..", "..."};
    TextView resultText;
    boolean translating;
    String committedText;
    private View actionView;
    private ImageView stateIcon;
    private TextView stateText;
    private final int dotCount = 3;
    private ImageView feedbackIcon;
    private int animationTick = 0;
    private Timer refreshTimer;

    public RecordAndTranslateView(BaseActivity activity, int recordMode) {
        super(activity, recordMode);
    }

    /**
     * Only a call with translating true stores the text as committedText, which later dot frames
     * use as their prefix; a call with false shows the text but keeps the last committed prefix.
     */
    public void setRecognizedText(String text, boolean translating) {
        resultText.setText(text);
        this.translating = translating;
        if (this.translating) {
            committedText = text;
        }
    }

    public void updateState(boolean isRecording) {
        if (isRecording) {
            stateIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.b));
            stateText.setTextColor(activity.getResources().getColor(R.color.c));
        } else {
            stateIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.a));
            stateText.setTextColor(activity.getResources().getColor(R.color.d));
        }
    }

    public void setActionClickListener(OnClickListener actionListener) {
        actionView.setOnClickListener(actionListener);
    }

    @Override
    protected void initView(Context ctx) {
        // rootLayout, recordButton and hintText are not declared in this class, so these
        // assignments fill fields inherited from BaseRecordView.
        rootLayout = (RelativeLayout) View.inflate(ctx, R.layout.f, null);

        recordButton = (Button) rootLayout.findViewById(com.tencent.qqlite.R.id.bk);
        hintText = (TextView) rootLayout.findViewById(com.tencent.qqlite.R.id.lg);
        resultText = (TextView) rootLayout.findViewById(R.id.aA);
        resultText.setText(defaultText);
        actionView = rootLayout.findViewById(R.id.N);
        stateIcon = (ImageView) rootLayout.findViewById(R.id.H);
        stateText = (TextView) rootLayout.findViewById(R.id.aC);
        recordButton.setOnTouchListener(this);

        feedbackIcon = (ImageView) rootLayout.findViewById(R.id.h);
        bindClickListener(feedbackIcon, this);
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        // Clicks the activity rejects for this id are dropped; only the feedback icon is handled
        // here, while the action view uses the listener given to setActionClickListener.
        if (!activity.canClick(id)) {
            return;
        }
        if (id == R.id.h) {
            performAction("feedback");
        }
    }

    @Override
    protected void startTimer() {
        // stopTimer cancels and nulls the timer, and a cancelled java.util.Timer rejects new
        // tasks, so a fresh one is built on the next start.
        if (refreshTimer == null) {
            refreshTimer = new Timer();
        }
        refreshTimer.schedule(new TimerTask() {

            @Override
            public void run() {
                advanceDots();
            }
        }, 0, 100);
    }

    final void advanceDots() {
        // Each frame lasts three 100 ms ticks: ticks 0-2 give index 0, 3-5 give 1, 6-8 give 2, and
        // tick 9 wraps to 0. The index is computed on the timer thread; only the text update is
        // posted to the UI thread.
        final int dotIndex = (animationTick++ / 3) % dotCount;
        uiHandler.post(new Runnable() {
            public void run() {
                // A frame that arrives after the timer has stopped is dropped.
                if (refreshTimer == null) {
                    return;
                }
                resultText.setText(translating ? (committedText + dotFrames[dotIndex]) : dotFrames[dotIndex]);
            }
        });
    }

    public void stopTimer() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
            // Nulling the field also makes frames already posted to the handler return without
            // touching the text.
            refreshTimer = null;
        }
    }

    @Override
    public void reset() {
        super.reset();
        // Restores the initial text and stops the animation so a reset panel shows no dots.
        resultText.setText(defaultText);
        stopTimer();
    }

    @Override
    protected void onResult(String inputMode, String result) {
        // inputMode is ignored; only the result string is forwarded, and nothing happens without a
        // listener.
        if (recordListener != null) {
            recordListener.onRecordResult(result);
        }
    }

    @Override
    protected void onRecordPause() {
    }

    @Override
    protected void onRecordResume() {
    }

}
