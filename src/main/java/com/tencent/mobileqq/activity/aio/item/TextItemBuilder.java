package com.tencent.mobileqq.activity.aio.item;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tencent.mobileqq.activity.aio.BaseBubbleBuilder;
import com.tencent.mobileqq.activity.aio.BaseChatItemLayout;
import com.tencent.mobileqq.activity.aio.OnLongClickAndTouchListener;
import com.tencent.mobileqq.activity.aio.SessionInfo;
import com.tencent.mobileqq.data.ChatMessage;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.emoticonview.EmojiEmoticonInfo;

/** The bubble of a text message (its faces written as text). */
public class TextItemBuilder extends BaseBubbleBuilder {
	public TextItemBuilder(QQAppInterface app, BaseAdapter adapter, Context context, SessionInfo sessionInfo) {
		super(app, adapter, context, sessionInfo);
	}

	static class Holder extends ViewHolder {
		TextView text;
	}

	@Override
	protected View createContentView(ChatMessage message, ViewHolder vh, View convertView, BaseChatItemLayout layout,
			OnLongClickAndTouchListener listener) {
		Holder holder = (Holder) vh;
		if (convertView == null) {
			holder.text = new TextView(context);
			holder.text.setTextColor(0xffffffff);
			convertView = holder.text;
		}
		holder.text.setText(getSummaryText(message));
		convertView.setOnTouchListener(listener);
		convertView.setOnLongClickListener(listener);
		return convertView;
	}

	@Override
	protected ViewHolder createViewHolder() {
		return new Holder();
	}

	@Override
	protected String getSummaryText(ChatMessage message) {
		return EmojiEmoticonInfo.getRealEmojiText(message.msg);
	}
}
