package com.tencent.qqlite.service.message;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.tencent.qphone.base.util.BaseApplication;
import com.tencent.qphone.base.util.MD5;

import java.io.ByteArrayOutputStream;

/**
 * The face (system emoticon) codec of chat text. In text a face is char 20 followed by the face's
 * char (its position, EMOTION_POS_ARRAY); on the wire it is byte 20 followed by the face's wire
 * code (emoCodeToIndex). The big picture faces ("billd", two sets) are named by the MD5 of their
 * set and position, which is also their file key.
 */
public class EmoWindow {
	public static final int FACE_COUNT = 105;
	public static final int BILLD_COUNT = 16;
	public static final int[] EMOTION_POS_ARRAY = new int[FACE_COUNT];
	public static final int[] emoCodeToIndex = new int[FACE_COUNT];
	/** The code of a face char in the old text-face table, which the wire sends as code + 'A'. */
	public static final int[] TransferTab_idx2code = new int[256];

	static {
		for (int i = 0; i < FACE_COUNT; i++) {
			EMOTION_POS_ARRAY[i] = i;
			emoCodeToIndex[i] = i;
		}
		for (int i = 0; i < TransferTab_idx2code.length; i++) {
			TransferTab_idx2code[i] = i % 26;
		}
	}

	private static int indexOf(int[] table, int value) {
		for (int i = 0; i < table.length; i++) {
			if (table[i] == value) {
				return i;
			}
		}
		return -1;
	}

	/** Wire bytes to text bytes: each face code after byte 20 becomes the UTF-8 of its face char. */
	public static byte[] encodeEmo(byte[] data) {
		ByteArrayOutputStream out = new ByteArrayOutputStream(data.length + 8);
		for (int i = 0; i < data.length; i++) {
			out.write(data[i]);
			if (data[i] == 20 && i + 1 < data.length) {
				int pos = indexOf(emoCodeToIndex, data[++i] & 0xff);
				int c = pos == -1 ? 0xff : EMOTION_POS_ARRAY[pos];
				if (c < 0x80) {
					out.write(c);
				} else {
					out.write((c >> 6) | 0xc0);
					out.write((c & 0x3f) | 0x80);
				}
			}
		}
		return out.toByteArray();
	}

	/** Text bytes to wire bytes, the reverse of encodeEmo. */
	public static byte[] encodeMsgBytes(byte[] data) {
		ByteArrayOutputStream out = new ByteArrayOutputStream(data.length);
		for (int i = 0; i < data.length; i++) {
			out.write(data[i]);
			if (data[i] == 20 && i + 1 < data.length) {
				int c = data[++i] & 0xff;
				if ((c & 0xe0) == 0xc0 && i + 1 < data.length) {
					c = ((c & 0x1f) << 6) | (data[++i] & 0x3f);
				}
				int pos = indexOf(EMOTION_POS_ARRAY, c);
				out.write(pos == -1 ? 0xff : emoCodeToIndex[pos]);
			}
		}
		return out.toByteArray();
	}

	private static String billdKey(int set, int pos) {
		return MD5.toMD5("billd" + set + "_" + pos).toUpperCase();
	}

	private static int billdPosition(int set, String key) {
		if (key == null) {
			return -1;
		}
		String k = key.replace("-", "");
		int slash = k.lastIndexOf('/');
		k = k.substring(slash + 1);
		for (int i = 0; i < BILLD_COUNT; i++) {
			if (billdKey(set, i).equalsIgnoreCase(k)) {
				return i;
			}
		}
		return -1;
	}

	public static int MD5ToPosition(String md5) { return billdPosition(1, md5); }
	public static int fileKeyToPosition(String fileKey) { return billdPosition(1, fileKey); }
	public static int billd2MD5ToPosition(String md5) { return billdPosition(2, md5); }
	public static int billd2FileKeyToPosition(String fileKey) { return billdPosition(2, fileKey); }
	public static String positionToMD5(int set, int pos) { return billdKey(set, pos); }

	private static int resource(String name) {
		Context c = BaseApplication.getContext();
		int id = c.getResources().getIdentifier(name, "drawable", c.getPackageName());
		return id != 0 ? id : c.getResources().getIdentifier("emo_placeholder", "drawable", c.getPackageName());
	}

	public static int billdPositionToResource(int pos) { return resource("billd1_" + pos); }
	public static int billd2PositionToResource(int pos) { return resource("billd2_" + pos); }
	public static int faceResource(int pos) { return resource("f" + pos); }

	/** text with each face shown as its picture, sized to the text. */
	public static SpannableString getEmoText(String text, float density, Context context, TextView view) {
		SpannableString sp = new SpannableString(text == null ? "" : text);
		int size = view != null ? (int) (view.getTextSize() * 1.2f) : (int) (20 * density);
		for (int i = 0; i + 1 < sp.length(); i++) {
			if (sp.charAt(i) == 20) {
				int pos = indexOf(EMOTION_POS_ARRAY, sp.charAt(i + 1));
				Drawable d = context.getResources().getDrawable(faceResource(pos == -1 ? 0 : pos));
				d.setBounds(0, 0, size, size);
				sp.setSpan(new ImageSpan(d), i, i + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				i++;
			}
		}
		return sp;
	}

	/** The line of the recent list: "nick: message" (nick left out when null), faces shown as pictures. */
	public static CharSequence toShownRecentEmoSpanMsg(Context context, float density, String nick, String msg, boolean sendFailed) {
		String text = (nick != null && nick.length() > 0 ? nick + ": " : "") + (msg == null ? "" : msg);
		return getEmoText(text, density, context, null);
	}
}
