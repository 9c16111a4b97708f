package com.tencent.qqlite.customviews;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.LeadingMarginSpan;
import android.util.AttributeSet;
import android.widget.TextView;

/** A text view whose text can start with its first line indented (in pixels). */
public class CustomTextView extends TextView {
	public CustomTextView(Context context) {
		super(context);
	}

	public CustomTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Shows text with its first line indented by firstLineIndent pixels (0: none). */
	public void setText(CharSequence text, int firstLineIndent) {
		SpannableString s = new SpannableString(text == null ? "" : text);
		if (firstLineIndent > 0) {
			s.setSpan(new LeadingMarginSpan.Standard(firstLineIndent, 0), 0, s.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		}
		setText(s);
	}
}
