package com.tencent.mobileqq.task;

/** What a caller has done once its task is marked finished, before the task is stored. */
public interface IUserCommonTask$IFinishTaskAfterExtraLogic {
	void doExtraLogic();
}
