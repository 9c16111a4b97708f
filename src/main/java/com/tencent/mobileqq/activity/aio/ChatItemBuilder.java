package com.tencent.mobileqq.activity.aio;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.mobileqq.data.ChatMessage;
import com.tencent.mobileqq.utils.dialogutils.QQCustomMenuItem;

/** Makes the row of one kind of message in the chat list. */
public interface ChatItemBuilder {
	String TAG = "ChatItemBuilder";

	/** The row of message (position of count), made or reused from convertView. */
	View getView(int position, int count, ChatMessage message, View convertView, ViewGroup parent, OnLongClickAndTouchListener listener);

	/** The actions a long press on the row's view offers; null or empty for none. */
	QQCustomMenuItem[] getMenuItems(View view);

	/** One of the menu's actions (its id) was picked for message. */
	void onBubbleAction(int action, Context context, ChatMessage message);
}
