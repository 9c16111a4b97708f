/*
 * Pairs a system face id with its text. The text looks up the drawable through the phone resource
 * handler, and both the id and the text are sent through the account handler.
 */
package com.tencent.mobileqq.activity.emoticon;

import android.graphics.drawable.Drawable;

import com.tencent.mobileqq.wear.WearProtocolManager;

public class SystemEmoticon {
	public int faceId;
	public String text = "";

	public SystemEmoticon(int id, String faceText) {
		this.faceId = id;
		this.text = faceText;
	}

	public Drawable getDrawable(WearProtocolManager sWearProtocolManager) {
		return sWearProtocolManager.getPhoneResHandler().getDrawable(this.text);
	}

	public void sendEmoticon(WearProtocolManager sWearProtocolManager,
			String fromUin, String uinNick, int toUinType) {
		sWearProtocolManager.getAccountHandler().sendSystemEmoticon(fromUin, uinNick, toUinType,
				this.faceId, this.text);
	}

	public static final String toEmoticonString(int main) {
		// Valid codes run from 0 to sysEmoticonCount - 1. The result is the fixed lead char '\024'
		// followed by the code as a char.
		if ((main < 0) || (main >= EmoticonInfo.sysEmoticonCount)) {
			throw new IllegalArgumentException("invaid sys emotcation code: "
					+ main);
		}
		return String.valueOf(new char[] { '\024', (char) main });
	}
}
