package com.tencent.mobileqq.emoticonview;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.tencent.qqlite.service.message.EmoWindow;

import java.util.ArrayList;
import java.util.List;

/** A system face: in text the char 20 and the face's char (its code), shown as its picture. */
public class SystemAndEmojiEmoticonInfo extends EmoticonInfo {
	public static final int TYPE_SYSTEM = 1;
	public final int type;
	public final int code;

	public SystemAndEmojiEmoticonInfo(int type, int code) {
		this.type = type;
		this.code = code;
	}

	/** Every system face, in the order of their codes. */
	public static List getEmoticonList() {
		List list = new ArrayList();
		for (int i = 0; i < EmoWindow.FACE_COUNT; i++) {
			list.add(new SystemAndEmojiEmoticonInfo(TYPE_SYSTEM, EmoWindow.EMOTION_POS_ARRAY[i]));
		}
		return list;
	}

	/** The face as it stands in a message's text. */
	public String getCodeText() {
		return "\u0014" + (char) code;
	}

	@Override
	public Drawable getDrawable(Context context, float density) {
		return context.getResources().getDrawable(EmoWindow.faceResource(code));
	}
}
