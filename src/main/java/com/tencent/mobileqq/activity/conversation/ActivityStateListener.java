package com.tencent.mobileqq.activity.conversation;

import com.tencent.mobileqq.app.qrcode.StateListener;

/** MainActivity's listener of the picture behind its pages: it becomes the background (DrawableListener). */
class ActivityStateListener extends DrawableListener implements StateListener {
	ActivityStateListener(MainActivity activity) {
		super(activity);
	}
}
