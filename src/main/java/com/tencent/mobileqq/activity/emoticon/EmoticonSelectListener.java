package com.tencent.mobileqq.activity.emoticon;

import android.support.wearable.view.WearableListView;

/**
 * Receives the clicked holder. Implementations cast it to EmoticonViewHolder.
 */
public interface EmoticonSelectListener {
    void onEmoticonSelected(WearableListView.ViewHolder viewholder);
}
