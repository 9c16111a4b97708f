/*
 * Turns each DataMessage in the list shared with AIOActivity into one of four row kinds.
 * getItemViewType chooses the kind from msgType, and getView builds it, keeping holder objects as
 * view tags. The -1 row carries reply buttons whose clicks come back to onClick. That opens the
 * emoticon picker or, while audioLaunched is false, the audio activity for a result. Text rows
 * store their EmoticonText on the message view so ScrapRecycleListener can release it when the row
 * is recycled.
 */
package com.tencent.mobileqq.aio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.image.URLDrawable;
import com.tencent.image.URLImageView;
import com.tencent.mobileqq.activity.AudioActivity;
import com.tencent.mobileqq.activity.EmoCategoryActivity;
import com.tencent.mobileqq.text.EmoticonText;
import com.tencent.qqlite.R;
import com.tencent.qqwearservice.log.LogHelper;
import com.tencent.qqwearservice.protocols.data.DataMessage;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

/**
 * Binds messages, which it shares with AIOActivity. Changes made there show after
 * notifyDataSetChanged.
 */
public class AIOListAdapter extends BaseAdapter implements View.OnClickListener {
    private AIOActivity activity = null;
    private List messages = null;
    private LayoutInflater inflater = null;
    /**
     * Conversation ids passed to both reply activities; an empty selfUin turns both reply buttons
     * into no-ops.
     */
    private String selfUin = "";
    private String peerUin = "";
    private int peerUinType = 0;
    /**
     * Set when the audio activity is launched and never cleared in this class, so later voice taps
     * do nothing until other code resets it.
     */
    public boolean audioLaunched = false;

    /**
     * messages is kept by reference, so rows change only through AIOActivity's edits followed by
     * notifyDataSetChanged.
     */
    public AIOListAdapter(AIOActivity activity, List messages, String uin, String peerUin, int peerUinType) {
        LogHelper.debug("spooner", 4, "AIOListAdapter uin=" + uin);
        this.activity = activity;
        this.messages = messages;
        inflater = LayoutInflater.from(activity);
        this.selfUin = uin;
        this.peerUin =  peerUin;
        this.peerUinType =  peerUinType;
    }


    /**
     * Casts the element to DataMessage, so a position outside the list or an element of another
     * type makes this throw.
     */
    public DataMessage getMessage(int position) {
        return (DataMessage) messages.get(position);
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return getMessage(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they shift whenever older messages are prepended to the
        // shared list.
        return position;
    }



    /**
     * ListView needs every value getItemViewType returns, 0 to 3 here, to be below this count.
     */
    @Override
    public int getViewTypeCount() {
        return 4;
    }

    /**
     * msgType -1 maps to 0 (reply buttons), -2 to 2 (empty row), 1 to 3 (market face picture), and
     * any other value to 1 (text bubble). For example, msgType 0, as used by SendMessageObserver,
     * gives 1.
     */
    @Override
    public int getItemViewType(int position) {
        int type = 1;
        if (getMessage(position).msgType == -1) {
            type = 0;
        } else if (getMessage(position).msgType == -2) {
            type = 2;
        } else if (getMessage(position).msgType == 1) {
            type = 3;
        }
        return type;
    }

    /**
     * Opens EmoCategoryActivity with the conversation ids and showSuccessPrompt false; does
     * nothing when selfUin is empty.
     */
    private void startEmojiActivity(DataMessage message) {
        LogHelper.debug("spooner", 4, "onclick reply_voice startEmojiActivity selfUin=" + selfUin +" peerUin=" + peerUin);
        if (!TextUtils.isEmpty(selfUin)) {
            Bundle mBundle = new Bundle();
            Intent mIntent = new Intent(activity, EmoCategoryActivity.class);
            mBundle.putString("selfUin", selfUin);
            mBundle.putString("peerUin", peerUin);
            mBundle.putInt("peerUinType", peerUinType);
            mBundle.putBoolean("showSuccessPrompt", false);
            mIntent.putExtras(mBundle);
            activity.startActivity(mIntent);
        }
    }

    /**
     * Same extras as the emoji picker, but started for result with request code 100, and only
     * while audioLaunched is false. The flag is set before the start, so a second tap is ignored.
     */
    private void startAudioActivity(DataMessage message) {
        LogHelper.debug("spooner", 4, "onclick reply_voice startAudioActivity selfUin=" + selfUin +" peerUin=" + peerUin);
        if (!TextUtils.isEmpty(selfUin)) {
            if (!audioLaunched) {
                Intent intent = new Intent(activity, AudioActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("selfUin", selfUin);
                bundle.putString("peerUin", peerUin);
                bundle.putInt("peerUinType", peerUinType);
                bundle.putBoolean("showSuccessPrompt", false);
                intent.putExtras(bundle);
                audioLaunched= true;
                activity.startActivityForResult(intent, 100);
            }
        }
    }

    /**
     * The clicked button's tag is the DataMessage set in getView. Routing uses only the view id,
     * so any other id falls through without action.
     */
    @Override
    public void onClick(View view) {
        DataMessage message = (DataMessage) view.getTag();
        switch (view.getId()) {
            case R.id.reply_emoji:
                LogHelper.debug("spooner", 4, "onclick reply_emoji");
                startEmojiActivity(message);
                break;
            case R.id.reply_voice:
                LogHelper.debug("spooner", 4, "onclick reply_voice");
                startAudioActivity(message);
                break;
            default:
                break;
        }
    }

    /**
     * Each branch inflates a view and tags a holder only when convertView is null. A recycled view
     * reuses its holder, and getItemViewType keeps the tag type matching the branch.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DataMessage data = getMessage(position);
        int type = getItemViewType(position);
        if (type == 0) {
            if (convertView == null) {
                OperationHolder holder = new OperationHolder(this);
                convertView = inflater.inflate(R.layout.list_item_operation, null);
                holder.replyEmojiButton = (ImageButton) convertView.findViewById(R.id.reply_emoji);
                holder.replyEmojiButton.setOnClickListener(this);
                // Button tags are set only at inflation, so a recycled operation row keeps the
                // DataMessage it was first built for.
                holder.replyEmojiButton.setTag(data);
                holder.replyVoiceButton = (ImageButton) convertView.findViewById(R.id.reply_voice);
                holder.replyVoiceButton.setOnClickListener(this);
                holder.replyVoiceButton.setTag(data);
                convertView.setTag(holder);
            } else {
                OperationHolder holder = (OperationHolder) convertView.getTag();
            }
        } else if (type == 2) {
            if (convertView == null) {
                MessageHolder holder = new MessageHolder(this);
                convertView = inflater.inflate(R.layout.list_item_temp, null);
                convertView.setTag(holder);
            } else {
                MessageHolder holder = (MessageHolder) convertView.getTag();
            }
        } else if (type == 3) {
            MarketFaceHolder holder;
            if (convertView == null) {
                holder = new MarketFaceHolder(this);
                convertView = inflater.inflate(R.layout.list_item_message_market_face, null);
                holder.imageView = (URLImageView) convertView.findViewById(R.id.msg);
                holder.nickNameView = (TextView) convertView.findViewById(R.id.nick_name);
                convertView.setTag(holder);
            } else {
                holder = (MarketFaceHolder) convertView.getTag();
            }
            // Alignment is set again on every bind because a recycled view may carry the other
            // side's rules. isSend 0 aligns left and any other value aligns right. addRule with -1
            // is the same as RelativeLayout.TRUE.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.imageView.getLayoutParams();
            if (data.isSend == 0) {
                params.leftMargin = 0;
                params.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
            } else {
                params.rightMargin = 0;
                params.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
            }
            // 设置显示  昵称

            if (data.uinType == 3000
                    || data.uinType == 1) {
                // Reached only for uinType 3000 or 1. The nickname shows for received messages and
                // is hidden for sent ones, and the else below hides it for every other uinType.
                RelativeLayout.LayoutParams nickParams = (RelativeLayout.LayoutParams) holder.nickNameView.getLayoutParams();
                if (data.isSend == 0) {
                    nickParams.leftMargin = 0;
                    nickParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    nickParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
                    holder.nickNameView.setLayoutParams(nickParams);
                    holder.nickNameView.setText(data.nickName);
                    holder.nickNameView.setVisibility(View.VISIBLE);
                } else {
                    nickParams.rightMargin = 0;
                    nickParams.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    nickParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
                    holder.nickNameView.setVisibility(View.GONE);
                }
            } else {
                holder.nickNameView.setVisibility(View.GONE);
            }
            holder.imageView.setLayoutParams(params);
            // 加载表情图片

            URL url = null;
            try {
                // A custom emotion_pic URL is built from eId and epId joined by '&'. If the
                // constructor throws MalformedURLException, the exception is ignored and url stays
                // null.
                url = new URL("emotion_pic", data.eId + "&" + data.epId, "emoji");
            } catch (MalformedURLException e) {

            }
            // The drawable is built from the URL plus the aio_face_default and emoji_fail
            // resources. It is set on every bind, replacing whatever a recycled row showed.
            URLDrawable emojiDrawable = URLDrawable.getDrawable(url,activity.getResources().getDrawable(R.drawable.aio_face_default), activity.getResources().getDrawable(R.drawable.emoji_fail), true);
            holder.imageView.setImageDrawable(emojiDrawable);
        } else {
            MessageHolder holder;
            if (convertView == null) {
                holder = new MessageHolder(this);
                convertView = inflater.inflate(R.layout.list_item_message, null);
                holder.msgTextView = (TextView) convertView.findViewById(R.id.msg);
                holder.markView = (TextView) convertView.findViewById(R.id.an_nick_mark);
                holder.nickNameView = (TextView) convertView.findViewById(R.id.nick_name);
                holder.nickLayout = (View) convertView.findViewById(R.id.nick_layout);
                convertView.setTag(holder);
            } else {
                holder = (MessageHolder) convertView.getTag();
            }
            // The mark is hidden first on each bind and turned on again only when an_nick is
            // present, so recycled rows don't keep it.
            holder.markView.setVisibility(View.GONE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.msgTextView.getLayoutParams();
            // Received messages get a 20-pixel left margin, black text and the friend bubble. Sent
            // ones get a 20-pixel right margin, white text and the user bubble.
            if (data.isSend == 0) {
                params.leftMargin = 20;
                params.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
                holder.msgTextView.setTextColor(0xFF000000);
                holder.msgTextView.setBackgroundResource(R.drawable.aio_friend_bubble_nor);
            } else {
                params.rightMargin = 20;
                params.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
                holder.msgTextView.setTextColor(0xFFFFFFFF);
                holder.msgTextView.setBackgroundResource(R.drawable.aio_user_bubble_nor);
            }
            // 设置是否显示 发送人
            if (data.uinType == 3000
                    || data.uinType == 1) {
                RelativeLayout.LayoutParams nickParams = (RelativeLayout.LayoutParams) holder.nickLayout.getLayoutParams();
                if (data.isSend == 0) {
                    nickParams.leftMargin = 20;
                    nickParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    nickParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
                    holder.nickLayout.setLayoutParams(nickParams);
                    holder.nickNameView.setVisibility(View.VISIBLE);
                    // an_nick takes precedence over nickName and is the only case that shows the
                    // mark view.
                    if (!TextUtils.isEmpty(data.an_nick)) {
                        holder.nickNameView.setText(data.an_nick);
                        holder.markView.setVisibility(View.VISIBLE);
                    } else {
                        holder.nickNameView.setText(data.nickName);
                    }
                } else {
                    nickParams.rightMargin = 20;
                    nickParams.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    nickParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
                    holder.nickNameView.setVisibility(View.GONE);
                }
            } else {
                holder.nickNameView.setVisibility(View.GONE);
            }
            holder.msgTextView.setLayoutParams(params);
            CharSequence msgText = data.msg;
            // The EmoticonText is also kept as the view's tag, so ScrapRecycleListener can release
            // it when the row is scrapped.
            EmoticonText spannableString = new EmoticonText(holder.msgTextView, msgText.toString(), 3);
            holder.msgTextView.setText(spannableString);
            holder.msgTextView.setTag(spannableString);
            // Read right after setText and used only for the debug log below.
            int line= holder.msgTextView.getLineCount();
            LogHelper.debug("spooner", 4, "msg= " + data.msg + " isSend=" + data.isSend+" uin="+data.senderUin+" lines="+line);
        }
        return convertView;
    }

}
