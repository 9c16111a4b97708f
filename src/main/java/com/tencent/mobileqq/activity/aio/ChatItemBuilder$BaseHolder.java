package com.tencent.mobileqq.activity.aio;

import com.tencent.mobileqq.data.ChatMessage;

/** What a chat row keeps in its tag: the message it shows. */
public class ChatItemBuilder$BaseHolder {
	public ChatMessage message;
	public int position;
}
