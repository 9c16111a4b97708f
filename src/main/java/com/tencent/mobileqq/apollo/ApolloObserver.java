package com.tencent.mobileqq.apollo;

import java.util.List;

import com.tencent.qqlite.app.BusinessObserver;

/** Told by ApolloHandler (notifyUI) of the capsules (1), the rank list (2) and a gain (3). */
public class ApolloObserver implements BusinessObserver {
	public void onUpdate(int type, boolean isSuccess, Object data) {
		if (!isSuccess) {
			return;
		}
		switch (type) {
		case 1:
			for (Object o : (List) data) {
				((CapsuleInfo) o).joinNames();
				onGetCapsuleInfo((CapsuleInfo) o);
			}
			break;
		case 2:
			onGetMatureList((List) data);
			break;
		case 3:
			Object[] a = (Object[]) data;
			onCapsuleCountChanged((String) a[0], (Integer) a[1], (Integer) a[2]);
			break;
		}
	}

	public void onGetCapsuleInfo(CapsuleInfo info) { }
	public void onGetMatureList(List matureList) { }
	/** The user's capsule gained count of the kind type. */
	public void onCapsuleCountChanged(String ownerUin, int type, int count) { }
}
