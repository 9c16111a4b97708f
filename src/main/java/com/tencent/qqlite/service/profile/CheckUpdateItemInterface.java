package com.tencent.qqlite.service.profile;

/** One item of the account's login-time check for updates, kept by QQInitHandler under its key. */
public interface CheckUpdateItemInterface {
	int getItemKey();
}
