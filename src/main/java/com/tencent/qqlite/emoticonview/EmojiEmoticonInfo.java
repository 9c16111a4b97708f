package com.tencent.qqlite.emoticonview;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.ImageSpan;

/**
 * The faces of a message text: each is the code 20 ('\u0014') and the face's position char
 * (EmoWindow).
 */
public class EmojiEmoticonInfo {
	/** What stands for a face where no picture can be shown (a notification's plain text). */
	public static final String FACE_TEXT = "[emoticon]";

	/** The text with each face written as FACE_TEXT. */
	public static String getRealEmojiText(String msg) {
		if (msg == null || msg.indexOf('\u0014') < 0) {
			return msg;
		}
		StringBuilder sb = new StringBuilder(msg.length());
		for (int i = 0; i < msg.length(); i++) {
			if (msg.charAt(i) == '\u0014' && i + 1 < msg.length()) {
				sb.append(FACE_TEXT);
				i++;
			} else {
				sb.append(msg.charAt(i));
			}
		}
		return sb.toString();
	}

	/**
	 * The shown text of a message with faces: sp, whose face pictures (from EmoWindow.getEmoText)
	 * are set to size dp; null when msg has no face, so the caller keeps its plain text.
	 */
	public static SpannableString getRealEmojiText(String msg, SpannableString sp, float density, int size, Context context) {
		if (msg == null || sp == null || msg.indexOf('\u0014') < 0) {
			return null;
		}
		int px = (int) (size * density);
		for (ImageSpan span : sp.getSpans(0, sp.length(), ImageSpan.class)) {
			span.getDrawable().setBounds(0, 0, px, px);
		}
		return sp;
	}
}
