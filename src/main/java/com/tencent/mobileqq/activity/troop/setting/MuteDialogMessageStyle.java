/*
 * Styles the mute dialog's message with 1.3× line spacing and a top margin from
 * dialog_message_margin_top. The cast requires LinearLayout.LayoutParams on the TextView, or it
 * throws ClassCastException.
 */
package com.tencent.mobileqq.activity.troop.setting;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.mobileqq.utils.QQCustomDialog;
import com.tencent.qqlite.R;

/**
 * 对话框消息样式
 */
 class MuteDialogMessageStyle implements QQCustomDialog.OnMessageStyleCallback {

    final TroopSettingTab tab;

    MuteDialogMessageStyle(TroopSettingTab tab) {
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
