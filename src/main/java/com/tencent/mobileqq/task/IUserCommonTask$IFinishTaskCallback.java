package com.tencent.mobileqq.task;

/** Told when a started task is finished. */
public interface IUserCommonTask$IFinishTaskCallback {
	void onFinish(boolean finished);
}
