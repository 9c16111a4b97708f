package com.tencent.mobileqq.activity;

/** Told when a tap lands in a TouchExitLayout outside all of its children. */
public interface TouchExitLayout$OnClickInvalidAreaListener {
	void onClickInvalidArea();
}
