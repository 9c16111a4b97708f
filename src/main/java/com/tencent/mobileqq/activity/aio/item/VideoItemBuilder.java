/*
 * Builds the chat bubble for voice and video call records: it creates or reuses a text view, picks
 * the video or audio icon, tints icon and text by whether the message was sent or received, and
 * wires touch, long-click and the call click listener. The static startVideoChat, called from the
 * click listener or its permission callback, skips some sessions and message types, reports the
 * click, and posts a launch event to the call module if that module is registered. lastClickTime
 * and enabled are read and written directly by the listener.
 */
package com.tencent.mobileqq.activity.aio.item;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tencent.mobileqq.activity.aio.AIOUtils;
import com.tencent.mobileqq.activity.aio.BaseBubbleBuilder;

import com.tencent.mobileqq.activity.aio.BaseChatItemLayout;
import com.tencent.mobileqq.activity.aio.OnLongClickAndTouchListener;
import com.tencent.mobileqq.activity.aio.SessionInfo;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.mobileqq.bubble.BubbleInfo;
import com.tencent.mobileqq.data.ChatMessage;
import com.tencent.mobileqq.data.MessageForVideo;
import com.tencent.mobileqq.statistics.dc.DataReportUtils;
import com.tencent.mobileqq.utils.ContactUtils;
import com.tencent.mobileqq.utils.dialogutils.QQCustomMenu;
import com.tencent.mobileqq.utils.dialogutils.QQCustomMenuItem;
import com.tencent.module.IModule;
import com.tencent.module.event.Event;
import com.tencent.qqlite.R;

public class VideoItemBuilder extends BaseBubbleBuilder {
    /**
     * Minimum gap in milliseconds between accepted bubble taps; being static, it is the same for
     * every builder.
     */
    static long clickInterval = 1000;

    /**
     * When false, the click listener ignores every tap.
     */
    boolean enabled = true;

    /**
     * Time of the last accepted tap, written by the click listener; starting at 0 lets the first
     * tap through.
     */
    long lastClickTime = 0;

    /**
     * One listener per builder, shared by all bubble views it creates; the listener finds the
     * row's message from the tapped view.
     */
    private View.OnClickListener clickListener = new VideoItemBuilder$CallBubbleClickListener(this);

    public VideoItemBuilder(QQAppInterface app, BaseAdapter adapter,
                            Context context, SessionInfo sessionInfo) {
        super(app, adapter, context, sessionInfo);
    }

    @Override
    protected String getSummaryText(ChatMessage message) {
        return "发送了视频";
    }

    @Override
    protected View createContentView(ChatMessage message, BaseBubbleBuilder.ViewHolder vh, View convertView, BaseChatItemLayout chatLayout, OnLongClickAndTouchListener listener) {
        VideoItemBuilder$Holder holder = (VideoItemBuilder$Holder) vh;
        Resources res = context.getResources();

        View ret;
        TextView textView;
        // A recycled view is reused as is; only a new view gets its id, base colour, size and
        // gravity and is stored in the holder, so the steps below go through holder.textView.
        if (convertView != null) {
            ret = convertView;
        } else {
            textView = new TextView(context);
            textView.setId(R.id.bK);
            textView.setTextColor(res.getColorStateList(R.color.H));
            textView.setTextSize(0, res.getDimensionPixelOffset(R.dimen.aV));
            textView.setGravity(Gravity.CENTER_VERTICAL);
            holder.textView = textView;
            ret = textView;
        }

        MessageForVideo messageForVideo = (MessageForVideo) message;

        // Video messages get one icon, audio-only messages the other.
        int resid = messageForVideo.isVideo ? R.drawable.lD : R.drawable.lC;
        // Sent and received bubbles use different colours, and the same colour tints both the icon
        // and the text.
        if (message.isSend()) {
            setIconDrawable(holder.textView, resid, context.getResources().getColor(R.color.H));
            holder.textView.setTextColor(context.getResources().getColor(R.color.H));
        } else {
            setIconDrawable(holder.textView, resid, context.getResources().getColor(R.color.L));
            holder.textView.setTextColor(context.getResources().getColor(R.color.L));
        }

        holder.textView.setText(messageForVideo.text);

        // Touch and long-click go to the listener passed in, a plain tap to this builder's call
        // listener.
        ret.setOnTouchListener(listener);
        ret.setOnLongClickListener(listener);
        ret.setOnClickListener(clickListener);

        return ret;
    }

    /**
     * Puts the icon left of the text at a fixed height, with width kept in proportion: a 48x32
     * intrinsic icon at a height of 20 px gets width 20*48/32 = 30 px, with integer division
     * truncating. The drawable must report a non-zero intrinsic height.
     */
    private void setIconDrawable(TextView textView, int resid, int color) {
        Resources res = context.getResources();

        Drawable drawable = res.getDrawable(resid);
        int heightPx = res.getDimensionPixelOffset(R.dimen.ao);
        int widthPx = heightPx * drawable.getIntrinsicWidth() / drawable.getIntrinsicHeight();

        // A colour of 0 skips tinting and uses the drawable as loaded.
        if (color != 0) {
            // tint a private copy so the shared drawable keeps its colour
            drawable = drawable.getConstantState().newDrawable().mutate();
            // MULTIPLY scales each icon pixel by the colour, so white areas take the colour and
            // transparent areas stay transparent.
            drawable.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
        }

        // setCompoundDrawables uses the drawable's bounds as they are, so without this call the
        // icon would draw at zero size.
        drawable.setBounds(0, 0, widthPx, heightPx);
        textView.setCompoundDrawables(drawable, null, null, null);
        textView.setCompoundDrawablePadding(BaseChatItemLayout.drawablePadding);
    }

    /**
     * Left empty: call bubbles take no bubble-skin info.
     */
    @Override
    protected void bindBubbleInfo(BaseBubbleBuilder.ViewHolder holder, View view, ChatMessage message, BubbleInfo bubbleInfo) {

    }

    @Override
    protected void applyBubblePadding(View view, ChatMessage message) {
        // The same padding on all four sides, truncated from the dimension to whole pixels.
        int padding = (int) context.getResources().getDimension(R.dimen.X);
        view.setPadding(padding, padding, padding, padding);
    }

    @Override
    protected BaseBubbleBuilder.ViewHolder createViewHolder() {
        // Returns the holder type that createContentView casts its holder to, so the two must stay
        // in step.
        return new VideoItemBuilder$Holder(this);
    }

    /**
     * Returns without launching when the session's uinType is 1 and extInt is not 10, or when the
     * message type is 13. Otherwise it loads the friend's face bitmap and display name, sends a
     * click report named for audio or video and a send report, then posts event 2 to the call
     * module with context, uin, nick, bitmap and an audio-only flag. If the module is not
     * registered, the reports are still sent but no call starts.
     */
    static void startVideoChat(QQAppInterface app, Context context, MessageForVideo message, SessionInfo sessionInfo) {
        if ((sessionInfo.uinType == 1 && message.extInt != 10) || message.type == 13) {
            return;
        }

        Bitmap bitmap = AIOUtils.getFaceBitmap(app, message.frienduin);
        String nick = ContactUtils.getDisplayName(app, message.frienduin, message.istroop);

        if (!message.isVideo) {
            DataReportUtils.submitReport(app, DataReportUtils.buildAvOpsReport().setOpName("clk_aio_audio").build(app));
        } else {
            DataReportUtils.submitReport(app, DataReportUtils.buildAvOpsReport().setOpName("clk_aio_video").build(app));
        }

        // The flag is true for audio-only calls, the reverse of isVideo.
        DataReportUtils.reportAudioVideoSend(app, (!message.isVideo), "2");

        if (IModule.getModule("QCallAVChatting") != null) {
            Event.Params params = new Event.Params();
            params.put("context", context);
            params.put("uin", message.frienduin);
            params.put("nickName", nick);
            params.put("bitmap", bitmap);
            params.put("onlyAudio", !message.isVideo);
            IModule.post("module_event_type_qcallavchatting", 2, params);
        }
    }

    @Override
    public void onBubbleAction(int action, Context actionContext, ChatMessage message) {

    }

    /**
     * Fixed bubble type 3 for every call message, whatever its content.
     */
    @Override
    public int getBubbleType(ChatMessage message) {
        return 3;
    }

    @Override
    public QQCustomMenuItem[] getMenuItems(View view) {
        // Returns the items of a fresh menu that has nothing added to it.
        return new QQCustomMenu().getItems();
    }
}
