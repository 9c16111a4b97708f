package unnamed;

import android.os.Bundle;

import com.tencent.mobileqq.activity.EquipLockWebActivity;

import mqq.observer.WtloginObserver;

/**
 * The sign-in SDK's answer to the device verification of EquipLockWebActivity: verified, the page
 * closes with its result; refused, the progress ends and back works again, so the user may retry
 * or leave.
 */
public class WtloginCallback extends WtloginObserver {
	private final EquipLockWebActivity activity;

	public WtloginCallback(EquipLockWebActivity activity) {
		this.activity = activity;
	}

	public void onReceive(int type, boolean isSuccess, Bundle b) {
		activity.dismissProgress();
		if (isSuccess) {
			activity.finishWithResult(false);
		} else {
			activity.verifyStarted = false;
		}
	}
}
