package com.tencent.mobileqq.activity.troop.setting.presenter;

import KQQ.BatchResponse;

import com.tencent.mobileqq.activity.troop.setting.TroopSettingTab;
import com.tencent.mobileqq.activity.troop.setting.model.ATroopMember;
import com.tencent.mobileqq.app.ThreadManager;
import com.tencent.mobileqq.app.TroopHandler;
import com.tencent.mobileqq.app.TroopObserver;
import com.tencent.qqlite.data.TroopInfo;
import com.tencent.qqlite.data.TroopMemberInfo;
import com.tencent.qqlite.model.FriendManager;
import com.tencent.qqlite.persistence.EntityManager;
import com.tencent.qqlite.utils.ChnToSpell;
import com.tencent.qqlite.utils.ContactUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The troop settings tab's data: it asks the server for the troop's info (init) and members
 * (loadMembers), reads the members kept on the device as the tab's rows, and hears the answers
 * through its observer (TroopSettingTabObserver), which posts them to the tab's handler.
 */
public class TroopSettingTabPresenter {
    public final TroopSettingTab settingView;
    /** Registered by the tab on resume. */
    public final TroopObserver observer;
    /** A batch answer told that the troop's info changed: updateBatchTroopInfo reads it again. */
    private boolean troopInfoChanged;

    public TroopSettingTabPresenter(TroopSettingTab settingView) {
        this.settingView = settingView;
        this.observer = new TroopSettingTabObserver(this);
    }

    /** Asks the server for the troop's info; the answer comes as onGetTroopInfoResult. */
    public void init() {
        settingView.lastUpdateTime = System.currentTimeMillis();
        ((TroopHandler) settingView.app.getBusinessHandler(17)).getTroopInfo(settingView.troopCode);
    }

    /** Shows the members kept on the device (message 1), and asks the server for the list (message 2 when it answers). */
    public void loadMembers() {
        settingView.lastRequestTime = System.currentTimeMillis();
        ThreadManager.post(new TroopMembersRefreshTask(this));
        ((TroopHandler) settingView.app.getBusinessHandler(17)).getTroopMemberList(settingView.troopCode);
    }

    public Object[] queryMembers(String troopCode) {
        return loadTroopMembers(troopCode);
    }

    /** The members of the troop kept on the device, as the handler takes them: {rows, sections, offsets, titles}, or {rows} with no section. */
    public Object[] loadTroopMembers(String troopCode) {
        List<ATroopMember> rows = new ArrayList<ATroopMember>();
        EntityManager em = settingView.app.getEntityManagerFactory().createEntityManager();
        try {
            List kept = em.query(TroopMemberInfo.class, false, "troopuin=? ", new String[] { troopCode }, null, null, null, null);
            for (int i = 0; kept != null && i < kept.size(); i++) {
                TroopMemberInfo info = (TroopMemberInfo) kept.get(i);
                ATroopMember m = new ATroopMember();
                m.uin = info.memberuin;
                m.nickName = info.friendnick;
                m.displayName = ContactUtils.getDisplayName(settingView.app, info.memberuin, troopCode, 0, 0);
                m.pinyin = ChnToSpell.MakeSpellCode(m.displayName, ChnToSpell.SPELL_FULL);
                rows.add(m);
            }
        } finally {
            em.close();
        }
        Object[] sections = settingView.adapter.constructHashStruct(rows);
        if (sections.length < 3) {
            return new Object[] { rows };
        }
        return new Object[] { rows, sections[0], sections[1], sections[2] };
    }

    /** The server removed the member: it leaves the tab's rows. */
    public void removeTroopMember(String memberUin) {
        synchronized (settingView.memberList) {
            for (Iterator it = settingView.memberList.iterator(); it.hasNext();) {
                if (memberUin.equals(((ATroopMember) it.next()).uin)) {
                    it.remove();
                }
            }
        }
    }

    /** A batch answer of the troop's info (type 1, done). */
    public void handleBatchResponse(BatchResponse response) {
        troopInfoChanged = true;
    }

    /** Reads the troop's info kept on the device again after a batch answer. */
    public void updateBatchTroopInfo() {
        if (!troopInfoChanged) {
            return;
        }
        troopInfoChanged = false;
        TroopInfo info = ((FriendManager) settingView.app.getManager(8)).findTroopInfo(settingView.troopCode);
        if (info != null) {
            settingView.troopInfo = info;
        }
    }

    /** Shows the troop's info again (message 9 rebuilds the member rows). */
    public void refreshTroopInfoView() {
        settingView.messageHandler.sendEmptyMessage(9);
    }
}
