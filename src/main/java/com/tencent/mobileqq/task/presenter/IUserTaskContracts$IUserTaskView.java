package com.tencent.mobileqq.task.presenter;

import android.app.Activity;

import com.tencent.qqlite.app.QQAppInterface;

/** The screen a UserTaskPresenter works for: its activity and the account's runtime. */
public interface IUserTaskContracts$IUserTaskView {
	Activity getActivity();

	QQAppInterface getQQAppInterface();
}
