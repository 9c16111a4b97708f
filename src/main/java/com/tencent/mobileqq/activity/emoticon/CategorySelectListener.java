package com.tencent.mobileqq.activity.emoticon;

import android.support.wearable.view.ak;

/**
 * Receives the clicked holder. Implementations cast it to CategoryViewHolder.
 */
public interface CategorySelectListener {
    void onCategorySelected(ak viewholder);
}
