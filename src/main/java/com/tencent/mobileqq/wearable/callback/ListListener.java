package com.tencent.mobileqq.wearable.callback;

import java.util.List;

/**
 * Delivers an untyped list tagged with an int type, so callers must know the element type.
 */
public abstract class ListListener extends BaseListener {
	public abstract void onReceive(int type, List list);

	/** The message list as the message manager tells it. */
	public void onMessageList(int type, List list) {
		onReceive(type, list);
	}

	/** The name the chat's observer gives the hook; its onReceive hands on to it. */
	public void onListResult(int type, List list) {
	}
}
