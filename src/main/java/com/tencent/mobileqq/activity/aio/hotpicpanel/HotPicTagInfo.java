package com.tencent.mobileqq.activity.aio.hotpicpanel;

/** A group of hot pictures: its id and name. */
public class HotPicTagInfo {
	public final int tagId;
	public final String tagName;

	public HotPicTagInfo(int tagId, String tagName) {
		this.tagId = tagId;
		this.tagName = tagName;
	}
}
