/*
 * Background job behind the invite entry. It reads every TroopMemberInfo row whose troopuin column
 * equals the tab's troop code and collects their memberuin values. It then posts message 8 with
 * {isManager, uins} so the handler opens the invite screen. If there is no entity manager, or the
 * query returns null, nothing is posted and the click has no visible effect.
 */
package com.tencent.mobileqq.activity.troop.setting;

import android.os.Message;

import com.tencent.qqlite.data.TroopMemberInfo;
import com.tencent.qqlite.persistence.EntityManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 读取群成员列表
 */
 class TroopMemberLoadTask implements Runnable {

    final TroopSettingTab tab;

    TroopMemberLoadTask(TroopSettingTab tab) {
        this.tab = tab;
    }

    @Override
    public void run() {
        // The lock is on this task instance. inviteFriends creates a new task per click, so the
        // lock only serialises repeated runs of the same instance.
        synchronized (this) {
            EntityManager manager = tab.app.getEntityManagerFactory().createEntityManager();
            List<TroopMemberInfo> result = null;
            if (manager != null) {
                result = manager.query(TroopMemberInfo.class, false, "troopuin=? ", new String[]{tab.troopCode}, null, null, null, null);
                manager.close();
            }
            if (result != null) {
                // The list is sized to the result count. An empty result still posts message 8
                // with an empty list.
                ArrayList<String> memberList = new ArrayList<String>(result.size());
                for (TroopMemberInfo member : result) {
                    memberList.add(member.memberuin);
                }
                Message msg = tab.messageHandler.obtainMessage();
                msg.what = 8;
                // isManager is autoboxed into a Boolean here, and case 8 of SettingMessageHandler
                // unboxes it again.
                msg.obj = new Object[]{tab.isManager, memberList};
                tab.messageHandler.sendMessage(msg);
            }
        }
    }
}
