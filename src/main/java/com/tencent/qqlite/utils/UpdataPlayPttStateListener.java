/*
 * Callbacks a listener implements to hear of each Ptt playing state change and of playback stop.
 */
package com.tencent.qqlite.utils;

public abstract interface UpdataPlayPttStateListener {
	
	//通知各种播放状态
	abstract void onPttPlayStateChanged(int newState);

	//通知播放停止
	public abstract void onPttPlayStop();
	
}
