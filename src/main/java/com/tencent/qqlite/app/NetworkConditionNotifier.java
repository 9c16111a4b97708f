package com.tencent.qqlite.app;

/** A screen that wants to know when the network connection is back (QQAppInterface.setNetworkConditionNotifier). */
public interface NetworkConditionNotifier {
	void onConnOpened();
}
