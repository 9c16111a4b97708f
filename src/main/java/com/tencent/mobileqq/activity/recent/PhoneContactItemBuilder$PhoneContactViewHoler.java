/*
 * View holder that getContactView keeps as a row's tag, holding the row's child views and the uin,
 * flags and name of the contact last bound to it.
 */
package com.tencent.mobileqq.activity.recent;

import android.widget.ImageView;
import android.widget.TextView;

class PhoneContactItemBuilder$PhoneContactViewHoler {
    ImageView avatar;
    TextView nameView;
    TextView statusView;
    ImageView actionIcon;
    String uin;
    String contactUin;
    int flags;
    String nickname;

    final PhoneContactItemBuilder builder;

    PhoneContactItemBuilder$PhoneContactViewHoler(PhoneContactItemBuilder builder) {
        this.builder=builder;
    }
}
