package com.tencent.qqlite.struct;

import com.tencent.qqlite.utils.JumpAction;

/**
 * A banner of the conversation list, from the config items of group 8: its id, name and picture
 * url, and where a click on it leads (the item's text, the jump url, and what it asks for).
 */
public class PushBanner {
	public final int id;
	public final String name;
	public final String url;
	public String jumpUrl = "";
	public JumpAction jumpAction;

	public PushBanner(int id, String name, String url) {
		this.id = id;
		this.name = name;
		this.url = url;
	}

	/** Reads the item's text, its jump url; false when there is none. */
	public boolean parse(String data) {
		if (data == null) {
			return false;
		}
		jumpUrl = data.trim();
		return true;
	}
}
