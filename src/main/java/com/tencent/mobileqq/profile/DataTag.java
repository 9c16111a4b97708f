package com.tencent.mobileqq.profile;

/** The tag of a profile button: what a click on it does (type) and what it acts on (data). */
public class DataTag {
	public int type;
	public Object data;

	public DataTag(int type, Object data) {
		this.type = type;
		this.data = data;
	}
}
