package com.tencent.qqlite.app;

import android.view.View;

import com.tencent.mobileqq.activity.conversation.PageItem;

/** One tab of a FrameActivity: its place, its page class and the view that selects it; choosing it resumes its page. */
public class FrameActivity$TabInfo extends PageItem implements PageItem.Page {
	public final int index;
	public final Class frameClass;
	public final View tabView;
	public Frame frame;

	public FrameActivity$TabInfo(int index, Class frameClass, View tabView) {
		this.index = index;
		this.frameClass = frameClass;
		this.className = frameClass.getName();
		this.tabView = tabView;
		this.page = this;
	}

	public void onSelected() {
		if (frame != null && !frame.isResume()) {
			frame.onResume();
		}
	}

	public void onUnselected() {
		if (frame != null && frame.isResume()) {
			frame.onPause();
		}
	}
}
