/*
 * Declares a callback that is handed a Future through onComplete.
 */
package com.velnelia.sdk.util;

public interface FutureListener {
	public void onComplete(Future future);
}
