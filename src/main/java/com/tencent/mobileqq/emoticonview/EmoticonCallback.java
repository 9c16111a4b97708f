package com.tencent.mobileqq.emoticonview;

/** Takes the emoticon picked in an emoticon panel. */
public interface EmoticonCallback {
	void onEmoticonSelected(EmoticonInfo info);

	/** A tap on an emoticon of the watch panel: it is the one picked. */
	default void onEmoticonClick(EmoticonInfo info) {
		onEmoticonSelected(info);
	}
}
