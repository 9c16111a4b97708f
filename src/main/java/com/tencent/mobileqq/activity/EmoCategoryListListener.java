/*
 * Launches the emoticon list for a tapped category and passes the activity's chat fields on. The
 * activity's resultPending flag allows only one launch at a time.
 */
package com.tencent.mobileqq.activity;

import android.support.wearable.view.WearableListView;

import com.tencent.mobileqq.activity.emoticon.CategoryItem;
import com.tencent.mobileqq.activity.emoticon.CategorySelectListener;
import com.tencent.mobileqq.activity.emoticon.CategoryViewHolder;

class EmoCategoryListListener implements CategorySelectListener {

    final EmoCategoryActivity activity;

    EmoCategoryListListener(EmoCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCategorySelected(WearableListView.ViewHolder holder) {
        // The flag is set before launching, so repeated taps are ignored. This listener never
        // clears it, so the activity has to reset it before another category can open.
        if (!activity.resultPending) {
            activity.resultPending = true;
            CategoryViewHolder catHolder = ((CategoryViewHolder) holder);
            CategoryItem catItem = catHolder.getItem();
            // Request code 0 is the code the activity's onActivityResult receives for this launch.
            catItem.launch( this.activity, 0, activity.selfUin, activity.peerUin, activity.peerUinType,
                    activity.showSuccessPrompt );
        }
    }
}
