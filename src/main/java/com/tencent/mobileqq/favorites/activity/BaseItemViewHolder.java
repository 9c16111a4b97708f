package com.tencent.mobileqq.favorites.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.mobileqq.data.FavoriteData;
import com.tencent.mobileqq.favorites.FavoriteService$EventListener;
import com.tencent.mobileqq.favorites.util.Util;
import com.tencent.protofile.favorites.WeiyunCommonMessage$CollectionContent;
import com.tencent.qqlite.R;
import com.tencent.qqlite.app.BaseActivity;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.utils.TimeFormatterUtils;
import com.tencent.qqlite.widget.ShaderAnimLayout;
import com.tencent.widget.ActionSheet;

import unnamed.ActionSheetClickListener;
import unnamed.DismissSelectionListener;
import unnamed.ItemViewHandler;

/**
 * One row of the favorites list for one item: the author and time on top, the type's own part
 * below, and a delete button that slides out (onSlide); a long press offers the delete too. A tap
 * opens the intent of the type.
 */
public abstract class BaseItemViewHolder implements View.OnClickListener, View.OnLongClickListener {
    public final BaseActivity activity;
    protected final ItemViewFactory factory;
    public final QQAppInterface app;
    public FavoriteData data;
    public View rootView, itemView, actionButtonArea;
    protected ImageView coverView, thumbView;
    /** The mark of an item held only on the device (status 3). */
    public ImageView iconView;
    protected TextView headerView, infoView, titleView, subtitleView;
    protected ShaderAnimLayout shaderLayout;
    protected Button actionButton;
    /** Shows new data of the item on the main thread (message 1). */
    public final Handler handler = new ItemViewHandler(this);

    public BaseItemViewHolder(BaseActivity activity, ItemViewFactory factory) {
        this.activity = activity;
        this.factory = factory;
        this.app = activity.app;
    }

    /** The row of the type; by default the one of createView(). */
    protected View inflateLayout() {
        return createView();
    }

    /** The row of the type; this one has a title and a subtitle beside the thumbnail. */
    protected View createView() {
        View layout = activity.getLayoutInflater().inflate(R.layout.qfav_item_text, null);
        coverView = (ImageView) layout.findViewById(R.id.qfav_item_cover);
        headerView = (TextView) layout.findViewById(R.id.qfav_item_header);
        infoView = (TextView) layout.findViewById(R.id.qfav_item_info);
        thumbView = (ImageView) layout.findViewById(R.id.qfav_item_thumb);
        iconView = (ImageView) layout.findViewById(R.id.qfav_item_icon);
        titleView = (TextView) layout.findViewById(R.id.qfav_item_title);
        subtitleView = (TextView) layout.findViewById(R.id.qfav_item_subtitle);
        actionButtonArea = layout.findViewById(R.id.qfav_item_action_area);
        shaderLayout = (ShaderAnimLayout) layout.findViewById(R.id.qfav_item_shader);
        actionButton = (Button) layout.findViewById(R.id.qfav_item_action);
        return layout;
    }

    public View createView(FavoriteData data, ViewGroup parent) {
        rootView = itemView = inflateLayout();
        rootView.setTag(this);
        rootView.setOnClickListener(this);
        rootView.setOnLongClickListener(this);
        if (thumbView != null) thumbView.setOnClickListener(this);
        if (actionButton != null) actionButton.setOnClickListener(this);
        show(data);
        return rootView;
    }

    public View rebind(View view, FavoriteData data) {
        if (shaderLayout != null) shaderLayout.hide();
        show(data);
        return view;
    }

    /** New data of the shown item (an upload or a download of the service ended): shown through the holder's handler. */
    public void setData(FavoriteData data) {
        this.data = data;
        handler.sendEmptyMessage(1);
    }

    private void show(FavoriteData data) {
        this.data = data;
        bindData(data);
        if (actionButtonArea instanceof ViewGroup) adjustHeight((ViewGroup) actionButtonArea, itemView);
    }

    /** Author (or source) and collect time; the local-only mark while the server lacks the item. */
    protected void bindData(FavoriteData data) {
        String author = Util.getAuthorDisplayName(app, data.mAuthorType, data.mAuthorNumId, data.mAuthorStrId, data.mAuthorGroupId, data.mAuthorGroupName);
        if (headerView != null) headerView.setText(TextUtils.isEmpty(author) ? "" : author);
        if (infoView != null) infoView.setText(TimeFormatterUtils.formatTime(data.mCollectTime));
        if (iconView != null) iconView.setVisibility(data.mStatus == 3 ? View.VISIBLE : View.GONE);
    }

    /** Sizes the delete button area to the row; the text layout sizes itself. */
    protected void adjustHeight(ViewGroup buttonArea, View itemView) {
        buttonArea.setMinimumHeight(itemView.getMinimumHeight());
    }

    /** The screen that a tap on the row opens; null when there is none. */
    protected Intent buildIntent() {
        return getClickIntent();
    }

    /** The screen that a tap on the row opens, for rows that name it so; none by default. */
    protected Intent getClickIntent() {
        return null;
    }

    protected void putCommonExtras(Intent intent) {
        intent.putExtra("_id", data.getId());
        intent.putExtra("uuid", data.mUuid);
        intent.putExtra("type", data.mType);
    }

    /** The picture at path in the thumbnail, else the default picture (none for 0). */
    protected void loadThumb(String path, int size, int defaultRes, int loadingRes) {
        if (thumbView == null) return;
        Bitmap bitmap = TextUtils.isEmpty(path) ? null : factory.loadBitmap(path, size);
        if (bitmap != null) thumbView.setImageBitmap(bitmap);
        else if (defaultRes != 0) thumbView.setImageResource(TextUtils.isEmpty(path) ? defaultRes : loadingRes);
        else thumbView.setImageDrawable(null);
    }

    /** Shows the item's data again. */
    public void updateView() {
        if (data != null) show(data);
    }

    public void updateContent(boolean success, long id, WeiyunCommonMessage$CollectionContent content) {
        if (success && data != null && data.getId() == id) {
            data.mCollectionContent = content;
            setData(data);
        }
    }

    /** The service's events for this item (FavoriteService$EventListener codes): a picture or the content arrived. */
    public void dispatchMessage(int command, Object... params) {
        if (data == null) return;
        if (command == FavoriteService$EventListener.EVENT_FileDownloaded) setData(data);
        else if (command == FavoriteService$EventListener.EVENT_ItemUploaded) setData((FavoriteData) params[1]);
        else if (command == FavoriteService$EventListener.EVENT_ContentDownloaded) updateContent(true, data.getId(), (WeiyunCommonMessage$CollectionContent) params[2]);
    }

    public void onSlide() {
        if (shaderLayout != null) shaderLayout.show();
    }

    public void onSlideRelease() {
        if (shaderLayout != null) shaderLayout.hide();
    }

    /** A long press offers to delete the item; the row stays marked while the sheet shows. */
    public boolean onLongClick(View v) {
        ActionSheet sheet = ActionSheet.create(activity);
        sheet.addButton(R.string.favorite_delete, ActionSheet.BUTTON_RED);
        sheet.addCancelButton(R.string.cancel);
        sheet.setOnButtonClickListener(new ActionSheetClickListener(this, sheet));
        sheet.setOnDismissListener(new DismissSelectionListener(this));
        itemView.setSelected(true);
        sheet.show();
        return true;
    }

    public void onClick(View v) {
        if (v == actionButton) {
            shaderLayout.hide();
            app.getFavoriteService().removeFavorite(data.getId());
            return;
        }
        Intent intent = buildIntent();
        if (intent != null) activity.startActivity(intent);
        if (factory.itemClickCallback != null) factory.itemClickCallback.onItemClick();
    }
}
