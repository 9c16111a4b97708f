/*
 * Repeats deletion while the delete button is held. ACTION_DOWN posts message 1, which the
 * presenter's handleMessage answers by deleting and re-posting itself. ACTION_UP or ACTION_CANCEL
 * removes the pending message and ends the loop.
 */
package com.tencent.mobileqq.pinyinime;

import android.view.MotionEvent;
import android.view.View;

/**
 * 长按删除按钮的事件处理
 */
class KeyboardPresenter$DeleteTouchListener implements View.OnTouchListener {
	
	KeyboardPresenter$DeleteTouchListener(KeyboardPresenter presenter) {
		this.presenter = presenter;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// 消息 1 为删除消息
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			presenter.handler.removeMessages(1);
			break;
		case MotionEvent.ACTION_CANCEL:
			presenter.handler.removeMessages(1);
			break;
		case MotionEvent.ACTION_DOWN:
			presenter.handler.sendEmptyMessage(1);
			break;
		}
		// Returning true consumes ACTION_DOWN, which is what lets this listener receive the later
		// UP or CANCEL that stops the loop.
		return true;
	}
	
	final KeyboardPresenter presenter;
}
