/*
 * Click listener that finishes its registration-info activity when tapped, without any checks.
 */
package com.tencent.mobileqq.activity;

import android.view.View;

class RegisterInfoWearActivity$CancelClickListener implements View.OnClickListener {
    final RegisterInfoWearActivity activity;

    RegisterInfoWearActivity$CancelClickListener(RegisterInfoWearActivity activity) {
    	this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
        activity.finish();
    }
}
