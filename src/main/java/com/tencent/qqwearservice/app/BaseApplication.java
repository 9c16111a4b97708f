package com.tencent.qqwearservice.app;

/**
 * Application base of the watch app: a ComponentHolder for the wear listener service that also
 * hands out the app's runtime service.
 */
public abstract class BaseApplication extends WearApplication {
	public abstract AppService getAppService();
}
