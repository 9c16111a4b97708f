package com.tencent.mobileqq.emoticonview;

/** Takes the emoticon picked in an emoticon panel. */
public interface EmoticonCallback {
	void onEmoticonSelected(EmoticonInfo info);
}
