/*
 * Forwards a row's click to its holder's item listener, which is read at click time.
 */
package com.tencent.mobileqq.activity.conversation;

import android.view.View;

class HolderClickListener implements View.OnClickListener {
    final RecentViewHolder holder;

    HolderClickListener(RecentViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // The adapter sets the listener to null when the holder is recycled, so such clicks are
        // dropped.
        if(this.holder.listener != null) {
            this.holder.listener.onItemClick(this.holder);
        }

    }
}
