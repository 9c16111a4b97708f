/*
 * Callback for a tapped category row; it receives that row's holder.
 */
package com.tencent.mobileqq.activity.emoticon;

import android.support.wearable.view.WearableListView;

public interface CategorySelectListener {
    void onCategorySelected(WearableListView.ViewHolder viewholder);
}
