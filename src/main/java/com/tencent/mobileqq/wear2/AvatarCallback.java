/*
 * Receives the decoded host avatar drawable after each host-info reply.
 */
package com.tencent.mobileqq.wear2;

import android.graphics.drawable.Drawable;

public interface AvatarCallback {
	
	public void onAvatarReady(Drawable drawable);

}
