/*
 * Handles the done button of the registration-success screen. It stores "0" under three preference
 * keys prefixed with the current account uin. It then opens EditProfileActivity with key_modify
 * set to 3 and closes the success screen.
 */
package com.tencent.mobileqq.activity;

import android.content.Intent;
import android.view.View;

import com.tencent.mobileqq.util.SharePreferenceUtils;

class RegisterWearSuccessActivity$DoneClickListener implements View.OnClickListener {
    final RegisterWearSuccessActivity activity;

    RegisterWearSuccessActivity$DoneClickListener(RegisterWearSuccessActivity activity) {
    	this.activity = activity;
	}

	@Override
	public void onClick(View view) {
        // Clicks from any other view sharing this listener fall through without effect.
        if (view == this.activity.doneButton) {
            SharePreferenceUtils.putValue(this.activity.getActivity(), this.activity.app.getCurrentAccountUin() + "_register_set_profile", "0");
            SharePreferenceUtils.putValue(this.activity.getActivity(), this.activity.app.getCurrentAccountUin() + "_set_age", "0");
            SharePreferenceUtils.putValue(this.activity.getActivity(), this.activity.app.getCurrentAccountUin() + "_set_gender", "0");
            Intent intent = new Intent(this.activity.getActivity(), EditProfileActivity.class);
            intent.putExtra("key_modify", 3);
            this.activity.startActivity(intent);
            this.activity.finish();
        }
    }
}
