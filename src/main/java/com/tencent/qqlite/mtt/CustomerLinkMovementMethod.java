package com.tencent.qqlite.mtt;

import android.content.Context;
import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * The link handling of a chat text: a touch on a link opens it (its span), any other touch is left
 * to the message view, so that its taps and long presses keep working.
 */
public class CustomerLinkMovementMethod extends LinkMovementMethod {
	final Context context;

	public CustomerLinkMovementMethod(Context context) {
		this.context = context;
	}

	@Override
	public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
		Layout layout = widget.getLayout();
		if (layout == null) {
			return false;
		}
		int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
		int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
		int line = layout.getLineForVertical(y);
		int off = layout.getOffsetForHorizontal(line, x);
		if (buffer.getSpans(off, off, ClickableSpan.class).length == 0) {
			return false;
		}
		return super.onTouchEvent(widget, buffer, event);
	}
}
