/*
 * Builds the chat row for a baby official notice message as one vertical LinearLayout that holds
 * two card variants: a text-only card and an image card with a text strip under it. The views are
 * created only when no recycled view is given and are kept in a Holder, so later binds only fill
 * in text, switch visibility and load the image. Each bind parses the message, reads its
 * PushComponent and shows the image card only when the component has a non-empty icon URL. A click
 * opens the notice detail page, but only when the network and the CmShow module are available, and
 * then submits a report.
 */
package com.tencent.mobileqq.activity.aio.item;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.image.URLDrawable;
import com.tencent.image.URLDrawableDownListener;
import com.tencent.image.URLImageView;
import com.tencent.mobileqq.activity.BaseChatPie;
import com.tencent.mobileqq.activity.aio.AIOUtils;
import com.tencent.mobileqq.activity.aio.BaseBubbleBuilder;
import com.tencent.mobileqq.activity.aio.BaseChatItemLayout;
import com.tencent.mobileqq.activity.aio.ChatItemBuilder;
import com.tencent.mobileqq.activity.aio.OnLongClickAndTouchListener;
import com.tencent.mobileqq.activity.aio.SessionInfo;
import com.tencent.mobileqq.activity.photo.chat.view.RoundedDrawable;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.mobileqq.baby.official.notice.model.BabyOfficialNoticeSingleDetailItem;
import com.tencent.mobileqq.baby.official.notice.view.BabyOfficialNoticeDetailActivity;
import com.tencent.mobileqq.data.ChatMessage;
import com.tencent.mobileqq.data.MessageForBabyOfficialNotice;
import com.tencent.mobileqq.notification.PushComponent;
import com.tencent.mobileqq.statistics.dc.DataReportUtils;
import com.tencent.qqlite.transfile.URLDrawableHelper;
import com.tencent.mobileqq.utils.NetworkUtil;
import com.tencent.mobileqq.utils.WatchSpecificSettings;
import com.tencent.mobileqq.utils.dialogutils.QQCustomMenuItem;
import com.tencent.mobileqq.widget.QQToast;
import com.tencent.qphone.base.util.QLog;
import com.tencent.qqlite.R;

public class BabyOfficialNoticeItemBuilder extends BaseBubbleBuilder {
    /**
     * Pixel sizes read once in the constructor. sideMargin and bottomMargin frame each card, and
     * topPadding is reused both above each card and as the vertical gap around its text lines.
     */
    private int sideMargin;
    private int topPadding;
    private int bottomMargin;
    private int textSidePadding;

    /**
     * Already in pixels, so getView applies them with COMPLEX_UNIT_PX to keep them from being
     * scaled a second time.
     */
    private int titleTextSize;
    private int subtitleTextSize;

    /**
     * Applied as the first two radius arguments of RoundedDrawable.setCornerRadius, with the other
     * two set to zero.
     */
    int iconCornerRadius;

    /**
     * Resolves every size before any bind, so getView does no dimension lookups; colors and
     * drawables are still read per created view.
     */
    public BabyOfficialNoticeItemBuilder(QQAppInterface app, BaseAdapter adapter,
                                         Context context, SessionInfo sessionInfo, BaseChatPie chatPie) {
        super(app, adapter, context, sessionInfo);
        topPadding = context.getResources().getDimensionPixelSize(R.dimen.notice_padding_top);
        textSidePadding = context.getResources().getDimensionPixelSize(R.dimen.notice_padding_side);
        bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.notice_margin_bottom);
        sideMargin = context.getResources().getDimensionPixelSize(R.dimen.notice_margin_side);

        subtitleTextSize = context.getResources().getDimensionPixelSize(R.dimen.notice_text_size);
        titleTextSize = context.getResources().getDimensionPixelSize(R.dimen.notice_title_size);

        iconCornerRadius = this.context.getResources().getDimensionPixelSize(R.dimen.notice_title_size);
    }

    /**
     * Nothing to prepare per item; all binding happens in getView.
     */
    @Override
    public void onPrepareItem(int pos, Context context, ChatMessage message) {
    }


    /**
     * Holder fields are filled only on the convertView == null path, so a recycled view relies on
     * its holder still pointing at the views built for it. The one constant view type from
     * getItemViewType guarantees that every recycled view contains both card variants.
     */
    @Override
    protected View getView(ChatMessage message, ViewHolder holder, View convertView, BaseChatItemLayout parent, OnLongClickAndTouchListener listener) {
        Holder h = (Holder) holder;
        Resources res = context.getResources();
        View result = convertView;
        //没有可以复用的view时，初始化所有子view，并设置相关属性

        if (convertView == null) {
            result = new LinearLayout(context);
            LinearLayout parentLayout = (LinearLayout) result;
            parentLayout.setOrientation(LinearLayout.VERTICAL);


            //纯文本形式的大卡片
            LinearLayout textLayout = new LinearLayout(context);
            textLayout.setOrientation(LinearLayout.VERTICAL);
            // The child is added before its params are read: addView gives it
            // LinearLayout.LayoutParams, which is what makes the cast below valid.
            parentLayout.addView(textLayout);
            //从子View中获取父ViewGroup的LayoutParams实例，并设置属性
            LinearLayout.LayoutParams textLayoutParams = (LinearLayout.LayoutParams) textLayout.getLayoutParams();
            textLayoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
            textLayoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            textLayoutParams.setMargins(sideMargin, topPadding, sideMargin, bottomMargin);
            textLayout.setBackground(res.getDrawable(R.drawable.notice_bubble_text_background));
            // Both cards start hidden; the binding step below makes exactly one of them visible.
            textLayout.setVisibility(View.GONE);
            h.textLayout = textLayout;

            TextView title = new TextView(context);
            title.setId(R.id.notice_title);
            title.setTextColor(res.getColor(R.color.black));
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
            h.textLayout.addView(title);
            LinearLayout.LayoutParams titleParams = (LinearLayout.LayoutParams) title.getLayoutParams();
            titleParams.setMargins(textSidePadding, topPadding, textSidePadding, 0);
            h.titleView = title;

            TextView content = new TextView(context);
            content.setId(R.id.notice_content);
            content.setTextColor(res.getColor(R.color.gray));
            content.setTextSize(TypedValue.COMPLEX_UNIT_PX, subtitleTextSize);
            // Content is capped at two lines with an end ellipsis in the text card, while the
            // image card's content is limited to one line.
            content.setMaxLines(2);
            content.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
            h.textLayout.addView(content);
            LinearLayout.LayoutParams contentParams = (LinearLayout.LayoutParams) content.getLayoutParams();
            contentParams.setMargins(textSidePadding, topPadding, textSidePadding, topPadding);
            h.contentView = content;


            //带图片的大卡片
            LinearLayout iconLayout = new LinearLayout(context);
            iconLayout.setOrientation(LinearLayout.VERTICAL);
            parentLayout.addView(iconLayout);

            LinearLayout.LayoutParams iconLayoutParams = (LinearLayout.LayoutParams) iconLayout.getLayoutParams();
            iconLayoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
            iconLayoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            iconLayoutParams.setMargins(sideMargin, topPadding, sideMargin, bottomMargin);
            iconLayout.setVisibility(View.GONE);
            h.iconLayout = iconLayout;

            URLImageView icon = new URLImageView(context);
            icon.setScaleType(ImageView.ScaleType.FIT_XY);
            // The image fills the width at a fixed height, and loadIcon requests the image at that
            // same height.
            LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) res.getDimensionPixelOffset(R.dimen.notice_image_height));
            iconParams.gravity = Gravity.CENTER_HORIZONTAL;
            h.iconLayout.addView(icon, iconParams);
            h.iconView = icon;

            LinearLayout iconAndText = new LinearLayout(context);
            iconAndText.setOrientation(LinearLayout.VERTICAL);
            iconLayout.addView(iconAndText);
            LinearLayout.LayoutParams textContainerParams = (LinearLayout.LayoutParams) iconAndText.getLayoutParams();
            textContainerParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
            textContainerParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            // This background sits only behind the title and content strip below the image, not
            // behind the image itself.
            iconAndText.setBackground(res.getDrawable(R.drawable.notice_bubble_icon_text_background));

            TextView iconTitle = new TextView(context);
            iconTitle.setId(R.id.notice_icon_title);
            iconTitle.setTextColor(res.getColor(R.color.black));
            iconTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
            iconAndText.addView(iconTitle);
            LinearLayout.LayoutParams iconTitleParams = (LinearLayout.LayoutParams) iconTitle.getLayoutParams();
            iconTitleParams.setMargins(textSidePadding, topPadding, textSidePadding, 0);
            h.iconTitleView = iconTitle;

            TextView iconContent = new TextView(context);
            iconContent.setId(R.id.notice_icon_content);
            iconContent.setTextColor(res.getColor(R.color.gray));
            iconContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, subtitleTextSize);
            iconContent.setSingleLine();
            iconContent.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
            iconAndText.addView(iconContent);
            LinearLayout.LayoutParams iconContentParams = (LinearLayout.LayoutParams) iconContent.getLayoutParams();
            iconContentParams.setMargins(textSidePadding, topPadding, textSidePadding, topPadding);
            h.iconContentView = iconContent;
        }

        MessageForBabyOfficialNotice babyOfficialNoticeMessage = (MessageForBabyOfficialNotice) message;
        // Parsed on every bind, recycled rows included, before the push component is read.
        babyOfficialNoticeMessage.parse();
        PushComponent component = babyOfficialNoticeMessage.babyOfficialNoticeMessage.getPushComponent();

        //根据通知类型显示不同UI
        if(TextUtils.isEmpty(component.getIconUrl())) {
            h.textLayout.setVisibility(View.VISIBLE);
            h.iconLayout.setVisibility(View.GONE);

            h.titleView.setText(component.getTitle());
            h.contentView.setText(component.getContentText());
        } else {
            // Both visibilities are set on every bind because a recycled view may still show the
            // other variant.
            h.textLayout.setVisibility(View.GONE);
            h.iconLayout.setVisibility(View.VISIBLE);

            h.iconTitleView.setText(component.getTitle());
            h.iconContentView.setText(component.getContentText());
            loadIcon(h.iconView, component.getIconUrl());

        }
        //响应长按和触摸事件
        result.setOnTouchListener(listener);
        result.setOnLongClickListener(listener);

        //响应点击事件
        result.setOnClickListener(clickListener);

        return result;
    }

    /**
     * Shows the image at once when the URL drawable already has content, and otherwise shows the
     * placeholder and waits for the download callback to swap in a rounded version.
     */
    private void loadIcon(URLImageView icon, String url) {
        final URLDrawable.URLDrawableOptions option = URLDrawable.URLDrawableOptions.obtain();
        // The placeholder is shown while loading, and the shared failed drawable is shown if
        // loading fails.
        option.mLoadingDrawable = context.getResources().getDrawable(R.drawable.notice_bubble_icon_background);
        option.mFailedDrawable = URLDrawableHelper.failedDrawable;
        int height = context.getResources().getDimensionPixelSize(R.dimen.notice_image_height);
        option.mRequestHeight = height;
        // The request width is the view's width at the moment of binding.
        option.mRequestWidth = icon.getWidth();
        option.mUseMemoryCache = true;
        final URLDrawable urlDrawable = URLDrawable.getDrawable(url, option);
        // A positive intrinsic width on the current drawable is taken to mean a real image is
        // present, so it is wrapped in a RoundedDrawable right away.
        if (urlDrawable.getCurrDrawable().getIntrinsicWidth() > 0) {
            Drawable drawable = RoundedDrawable.fromDrawable(urlDrawable.getCurrDrawable());
            // If fromDrawable returns something other than a RoundedDrawable, it is shown without
            // the crop and corner settings.
            if ((drawable instanceof RoundedDrawable)) {
                ((RoundedDrawable) drawable).setScaleType(ImageView.ScaleType.CENTER_CROP);
                ((RoundedDrawable) drawable).setCornerRadius(iconCornerRadius, iconCornerRadius, 0.0F, 0.0F);
            }
            icon.setImageDrawable(drawable);
        } else {
            // The URLDrawable itself is set first so its loading placeholder appears until the
            // download listener replaces it.
            icon.setImageDrawable(urlDrawable);
            // A fresh listener is set on every bind that takes this branch.
            icon.setURLDrawableDownListener(new URLDrawableDownListener() {
                @Override
                public void onLoadSuccessed(View view, URLDrawable drawable) {
                    if (QLog.isColorLevel()) {
                        QLog.d(ChatItemBuilder.TAG, 2, "onLoadSuccessed");
                    }
                    // Repeats the wrapping, crop and corner rounding of the immediate branch once
                    // the download has finished.
                    Drawable drawable1 = RoundedDrawable.fromDrawable(urlDrawable.getCurrDrawable());
                    if ((drawable1 instanceof RoundedDrawable)) {
                        ((RoundedDrawable) drawable1).setScaleType(ImageView.ScaleType.CENTER_CROP);
                        ((RoundedDrawable) drawable1).setCornerRadius(iconCornerRadius, iconCornerRadius, 0.0F, 0.0F);
                    }
                    icon.setImageDrawable(drawable1);
                }

                // Progress, failure, interruption and cancellation need no handling here.
                @Override
                public void onLoadProgressed(View view, URLDrawable drawable, int progress) {

                }

                @Override
                public void onLoadFailed(View view, URLDrawable drawable, Throwable cause) {

                }

                @Override
                public void onLoadInterrupted(View view, URLDrawable drawable, InterruptedException e) {

                }

                @Override
                public void onLoadCancelled(View view, URLDrawable drawable) {

                }
            });
        }
    }

    @Override
    protected String getSummary(ChatMessage message) {
        // Fixed summary text, the same for every notice whatever its content.
        return "发送了baby官方通知";
    }

    @Override
    protected ViewHolder createViewHolder() {
        // Returns the Holder subtype, which getView and the click listener cast to.
        return new Holder();
    }

    @Override
    public QQCustomMenuItem[] getMenuItems(View view) {
        // Offers no custom menu items for this row.
        return null;
    }

    @Override
    public int getItemViewType(ChatMessage message) {
        // All notices share one view type, whichever card they show.
        return 0;
    }


    /**
     * Keeps references to the views of both card variants, so a bind only switches visibility and
     * sets content without searching for views.
     */
    static class Holder extends BaseBubbleBuilder.ViewHolder {
        LinearLayout textLayout;
        TextView titleView;
        TextView contentView;


        LinearLayout iconLayout;
        TextView iconTitleView;
        TextView iconContentView;
        URLImageView iconView;
    }

    /**
     * 大卡片的点击事件，打开通知详情页并上报数据
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Rows without a holder on the clicked view are ignored.
            Holder holder = (Holder) AIOUtils.getHolder(v);
            if (holder == null) {
                return;
            }
            // Without a network connection, a short toast is shown and nothing is opened or
            // reported.
            if (!NetworkUtil.isNetworkAvailable(context)) {
                QQToast.makeText(context, R.string.click_forbidden_for_no_network, Toast.LENGTH_SHORT).show();
                return;
            }
            // The detail page opens only when WatchSpecificSettings reports the CmShow module as
            // available; otherwise the click ends silently.
            if (!WatchSpecificSettings.getInstance().isModuleAvailable("CmShow")) {
                //CmShow不可用时直接返回
                return;
            }
            //构造数据
            BabyOfficialNoticeSingleDetailItem item = new BabyOfficialNoticeSingleDetailItem();
            // Reads the component from the message stored in the clicked row's holder, which is
            // cast to this builder's message type.
            PushComponent component = ((MessageForBabyOfficialNotice) holder.message).babyOfficialNoticeMessage.getPushComponent();
            item.setContent(component.getContentText());
            item.setTitle(component.getTitle());
            item.setIconUrl(component.getIconUrl());
            //跳转到详情页
            Intent intent = new Intent(context, BabyOfficialNoticeDetailActivity.class);
            // The whole PushComponent is passed under the "data" key for the detail activity.
            intent.putExtra("data", component);
            // The report is submitted only after the detail activity is started, so a click that
            // fails the network or module check sends no report.
            context.startActivity(intent);
            //上报数据
            DataReportUtils.submitReport(app, DataReportUtils.buildBabyMessageReport().setOperation("exp_message").build(app));
        }
    };
}
