/*
 * Releases the EmoticonText that AIOListAdapter stored as the tag of a row's msg view when
 * ListView moves the row to its scrap heap.
 */
package com.tencent.mobileqq.aio.activity;

import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.tencent.image.URLImageView;
import com.tencent.mobileqq.text.EmoticonText;
import com.tencent.qqlite.R;

class ScrapRecycleListener implements AbsListView.RecyclerListener {
    final WatchStubListener listener;

    ScrapRecycleListener(WatchStubListener listener) {
        this.listener = listener;
    }

    @Override
    public void onMovedToScrapHeap(View view) {
        // Only rows whose root has id list_item_message_root are handled. Text and market-face
        // holders both find their body by R.id.msg, so the instanceof check tells them apart.
        if (view.getId() == R.id.list_item_message_root) {
            View bodyView = view.findViewById(R.id.msg);
            if (bodyView instanceof TextView) {
                Object spannableObject = ((TextView) bodyView).getTag();
                if (spannableObject != null && spannableObject instanceof EmoticonText) {
                    ((EmoticonText) spannableObject).release();
                }
            } else if (bodyView instanceof URLImageView && ((URLImageView) bodyView).getTag() != null) {
            }
        }
    }
}
