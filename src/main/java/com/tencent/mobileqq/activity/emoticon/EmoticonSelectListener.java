package com.tencent.mobileqq.activity.emoticon;

import android.support.wearable.view.ak;

/**
 * Receives the clicked holder. Implementations cast it to EmoticonViewHolder.
 */
public interface EmoticonSelectListener {
    void onEmoticonSelected(ak viewholder);
}
