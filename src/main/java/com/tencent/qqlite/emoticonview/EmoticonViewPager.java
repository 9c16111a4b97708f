package com.tencent.qqlite.emoticonview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/** The pager of the emoticon panel: one page of emoticons at a time. */
public class EmoticonViewPager extends ViewPager {
	public EmoticonViewPager(Context context) {
		super(context);
	}

	public EmoticonViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
