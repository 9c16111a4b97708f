package com.tencent.mobileqq.favorites.activity;

import android.content.Intent;
import android.view.View;

import com.tencent.mobileqq.data.FavoriteData;
import com.tencent.qqlite.R;
import com.tencent.qqlite.app.BaseActivity;

/** A favorite of a type this version can't show: a note that it is not supported. */
public class UnknownItemViewHolder extends BaseItemViewHolder {
    public UnknownItemViewHolder(BaseActivity activity, ItemViewFactory factory) {
        super(activity, factory);
    }

    @Override
    protected void bindData(FavoriteData data) {
        super.bindData(data);
        titleView.setText(R.string.favorite_unknown_type);
        subtitleView.setVisibility(View.GONE);
        thumbView.setVisibility(View.GONE);
    }

    @Override
    protected Intent buildIntent() {
        return null;
    }
}
