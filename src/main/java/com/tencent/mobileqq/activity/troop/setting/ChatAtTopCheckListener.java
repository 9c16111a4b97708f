/*
 * Reacts to the pin-to-top switch in the settings panel. When the device is offline, it sets the
 * switch back to !b and shows a toast. Otherwise it only raises the stick model's notice flag,
 * which cleanUp checks through getStickNotice before it sends a pin request.
 */
package com.tencent.mobileqq.activity.troop.setting;

import android.widget.CompoundButton;

import com.tencent.mobileqq.utils.NetworkUtil;
import com.tencent.mobileqq.widget.FormSwitchItem;
import com.tencent.qqlite.R;

 class ChatAtTopCheckListener implements CompoundButton.OnCheckedChangeListener {
    final TroopSettingTab tab;
    final FormSwitchItem item;
    ChatAtTopCheckListener(TroopSettingTab tab,FormSwitchItem item){
        this.tab=tab;
        this.item=item;
    }
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        if (!NetworkUtil.isNetworkConnected(tab.app.getApp())) {
            item.setChecked(!b);
            tab.showToast(1, tab.getString(R.string.network_unavailable_top));
            return;
        }
        // The checked value b is not passed on, because setChatAtTop later works out the direction
        // by inverting the current pinned state.
        tab.stickModel.setStickNotice(true);
    }
}
