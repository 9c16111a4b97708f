package com.tencent.mobileqq.favorites.activity;

import android.content.Intent;
import android.view.View;

import com.tencent.mobileqq.data.FavoriteData;
import com.tencent.qqlite.app.BaseActivity;

/** A text favorite: its summary text, the whole text once the content is loaded; a tap opens it (TextActivity). */
public class TextItemViewHolder extends BaseItemViewHolder {
    public TextItemViewHolder(BaseActivity activity, ItemViewFactory factory) {
        super(activity, factory);
    }

    @Override
    protected void bindData(FavoriteData data) {
        super.bindData(data);
        String text = data.mCollectionContent != null && data.mCollectionContent.hasText ? data.mCollectionContent.textContent.text
                : data.mCollectionSummary != null && data.mCollectionSummary.hasText ? data.mCollectionSummary.textSummary.text : "";
        titleView.setText(text);
        titleView.setMaxLines(3);
        subtitleView.setVisibility(View.GONE);
        thumbView.setVisibility(View.GONE);
    }

    @Override
    protected Intent buildIntent() {
        Intent intent = new Intent(activity, TextActivity.class);
        putCommonExtras(intent);
        return intent;
    }
}
