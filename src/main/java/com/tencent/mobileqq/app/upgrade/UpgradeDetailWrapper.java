package com.tencent.mobileqq.app.upgrade;

/** A new version the server offers: its kind (0: none), whether the "new" mark shows, and its time. */
public class UpgradeDetailWrapper {
	public final UpgradeInfo upgradeInfo;

	public UpgradeDetailWrapper(UpgradeInfo upgradeInfo) {
		this.upgradeInfo = upgradeInfo;
	}

	public static class UpgradeInfo {
		public int iUpgradeType, iNewTimeStamp;
		public byte bNewSwitch;
	}
}
