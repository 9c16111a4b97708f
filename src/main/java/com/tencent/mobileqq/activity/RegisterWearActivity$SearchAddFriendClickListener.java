/*
 * Hands this activity to the search-and-add-friend screen through its static setter, then opens
 * that screen with type and request code 1505. One second later it posts a nested runnable on a
 * main-looper handler.
 */
package com.tencent.mobileqq.activity;

import android.content.Intent;
import android.os.Handler;
import android.view.View;

class RegisterWearActivity$SearchAddFriendClickListener
        implements View.OnClickListener {
    final RegisterWearActivity activity;

    RegisterWearActivity$SearchAddFriendClickListener(RegisterWearActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        SearchAddFriendActivity.setCurrentActivity((RegisterWearActivity) activity.getActivity());
        Intent intent = new Intent(activity, SearchAddFriendActivity.class);
        intent.putExtra("type", 1505);
        activity.startActivityForResult(intent, 1505);
        new Handler(activity.getMainLooper()).postDelayed(new RegisterWearActivity$SearchAddFriendClickListener$AuthViewShower(this), 1000L);
    }
}
