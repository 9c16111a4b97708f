package com.tencent.mobileqq.widget;

import android.content.Context;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.qqlite.R;

/**
 * The header of a pull-to-refresh list: says "pull to refresh", "release to refresh",
 * "refreshing" (with a spinner) or the result, and when the list was last refreshed.
 */
public class PullRefreshHeader extends LinearLayout {
    public static final int STATE_PULL = 0, STATE_RELEASE = 1, STATE_REFRESHING = 2, STATE_RESULT = 3;
    private final ProgressBar mProgress;
    private final TextView mTitle;
    private final TextView mTime;
    private int mState = STATE_PULL;

    public PullRefreshHeader(Context context) {
        this(context, null);
    }

    public PullRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        mProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        mProgress.setVisibility(GONE);
        addView(mProgress);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setGravity(Gravity.CENTER_HORIZONTAL);
        texts.setPadding(pad, 0, 0, 0);
        mTitle = new TextView(context);
        mTime = new TextView(context);
        mTime.setVisibility(GONE);
        texts.addView(mTitle);
        texts.addView(mTime);
        addView(texts);
        mTitle.setText(R.string.pull_to_refresh);
    }

    public int getState() {
        return mState;
    }

    private void show(int state, int textId, long lastRefreshTime) {
        mState = state;
        mTitle.setText(textId);
        mProgress.setVisibility(state == STATE_REFRESHING ? VISIBLE : GONE);
        if (lastRefreshTime > 0) {
            mTime.setText(getContext().getString(R.string.last_refresh_time,
                    DateUtils.getRelativeTimeSpanString(lastRefreshTime, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS)));
            mTime.setVisibility(VISIBLE);
        } else if (lastRefreshTime == 0) {
            mTime.setVisibility(GONE);
        }
    }

    public void showPullToRefresh(long lastRefreshTime) {
        show(STATE_PULL, R.string.pull_to_refresh, lastRefreshTime);
    }

    public void showReleaseToRefresh(long lastRefreshTime) {
        show(STATE_RELEASE, R.string.release_to_refresh, lastRefreshTime);
    }

    public void showRefreshing(long lastRefreshTime) {
        show(STATE_REFRESHING, R.string.refreshing, lastRefreshTime);
    }

    /** 0 says the refresh succeeded, anything else that it failed. */
    public void showRefreshResult(int result) {
        show(STATE_RESULT, result == 0 ? R.string.refresh_success : R.string.refresh_fail, -1);
    }

    public void showResult(int result) {
        showRefreshResult(result);
    }

    /** While pulling: "pull to refresh". */
    public void updatePull(long lastRefreshTime) {
        showPullToRefresh(lastRefreshTime);
    }

    public void startRefresh(long lastRefreshTime) {
        showRefreshing(lastRefreshTime);
    }

    /** Keeps showing the spinner of a refresh that is still running. */
    public void keepRefreshing() {
        show(STATE_REFRESHING, R.string.refreshing, -1);
    }

    /** Back to the "pull to refresh" state. */
    public void reset(long lastRefreshTime) {
        showPullToRefresh(lastRefreshTime);
    }
}
