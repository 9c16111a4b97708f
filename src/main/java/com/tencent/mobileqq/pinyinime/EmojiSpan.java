package com.tencent.mobileqq.pinyinime;

import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import com.tencent.mobileqq.emoticonview.SystemAndEmojiEmoticonInfo;
import com.tencent.qphone.base.util.BaseApplication;

/** A face in the typed text: its picture, size px a side, over the characters start to end of the text. */
public class EmojiSpan extends ImageSpan {
	private final int start, end;
	public final int type, code;

	public EmojiSpan(int type, int code, int size, int start, int end) {
		super(face(code, size));
		this.type = type;
		this.code = code;
		this.start = start;
		this.end = end;
	}

	private static Drawable face(int code, int size) {
		Drawable d = new SystemAndEmojiEmoticonInfo(SystemAndEmojiEmoticonInfo.TYPE_SYSTEM, code).getDrawable(BaseApplication.getContext(), 1);
		d.setBounds(0, 0, size, size);
		return d;
	}

	public int getStart() {
		return start;
	}

	public int getEnd() {
		return end;
	}
}
