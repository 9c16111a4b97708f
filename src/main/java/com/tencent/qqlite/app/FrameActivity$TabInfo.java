package com.tencent.qqlite.app;

import android.view.View;


/** One tab of a FrameActivity: its place, its page class and the view that selects it. */
public class FrameActivity$TabInfo {
	public final int index;
	public final String className;
	public final Class frameClass;
	public final View tabView;
	public Frame frame;

	public FrameActivity$TabInfo(int index, Class frameClass, View tabView) {
		this.index = index;
		this.frameClass = frameClass;
		this.className = frameClass.getName();
		this.tabView = tabView;
	}
}
