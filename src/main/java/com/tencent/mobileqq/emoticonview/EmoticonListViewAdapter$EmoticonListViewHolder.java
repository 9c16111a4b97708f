/*
 * Holds the image views of one list row so a recycled row can be rebound without repeated view
 * lookups, plus the adapter that created it.
 */
package com.tencent.mobileqq.emoticonview;

import com.tencent.image.URLImageView;

class EmoticonListViewAdapter$EmoticonListViewHolder {
    URLImageView centerImage;
    URLImageView leftImage;
    URLImageView rightImage;
    final EmoticonListViewAdapter adapter;

    EmoticonListViewAdapter$EmoticonListViewHolder(EmoticonListViewAdapter emoticonListViewAdapter) {
        this.adapter = emoticonListViewAdapter;
    }
}
