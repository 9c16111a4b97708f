package com.tencent.mobileqq.activity.conversation;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager$OnPageChangeListener;
import android.util.AttributeSet;
import android.view.View;

/**
 * A line under the part of the width that belongs to the ViewPager's current page, following the
 * pager as it scrolls. While active (setFades) the line fades out (FadeOutRunnable) a while after
 * the pager comes to rest, and shows again when it moves.
 */
public class UnderlinePageIndicator extends View implements ViewPager$OnPageChangeListener {
	private static final int FADE_DELAY = 300, FADE_LENGTH = 400, FADE_FRAME = 30;
	final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	protected ViewPager viewPager;
	boolean active = true;
	final int fadeStep = Math.max(1, 0xFF / (FADE_LENGTH / FADE_FRAME));
	final Runnable fadeOutRunnable = new FadeOutRunnable(this);
	private final Runnable showRunnable = new ShowRunnable(this);
	private int currentPage, scrollState;
	private float positionOffset;

	public UnderlinePageIndicator(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public UnderlinePageIndicator(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		paint.setColor(0xFF33B5E5);
	}

	public void setFades(boolean fades) {
		active = fades;
		removeCallbacks(showRunnable);
		removeCallbacks(fadeOutRunnable);
		paint.setAlpha(0xFF);
		if (fades) {
			postDelayed(showRunnable, FADE_DELAY);
		}
		invalidate();
	}

	public void setViewPager(ViewPager pager) {
		viewPager = pager;
		pager.setOnPageChangeListener(this);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
		if (count == 0) {
			return;
		}
		float pageWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) count;
		float left = getPaddingLeft() + pageWidth * (currentPage + positionOffset);
		canvas.drawRect(left, getPaddingTop(), left + pageWidth, getHeight() - getPaddingBottom(), paint);
	}

	public void onPageScrolled(int position, float offset, int offsetPixels) {
		currentPage = position;
		positionOffset = offset;
		if (active) {
			removeCallbacks(showRunnable);
			removeCallbacks(fadeOutRunnable);
			paint.setAlpha(0xFF);
			if (scrollState == 0) {
				postDelayed(showRunnable, FADE_DELAY);
			}
		}
		invalidate();
	}

	public void onPageSelected(int position) {
		if (scrollState == 0) {
			currentPage = position;
			positionOffset = 0;
			invalidate();
		}
	}

	public void onPageScrollStateChanged(int state) {
		scrollState = state;
		if (active && state == 0) {
			postDelayed(showRunnable, FADE_DELAY);
		}
	}
}
