/*
 * Receives a QR code reply's result code, with a drawable only when that code is zero.
 */
package com.tencent.mobileqq.wear2;

import android.graphics.drawable.Drawable;

public interface QrCodeCallback {
	
	public void onQrCodeReady(int result,Drawable drawable);

}
