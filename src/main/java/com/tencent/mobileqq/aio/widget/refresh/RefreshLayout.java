package com.tencent.mobileqq.aio.widget.refresh;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.mobileqq.aio.widget.RefreshMode;
import com.tencent.mobileqq.aio.widget.RefreshStyle;
import com.tencent.qqlite.R;

/**
 * The row shown at a pulled end of a RefreshViewBase: an indicator and a label that follow the
 * pull (pull to refresh, release to refresh, refreshing).
 */
public class RefreshLayout extends FrameLayout {
    private final LinearLayout content;
    private final ProgressBar indicator;
    private final TextView label;
    private final RefreshStyle style;

    public RefreshLayout(Context context, RefreshMode mode, RefreshStyle style, TypedArray attrs) {
        super(context);
        this.style = style;
        content = new LinearLayout(context);
        content.setGravity(Gravity.CENTER);
        indicator = new ProgressBar(context);
        label = new TextView(context);
        content.addView(indicator, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        content.addView(label, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                mode == RefreshMode.PULL_FROM_START ? Gravity.BOTTOM : Gravity.TOP));
        if (attrs != null && attrs.hasValue(R.styleable.RefreshViewBase_refreshHeaderBackground)) {
            setBackground(attrs.getDrawable(R.styleable.RefreshViewBase_refreshHeaderBackground));
        }
        if (attrs != null && attrs.hasValue(R.styleable.RefreshViewBase_refreshHeaderTextColor)) {
            label.setTextColor(attrs.getColor(R.styleable.RefreshViewBase_refreshHeaderTextColor, 0));
        }
        reset();
    }

    /** The height the row needs on screen, the distance a pull must pass to refresh. */
    public int getContentSize() {
        if (content.getHeight() == 0) {
            content.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
            return content.getMeasuredHeight();
        }
        return content.getHeight();
    }

    public void onPull(float scale) {
        if (style == RefreshStyle.ROTATE) {
            indicator.setRotation(scale * 90f);
        }
    }

    public void reset() {
        label.setText(R.string.pull_to_refresh);
        indicator.setRotation(0f);
        indicator.setVisibility(style == RefreshStyle.ROTATE ? View.VISIBLE : View.GONE);
    }

    public void pullToRefresh() {
        label.setText(R.string.pull_to_refresh);
    }

    public void releaseToRefresh() {
        label.setText(R.string.release_to_refresh);
    }

    public void refreshing() {
        label.setText(R.string.refreshing);
        indicator.setVisibility(View.VISIBLE);
    }

    public void hideViews() {
        content.setVisibility(View.INVISIBLE);
    }

    public void showViews() {
        content.setVisibility(View.VISIBLE);
    }
}
