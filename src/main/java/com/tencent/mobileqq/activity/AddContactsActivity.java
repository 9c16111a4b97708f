package com.tencent.mobileqq.activity;

import android.content.Context;
import android.content.Intent;

/** The add-contacts screen of the main menu: the account search keypad (type 0: the input is searched), started from any context. */
public class AddContactsActivity extends SearchAddFriendActivity {
    public static void startAddContacts(Context context) {
        context.startActivity(new Intent(context, AddContactsActivity.class).putExtra("type", 0).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
