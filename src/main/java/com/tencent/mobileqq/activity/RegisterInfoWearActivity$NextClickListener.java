/*
 * Handles the next button of the registration-info screen. It hides the keyboard, then shows a
 * toast if there is no network. If the network is up and both fields pass validation, it starts
 * RegisterWearActivity with the phone and nickname as extras and closes the current screen.
 */
package com.tencent.mobileqq.activity;

import android.content.Intent;
import android.view.View;

import com.tencent.mobileqq.utils.NetworkUtil;

class RegisterInfoWearActivity$NextClickListener implements View.OnClickListener {
    final RegisterInfoWearActivity activity;

    RegisterInfoWearActivity$NextClickListener(RegisterInfoWearActivity activity) {
    	this.activity = activity;
	}

	@Override
	public void onClick(View view) {
        RegisterInfoWearActivity.accessHideKeyboard(activity, activity.nicknameEdit.getWindowToken());
        if (!NetworkUtil.isNetworkAvailable(activity)) {
        	activity.showToast("\u8bf7\u68c0\u67e5\u7f51\u7edc\u8fde\u63a5", 1);
        } else if (activity.validatePhone() && activity.validateNickname()) {
            Intent intent = new Intent(activity, RegisterWearActivity.class);
            intent.putExtra("PHONE_FROM_REGISTER_INFO", activity.phoneEdit.getText().toString());
            intent.putExtra("NICKNAME_FROM_REGISTER_INFO", activity.nicknameEdit.getText().toString());
            activity.startActivity(intent);
            activity.finish();
        }
    }
}
