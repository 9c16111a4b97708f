package com.tencent.mobileqq.recommend;

import android.text.TextUtils;

import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.data.RecommendContactMsg;
import com.tencent.qqlite.data.TroopInfo;
import com.tencent.qqlite.data.TroopMemberInfo;
import com.tencent.qqlite.model.FriendManager;
import com.tencent.qqlite.persistence.EntityManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import mqq.manager.Manager;

/** The contacts recommended to the account (manager 68): members of its troops that are not friends yet. */
public class RecommendManager implements Manager {
    public static final int RECOMMEND_MANAGER = 68;
    private final QQAppInterface app;

    public RecommendManager(QQAppInterface app) {
        this.app = app;
    }

    /** The recommendations, one a person (RecommendContactMsg, its troop as contactName). */
    public List getRecommendList() {
        FriendManager fm = (FriendManager) app.getManager(QQAppInterface.FRIEND_MANAGER);
        Map<String, RecommendContactMsg> found = new LinkedHashMap<>();
        EntityManager em = app.getEntityManagerFactory().createEntityManager();
        try {
            List members = em.query(TroopMemberInfo.class, false, null, null, null, null, null, null);
            for (int i = 0; members != null && i < members.size(); i++) {
                TroopMemberInfo m = (TroopMemberInfo) members.get(i);
                if (m.memberuin == null || m.memberuin.equals(app.getCurrentAccountUin()) || found.containsKey(m.memberuin)
                        || (fm != null && fm.isFriend(m.memberuin))) {
                    continue;
                }
                RecommendContactMsg r = new RecommendContactMsg();
                r.uin = m.memberuin;
                r.nickName = !TextUtils.isEmpty(m.troopnick) ? m.troopnick : !TextUtils.isEmpty(m.friendnick) ? m.friendnick : m.memberuin;
                TroopInfo troop = fm == null ? null : fm.findTroopInfo(m.troopuin);
                r.contactName = troop != null && troop.troopname != null ? troop.troopname : m.troopuin;
                found.put(r.uin, r);
            }
        } finally {
            em.close();
        }
        return new ArrayList(found.values());
    }

    /** The rows of the recommendations. */
    public List toRecommendContacts(ArrayList list) {
        List rows = new ArrayList();
        for (Object o : list) {
            RecommendContactMsg r = (RecommendContactMsg) o;
            RecommendContact c = new RecommendContact();
            c.uin = r.uin;
            c.name = r.nickName;
            c.detail = r.contactName;
            c.sourceType = RecommendContact.SOURCE_RECOMMEND;
            c.hasQQFace = true;
            rows.add(c);
        }
        return rows;
    }

    public void onDestroy() {
    }
}
