package com.tencent.qqlite.app;

import com.tencent.qphone.base.remote.ToServiceMsg;

/**
 * The start pictures that the server offers: fetched once a login, in the splash step of the init
 * handler, whose wait the server's answer ends (ConfigHandler.onReceive).
 */
public class SplashManager {
	public static final String CMD_GET_SPLASH = "ConfigService.GetSplash";
	private final QQAppInterface app;

	public SplashManager(QQAppInterface app) {
		this.app = app;
	}

	public void fetchSplash() {
		app.getBusinessHandler(QQAppInterface.CONFIG_HANDLER); // takes the answer
		app.sendToService(new ToServiceMsg("mobileqq.service", app.getCurrentAccountUin(), CMD_GET_SPLASH));
	}
}
