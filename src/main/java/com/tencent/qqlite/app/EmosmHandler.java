package com.tencent.qqlite.app;

import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.ToServiceMsg;
import com.tencent.qqlite.data.EmoticonPackage;
import com.tencent.qqlite.model.EmoticonManager;

/**
 * The emoticon store's list of the account's packages (extras "epIds"): a package the account does
 * not hold yet is saved, not downloaded (status 0), through the EmoticonManager.
 */
public class EmosmHandler extends BusinessHandler {
	public static final String CMD_PACKAGE_LIST = "EmosmSvc.GetPackageList";

	public EmosmHandler(QQAppInterface app) {
		super(app);
	}

	/** No screen observes the store's list; the panel reads the packages from the manager. */
	protected Class observerClass() {
		return null;
	}

	public void onReceive(ToServiceMsg req, FromServiceMsg res, Object data) {
		String[] ids = res.extraData.getStringArray("epIds");
		if (!CMD_PACKAGE_LIST.equals(res.getServiceCmd()) || !res.isSuccess() || ids == null) {
			return;
		}
		EmoticonManager manager = (EmoticonManager) app.getManager(QQAppInterface.EMOTICON_MANAGER);
		java.util.List held = manager.getEmoticonPackages();
		for (String id : ids) {
			boolean found = false;
			for (Object p : held) {
				found |= id.equals(((EmoticonPackage) p).epId);
			}
			if (!found) {
				EmoticonPackage p = new EmoticonPackage();
				p.epId = id;
				manager.saveEmoticonPackage(p);
			}
		}
	}
}
