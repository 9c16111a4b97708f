package com.tencent.mobileqq.activity.aio;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tencent.mobileqq.bubble.BubbleInfo;
import com.tencent.mobileqq.data.ChatMessage;
import com.tencent.mobileqq.utils.ContactUtils;
import com.tencent.mobileqq.utils.dialogutils.QQCustomMenuItem;
import com.tencent.qqlite.app.QQAppInterface;

/**
 * Makes the rows whose content sits in a bubble (BaseChatItemLayout): the face and, in troop and
 * discussion chats, the name of the sender, the bubble's colours; the subclass makes the content.
 */
public abstract class BaseBubbleBuilder implements ChatItemBuilder {
	/** What a bubble row keeps: its layout and the content view that the builder made. */
	public static class ViewHolder extends ChatItemBuilder$BaseHolder {
		public BaseChatItemLayout layout;
		public View content;
		public Class builder;
	}

	public final QQAppInterface app;
	public final BaseAdapter adapter;
	public final Context context;
	public final SessionInfo sessionInfo;

	public BaseBubbleBuilder(QQAppInterface app, BaseAdapter adapter, Context context, SessionInfo sessionInfo) {
		this.app = app;
		this.adapter = adapter;
		this.context = context;
		this.sessionInfo = sessionInfo;
	}

	public View getView(int position, int count, ChatMessage message, View convertView, ViewGroup parent, OnLongClickAndTouchListener listener) {
		ViewHolder holder = convertView == null ? null : (ViewHolder) convertView.getTag();
		BaseChatItemLayout layout;
		if (holder == null || holder.builder != getClass()) {
			layout = new BaseChatItemLayout(context);
			holder = createViewHolder();
			holder.layout = layout;
			holder.builder = getClass();
			layout.setTag(holder);
		} else {
			layout = holder.layout;
		}
		holder.message = message;
		holder.position = position;
		onPrepareItem(position, context, message);
		View content = createContentView(message, holder, holder.content, layout, listener);
		holder.content = content;
		layout.setContentView(content);
		boolean group = message.istroop == 1 || message.istroop == 3000;
		layout.setSend(message.isSend(), group && !message.isSend() ? ContactUtils.getDisplayName(app, message.senderuin) : null);
		Bitmap face = AIOUtils.getFaceBitmap(app, message.isSend() ? app.getCurrentAccountUin() : message.senderuin);
		if (face != null) {
			layout.faceView.setImageBitmap(face);
		} else {
			layout.faceView.setImageDrawable(null);
		}
		bindBubbleInfo(holder, content, message, getBubbleInfo(message));
		applyBubblePadding(content, message);
		return layout;
	}

	/** The bubble of the message; the plain one. */
	protected BubbleInfo getBubbleInfo(ChatMessage message) {
		return BubbleInfo.DEFAULT;
	}

	/** Makes (or fills the reused) content view of message; a builder writes it under one of the two names. */
	protected View createContentView(ChatMessage message, ViewHolder holder, View convertView, BaseChatItemLayout layout,
			OnLongClickAndTouchListener listener) {
		return getView(message, holder, convertView, layout, listener);
	}

	protected View getView(ChatMessage message, ViewHolder holder, View convertView, BaseChatItemLayout layout,
			OnLongClickAndTouchListener listener) {
		return createContentView(message, holder, convertView, layout, listener);
	}

	protected abstract ViewHolder createViewHolder();

	/** What the message is, in a line (lists, notifications); under one of the two names. */
	protected String getSummaryText(ChatMessage message) {
		return getSummary(message);
	}

	protected String getSummary(ChatMessage message) {
		return getSummaryText(message);
	}

	/** Before the row of pos is made. */
	public void onPrepareItem(int pos, Context context, ChatMessage message) {
	}

	/** Colours the bubble by who sent the message. */
	protected void bindBubbleInfo(ViewHolder holder, View view, ChatMessage message, BubbleInfo bubbleInfo) {
		view.setBackgroundColor(message.isSend() ? bubbleInfo.sendColor : bubbleInfo.receiveColor);
	}

	protected void applyBubblePadding(View view, ChatMessage message) {
		int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
		view.setPadding(pad, pad, pad, pad);
	}

	/** The kind of bubble (for the list's view types). */
	public int getBubbleType(ChatMessage message) {
		return getItemViewType(message);
	}

	public int getItemViewType(ChatMessage message) {
		return 0;
	}

	public void onBubbleAction(int action, Context actionContext, ChatMessage message) {
	}

	public QQCustomMenuItem[] getMenuItems(View view) {
		return null;
	}
}
