/*
 * Styles the mute dialog's buttons. Only the positive TextView is given the dialog button
 * background and the button text colour, and only when it is non-null. The negative one keeps its
 * default look.
 */
package com.tencent.mobileqq.activity.troop.setting;

import android.widget.TextView;

import com.tencent.mobileqq.utils.QQCustomDialog;
import com.tencent.qqlite.R;

/**
 * 对话框按钮样式
 */
 class MuteDialogButtonStyle implements QQCustomDialog.OnButtonStyleCallback {

    final TroopSettingTab tab;

    MuteDialogButtonStyle(TroopSettingTab tab) {
        this.tab = tab;
    }

    @Override
    public void onButtonStyle(TextView positiveText, TextView negtiveText) {
        if (positiveText != null) {
            positiveText.setBackground(tab.getResources().getDrawable(R.drawable.dialog_button_bg));
            positiveText.setTextColor(tab.getResources().getColor(R.color.button_text));
        }
    }
}
