/*
 * Forwards a click on an emoticon row to the select listener its holder currently has; with none
 * bound, the click is ignored.
 */
package com.tencent.mobileqq.activity.emoticon;

import android.view.View;

class EmoticonClickListener implements View.OnClickListener {

    final EmoticonViewHolder holder;

    EmoticonClickListener(EmoticonViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (this.holder.listener != null) {
            this.holder.listener.onEmoticonSelected( holder );
        }
    }
}
