/*
 * Styles the disband dialog's message with 1.3× line spacing and a top margin from
 * dialog_message_margin_top. The cast needs the TextView's parent to use
 * LinearLayout.LayoutParams. Any other kind of params throws ClassCastException.
 */
package com.tencent.mobileqq.activity.troop.setting;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.mobileqq.utils.QQCustomDialog;
import com.tencent.qqlite.R;

class DisbandMessageStyle implements QQCustomDialog.OnMessageStyleCallback {

    final TroopSettingTab tab;

    DisbandMessageStyle(TroopSettingTab tab) {
        this.tab = tab;
    }

    @Override
    public void onMessageStyle(TextView v) {
        if (v != null) {
            v.setLineSpacing(0.0f, 1.3f);
            ((LinearLayout.LayoutParams) v.getLayoutParams()).topMargin = tab.getResources().getDimensionPixelSize(R.dimen.dialog_message_margin_top);
        }
    }
}
