/*
 * Styles the disband dialog's buttons. Only the first TextView gets the dialog button background
 * and the button text colour, and only when it is non-null. The second TextView is ignored.
 */
package com.tencent.mobileqq.activity.troop.setting;

import android.widget.TextView;

import com.tencent.mobileqq.utils.QQCustomDialog;
import com.tencent.qqlite.R;

class DisbandButtonStyle implements QQCustomDialog.OnButtonStyleCallback {

    final TroopSettingTab tab;

    DisbandButtonStyle(TroopSettingTab tab) {
        this.tab = tab;
    }

    @Override
    public void onButtonStyle(TextView v1, TextView v2) {
        if (v1 != null) {
            v1.setBackground(tab.getResources().getDrawable(R.drawable.dialog_button_bg));
            v1.setTextColor(tab.getResources().getColor(R.color.button_text));
        }
    }

}
