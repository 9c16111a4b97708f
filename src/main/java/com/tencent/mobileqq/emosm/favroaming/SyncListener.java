package com.tencent.mobileqq.emosm.favroaming;

import com.tencent.qqlite.data.CustomEmotionData;

/** Told by FavroamingManager how the favourite emoticons sync with the server goes. */
public abstract class SyncListener {
	/** A favourite was added, changed or deleted (action, result). */
	public void onEmotionChanged(CustomEmotionData data, int action, int result) {
	}

	/** The local favourites were uploaded. */
	public void onUploadFinish() {
	}

	/** The server's favourites were fetched and stored. */
	public void onRoamingFinish() {
	}
}
