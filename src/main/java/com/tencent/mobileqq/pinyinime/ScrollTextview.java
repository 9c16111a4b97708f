package com.tencent.mobileqq.pinyinime;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** The typed text on one line, moved left (a negative offset) so that its end stays in view. */
public class ScrollTextview extends TextView {
	public ScrollTextview(Context context) {
		this(context, null);
	}

	public ScrollTextview(Context context, AttributeSet attrs) {
		super(context, attrs);
		setSingleLine(true);
		setHorizontallyScrolling(true);
	}

	/** The width of the whole text, px. */
	public float getTextWidth() {
		return getPaint().measureText(getText().toString());
	}

	public void setScrollOffset(int offset) {
		scrollTo(-offset, 0);
	}
}
