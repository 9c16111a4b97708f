package com.tencent.qqlite.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A vertical bar of index letters beside a list; touching or sliding over it selects a letter and
 * tells the OnIndexChangedListener. "$" stands for the top of the list (the search row).
 */
public class IndexView extends View {
    public static final String INDEX_TOP = "$";
    private String[] mIndex = new String[0];
    private int mSelected = -1;
    private OnIndexChangedListener mListener;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public interface OnIndexChangedListener {
        void onIndexChanged(String index);
    }

    public IndexView(Context context) {
        this(context, null);
    }

    public IndexView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.GRAY);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setIndex(String[] index) {
        setIndex(index, false);
    }

    /** withTop puts "$" (the top of the list) before the letters. */
    public void setIndex(String[] index, boolean withTop) {
        if (withTop) {
            mIndex = new String[index.length + 1];
            mIndex[0] = INDEX_TOP;
            System.arraycopy(index, 0, mIndex, 1, index.length);
        } else {
            mIndex = index.clone();
        }
        mSelected = -1;
        invalidate();
    }

    public String[] getIndex() {
        return mIndex;
    }

    public void setOnIndexChangedListener(OnIndexChangedListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mIndex.length == 0) {
            return;
        }
        float cell = (float) (getHeight() - getPaddingTop() - getPaddingBottom()) / mIndex.length;
        mPaint.setTextSize(Math.min(cell * 0.8f, getWidth() * 0.8f));
        float x = getWidth() / 2f;
        for (int i = 0; i < mIndex.length; i++) {
            mPaint.setFakeBoldText(i == mSelected);
            float y = getPaddingTop() + cell * i + cell / 2 - (mPaint.descent() + mPaint.ascent()) / 2;
            canvas.drawText(INDEX_TOP.equals(mIndex[i]) ? "\u2191" : mIndex[i], x, y, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mSelected = -1;
            setPressed(false);
            invalidate();
            return true;
        }
        if (mIndex.length == 0) {
            return false;
        }
        setPressed(true);
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        int i = h <= 0 ? 0 : (int) ((event.getY() - getPaddingTop()) * mIndex.length / h);
        i = Math.max(0, Math.min(mIndex.length - 1, i));
        if (i != mSelected) {
            mSelected = i;
            invalidate();
            if (mListener != null) {
                mListener.onIndexChanged(mIndex[i]);
            }
        }
        return true;
    }
}
