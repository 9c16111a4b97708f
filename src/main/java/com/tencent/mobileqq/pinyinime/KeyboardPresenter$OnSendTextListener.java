package com.tencent.mobileqq.pinyinime;

/**
 * Callback interface when send text event
 * 
 */
public abstract interface KeyboardPresenter$OnSendTextListener {
	
	/**
	 * Receives the full committed text when the hint button is tapped in state 3.
	 */
	public abstract void onSendText(String contents);
}
