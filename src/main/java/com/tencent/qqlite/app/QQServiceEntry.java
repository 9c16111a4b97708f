package com.tencent.qqlite.app;

/** A conversation partner shown in a list of chats; its Tag marks the view that shows one. */
public class QQServiceEntry {
	/** What a list row's view stands for: the partner's uin, name and chat type. */
	public static class Tag {
		public String uin;
		public String name;
		public int type;
	}
}
