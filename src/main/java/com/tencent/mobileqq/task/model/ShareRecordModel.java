package com.tencent.mobileqq.task.model;

/** A record an ark app shares to a friend's chat: the app, its view and the view's meta data. */
public class ShareRecordModel {
	private String appName;
	private String appView;
	private String meta;

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getAppView() {
		return appView;
	}

	public void setAppView(String appView) {
		this.appView = appView;
	}

	public String getMeta() {
		return meta;
	}

	public void setMeta(String meta) {
		this.meta = meta;
	}
}
