/*
 * Routes each update to a matching protected hook by its integer type code, and each hook does
 * nothing until a subclass overrides it. Types 1 and 6 pass only the uiNewVer field of a
 * GetResourceRespInfo. Any type outside 1 to 6 is ignored.
 */
package com.tencent.qqlite.app;

import com.tencent.qqlite.data.AppShareID;

import protocol.KQQConfig.GetResourceRespInfo;
import protocol.KQQConfig.SDKUpgradeRes;

public class ConfigObserver implements BusinessObserver {

	@Override
	public void onUpdate(int type, boolean isSuccess, Object data) {
		switch (type) {
		case 1:
			// For types 1 and 6, data must be a non-null GetResourceRespInfo, because its field is
			// read before the hook is called.
			onNewVersion(isSuccess, ((GetResourceRespInfo) data).uiNewVer);
			break;
		case 2:
			onResourceResp(isSuccess, (GetResourceRespInfo) data);
			break;
		case 3:
			onStringResult(isSuccess, (String) data);
			break;
		case 4:
			onSdkUpgrade(isSuccess, (SDKUpgradeRes) data);
			break;
		case 5:
			onAppShare(isSuccess, (AppShareID) data);
			break;
		case 6:
			onVersionChanged(isSuccess, ((GetResourceRespInfo) data).uiNewVer);
			break;
		}
	}

	protected void onNewVersion(boolean isSuccess, long version) {
	}

	protected void onVersionChanged(boolean isSuccess, long version) {
	}

	protected void onResourceResp(boolean isSuccess, GetResourceRespInfo data) {
	}

	protected void onStringResult(boolean isSuccess, String data) {
	}

	protected void onSdkUpgrade(boolean isSuccess, SDKUpgradeRes data) {
	}
	protected void onAppShare(boolean isSuccess, AppShareID data) {
	}
}
