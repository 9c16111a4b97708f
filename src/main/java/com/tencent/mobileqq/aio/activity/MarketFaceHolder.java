/*
 * Holds the nickname and picture views of a market-face row, stored as the row's tag by
 * AIOListAdapter.getView.
 */
package com.tencent.mobileqq.aio.activity;

import android.widget.TextView;

import com.tencent.image.URLImageView;

class MarketFaceHolder {
    public TextView nickNameView;
    public URLImageView imageView;
    final AIOListAdapter adapter;

    MarketFaceHolder(AIOListAdapter adapter) {
        this.adapter = adapter;
    }
}
