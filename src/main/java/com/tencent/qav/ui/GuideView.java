package com.tencent.qav.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.qqlite.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The guide over the first video call: a dimmed cover with its hint; a tap takes it away and
 * tells onDismiss.
 */
public class GuideView extends FrameLayout {
    private final Function0<Unit> onDismiss;

    public GuideView(Context context, AttributeSet attrs, Function0<Unit> onDismiss) {
        super(context, attrs);
        this.onDismiss = onDismiss;
        setBackgroundColor(0xB3000000);
        TextView hint = new TextView(context);
        hint.setText(R.string.qav_video_guide);
        hint.setTextColor(0xFFFFFFFF);
        addView(hint, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void dismiss() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        onDismiss.invoke();
    }
}
