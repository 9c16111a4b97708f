package com.tencent.qqwearservice.app;

/**
 * The application's runtime service, handed out by BaseApplication.getAppService().
 */
public interface AppService {
}
