package com.tencent.mobileqq.text;

import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.tencent.qphone.base.util.BaseApplication;
import com.tencent.qqlite.service.message.EmoWindow;

/** A message text whose faces (char 20 and the face's char) are marked with EmotcationSpan, size px a side. */
public class QQText extends SpannableString {
	/** Keeps the spans of spanned text set on a view (the faces of the typed text) as they are. */
	public static final Spannable.Factory SPANNABLE_FACTORY = new Spannable.Factory() {
		@Override
		public Spannable newSpannable(CharSequence source) {
			return source instanceof Spannable ? (Spannable) source : new SpannableString(source);
		}
	};

	/** One face of the text. */
	public static class EmotcationSpan extends ImageSpan {
		public final int code;

		public EmotcationSpan(Drawable d, int code) {
			super(d);
			this.code = code;
		}
	}

	/** flags: how faces may be written (the watch knows one way); size: the faces' side, px. */
	public QQText(CharSequence text, int flags, int size) {
		super(text);
		for (int i = 0; i + 1 < length(); i++) {
			if (charAt(i) == '\u0014') {
				int code = charAt(i + 1);
				Drawable d = BaseApplication.getContext().getResources().getDrawable(EmoWindow.faceResource(code));
				d.setBounds(0, 0, size, size);
				setSpan(new EmotcationSpan(d, code), i, i + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				i++;
			}
		}
	}
}
