package com.tencent.mobileqq.activity.aio.item;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableString;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tencent.mobileqq.activity.aio.AIOUtils;
import com.tencent.mobileqq.activity.aio.BaseBubbleBuilder;
import com.tencent.mobileqq.activity.aio.ChatItemBuilder$BaseHolder;
import com.tencent.mobileqq.activity.aio.MediaPlayerManager;
import com.tencent.mobileqq.activity.aio.BaseChatItemLayout;
import com.tencent.mobileqq.activity.aio.OnLongClickAndTouchListener;
import com.tencent.mobileqq.activity.aio.SessionInfo;
import com.tencent.mobileqq.activity.aio.photo.AIOGalleryActivity;
import com.tencent.mobileqq.data.ChatMessage;
import com.tencent.mobileqq.data.MessageForPic;
import com.tencent.qqlite.R;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.emoticonview.EmojiEmoticonInfo;
import com.tencent.qqlite.service.message.EmoWindow;

/**
 * The bubble of a text message (its faces drawn as their pictures), of a voice message (its length; a tap
 * plays it) and of a picture (a tap opens it in the gallery).
 */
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
		holder.text.setText(message.msgtype == MSG_TYPE_VOICE || message instanceof MessageForPic ? getSummaryText(message) : getShownText(message.msg, holder.text));
		convertView.setOnTouchListener(listener);
		convertView.setOnLongClickListener(listener);
		// a voice plays from its bubble, a picture opens in the gallery
		convertView.setOnClickListener(message.msgtype == MSG_TYPE_VOICE ? playListener : message instanceof MessageForPic ? galleryListener : null);
		return convertView;
	}

	@Override
	protected ViewHolder createViewHolder() {
		return new Holder();
	}

	/** A voice message: its bubble shows its length and plays it. */
	static final int MSG_TYPE_VOICE = -2002;

	final View.OnClickListener playListener = new View.OnClickListener() {
		public void onClick(View v) {
			ChatItemBuilder$BaseHolder holder = (ChatItemBuilder$BaseHolder) AIOUtils.getHolder(v);
			if (holder != null) {
				MediaPlayerManager.getInstance(app).play(holder.message);
			}
		}
	};

	final View.OnClickListener galleryListener = new View.OnClickListener() {
		public void onClick(View v) {
			ChatItemBuilder$BaseHolder holder = (ChatItemBuilder$BaseHolder) AIOUtils.getHolder(v);
			if (holder != null && context instanceof Activity) {
				AIOGalleryActivity.open((Activity) context, v, (MessageForPic) holder.message);
			}
		}
	};

	/** A text with its faces drawn as their pictures, as the phone chat draws them (ChatAdapter). */
	private CharSequence getShownText(String msg, TextView view) {
		float density = context.getResources().getDisplayMetrics().density;
		SpannableString sp = EmoWindow.getEmoText(msg, density, context, view);
		SpannableString faces = EmojiEmoticonInfo.getRealEmojiText(msg, sp, density, 30, context);
		return faces != null ? faces : msg;
	}

	@Override
	protected String getSummaryText(ChatMessage message) {
		if (message.msgtype == MSG_TYPE_VOICE) {
			return "((·)) " + (message.msgData == null ? "" : new String(message.msgData) + "\"");
		}
		if (message instanceof MessageForPic) {
			return context.getString(R.string.string_7f0c03f0);
		}
		return EmojiEmoticonInfo.getRealEmojiText(message.msg);
	}
}
