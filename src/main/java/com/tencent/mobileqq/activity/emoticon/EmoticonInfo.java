package com.tencent.mobileqq.activity.emoticon;

/** The system faces: codes 0..sysEmoticonCount-1, one file name each (EmoticonNames). */
public class EmoticonInfo {
	public static final int sysEmoticonCount = EmoticonNames.names.length;
}
