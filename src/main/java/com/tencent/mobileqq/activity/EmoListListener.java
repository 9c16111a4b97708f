/*
 * Turns a tap in the emoticon list into a send by passing the holder's bound SystemEmoticon to the
 * activity's sendEmo.
 */
package com.tencent.mobileqq.activity;

import android.support.wearable.view.WearableListView;

import com.tencent.mobileqq.activity.emoticon.EmoticonSelectListener;
import com.tencent.mobileqq.activity.emoticon.EmoticonViewHolder;
import com.tencent.mobileqq.activity.emoticon.SystemEmoticon;

class EmoListListener implements EmoticonSelectListener {

    final EmoListActivity activity;

    EmoListListener(EmoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEmoticonSelected(WearableListView.ViewHolder holder) {
        // This cast holds because EmoticonAdapter creates only EmoticonViewHolder instances.
        // getItem returns the item last bound, or null before the first bind.
        EmoticonViewHolder emoHolder = (EmoticonViewHolder) holder;
        SystemEmoticon emoticon = emoHolder.getItem();
        activity.sendEmo( emoticon );
    }
}
