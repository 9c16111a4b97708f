/*
 * Declares one callback method, onUnreadChanged, with no arguments or result.
 */
package com.tencent.qqlite.app;

public interface MsgTabUnreadListener
{

	public abstract void onUnreadChanged();
	
}
