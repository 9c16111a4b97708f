package com.tencent.mobileqq.app;

import com.tencent.qqlite.app.BusinessObserver;

/** Told how the favourite emoticons' roaming goes (FavEmoRoamingHandler). */
public class FavEmoRoamingObserver implements BusinessObserver {
	public static final int TYPE_ROAMING_UPDATED = 1, TYPE_DELETE = 2, TYPE_UPLOAD = 3;

	public void onUpdate(int type, boolean isSuccess, Object data) {
		switch (type) {
		case TYPE_ROAMING_UPDATED:
			onRoamingUpdated();
			break;
		case TYPE_DELETE:
			onDeleteFinished(isSuccess);
			break;
		case TYPE_UPLOAD:
			onUploadFinished(isSuccess, (String) data);
			break;
		default:
			break;
		}
	}

	/** The server's favourites are here. */
	protected void onRoamingUpdated() {
	}

	/** The deleted favourites are gone from the server too (or not). */
	public void onDeleteFinished(boolean success) {
	}

	/** A favourite went up; its resource id. */
	protected void onUploadFinished(boolean success, String resid) {
	}
}
