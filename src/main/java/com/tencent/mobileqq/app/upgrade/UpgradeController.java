package com.tencent.mobileqq.app.upgrade;

/** Holds the version upgrade that the server last offered, for the screens that mark it. */
public class UpgradeController {
	private static final UpgradeController controller = new UpgradeController();
	private UpgradeDetailWrapper detail;

	public static UpgradeController getController() {
		return controller;
	}

	public UpgradeDetailWrapper getUpgradeDetail() {
		return detail;
	}

	public void setUpgradeDetail(UpgradeDetailWrapper detail) {
		this.detail = detail;
	}

	public boolean hasNewVersion() {
		return detail != null && detail.upgradeInfo != null && detail.upgradeInfo.iUpgradeType > 0;
	}
}
