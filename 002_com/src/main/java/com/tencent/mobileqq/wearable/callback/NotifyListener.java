package com.tencent.mobileqq.wearable.callback;

import com.tencent.qqwearservice.protocols.SyncPhoneResultResponse;

/**
 * Declares start, receive and finish hooks for SyncPhoneResultResponse results.
 */
public abstract class NotifyListener extends BaseListener {
	public abstract void onSyncPhoneResRequestSuccessful();

	public abstract void onSyncPhoneResDataChanged(SyncPhoneResultResponse result);

	public abstract void onSyncPhoneResRequestFailed();
}
