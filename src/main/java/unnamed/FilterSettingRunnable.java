package unnamed;

import java.util.Iterator;
import java.util.Map;

import com.tencent.qphone.base.util.QLog;
import com.tencent.qqlite.app.FriendListHandler;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.utils.TroopMsgFilterController;

/**
 * The setting thread of TroopMsgFilterController: waits on its lock until settings are loaded and
 * no upload is pending, then takes the oldest queued setting into settingSyncer and uploads it.
 * onSettingFinish clears requestPending and wakes it for the next one; shutdown ends it.
 */
public class FilterSettingRunnable implements Runnable {
	final TroopMsgFilterController controller;

	public FilterSettingRunnable(TroopMsgFilterController controller) {
		this.controller = controller;
	}

	public void run() {
		TroopMsgFilterController c = controller;
		while (true) {
			String key;
			int value;
			synchronized (c.lock) {
				while (!c.destroyed && (!c.settingsLoaded || c.requestPending || c.filterSettings.isEmpty())) {
					try {
						c.lock.wait();
					} catch (InterruptedException e) {
						return;
					}
				}
				if (c.destroyed) {
					return;
				}
				Iterator it = c.filterSettings.entrySet().iterator();
				Map.Entry e = (Map.Entry) it.next();
				it.remove();
				key = (String) e.getKey();
				value = (Integer) e.getValue();
				c.settingSyncer.key = key;
				c.settingSyncer.value = value;
				c.requestPending = true;
			}
			QLog.d("TroopMsgFilterController", "upload setting " + key + "=" + value);
			String uin = TroopMsgFilterController.getGeneralSettingType(key) == 1 ? TroopMsgFilterController.unMakeGeneralSettingsKey(key, 1) : key;
			((FriendListHandler) c.appInterface.getBusinessHandler(QQAppInterface.FRIENDLIST_HANDLER)).setGeneralSettings(new String[] { uin }, new int[] { value }, value);
		}
	}
}
