package com.tencent.mobileqq.favorites.activity;

import android.content.Intent;
import android.view.View;

import com.tencent.mobileqq.data.FavoriteData;
import com.tencent.protofile.favorites.WeiyunCommonMessage$CollectionContent;
import com.tencent.protofile.favorites.WeiyunCommonMessage$Item;
import com.tencent.protofile.favorites.WeiyunCommonMessage$RichMediaSummary;
import com.tencent.protofile.favorites.WeiyunCommonMessage$Section;
import com.tencent.qqlite.app.BaseActivity;

/** A rich media favorite (an article): title, and its text or description or source; a tap opens the article (RichMediaActivity). */
public class RichMediaViewHolder extends BaseItemViewHolder {
    public RichMediaViewHolder(BaseActivity activity, ItemViewFactory factory) {
        super(activity, factory);
    }

    @Override
    protected void bindData(FavoriteData data) {
        super.bindData(data);
        WeiyunCommonMessage$RichMediaSummary s = data.mCollectionSummary != null && data.mCollectionSummary.hasRichMedia ? data.mCollectionSummary.richMediaSummary : null;
        String text = s == null ? "" : s.hasText ? s.text : s.desc.length() > 0 ? s.desc : s.source;
        WeiyunCommonMessage$CollectionContent c = data.mCollectionContent;
        if (c != null && c.hasRichMedia) {
            // the text items (type 1) of all sections
            StringBuilder b = new StringBuilder();
            for (WeiyunCommonMessage$Section section : c.richMediaContent.richMedia.sections)
                for (WeiyunCommonMessage$Item item : section.items) if (item.type == 1) b.append(item.textItem.text).append('\n');
            text = b.toString().trim();
        }
        titleView.setText(s == null ? "" : s.title);
        subtitleView.setText(text);
        thumbView.setVisibility(View.GONE);
    }

    @Override
    protected Intent buildIntent() {
        Intent intent = new Intent(activity, RichMediaActivity.class);
        putCommonExtras(intent);
        return intent;
    }
}
