package com.tencent.common.app;

import com.tencent.qphone.base.util.BaseApplication;

import mqq.app.AppRuntime;

/** The account runtime as the push banner and the data reports take it: AbsAppInter is one. */
public abstract class AppInterface extends AppRuntime {
	public abstract BaseApplication getApp();
}
