/*
 * Receives the holder of the list row that was clicked.
 */
package com.tencent.mobileqq.activity.conversation;

import android.support.wearable.view.WearableListView;

public interface ItemClickListener {
   void onItemClick(WearableListView.ViewHolder holder);
}
