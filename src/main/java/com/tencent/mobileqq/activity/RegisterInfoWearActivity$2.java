package com.tencent.mobileqq.activity;

import android.view.View;

class RegisterInfoWearActivity$2 implements View.OnClickListener {
    final RegisterInfoWearActivity activity;

    RegisterInfoWearActivity$2(RegisterInfoWearActivity activity) {
    	this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
        // Leaves without passing on anything that was entered.
        activity.finish();
    }
}
