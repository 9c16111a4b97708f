package com.tencent.mobileqq.model;

import com.tencent.mobileqq.troop.data.TroopFeedsDataManager;
import com.tencent.qqlite.app.QQAppInterface;

import java.util.HashMap;
import java.util.Map;

import mqq.manager.Manager;

/** The troop page data of the account's troops (manager 33): one announcement data manager a troop. */
public class TroopInfoManager implements Manager {
    public static final int TROOP_INFO_MANAGER = 33;
    private final QQAppInterface app;
    private final Map<Long, TroopFeedsDataManager> feeds = new HashMap<>();

    public TroopInfoManager(QQAppInterface app) {
        this.app = app;
    }

    /** The troop's announcement data manager; made when create is set, else null until one is. */
    public synchronized TroopFeedsDataManager getFeedsDataManager(Long troopCode, boolean create) {
        TroopFeedsDataManager manager = feeds.get(troopCode);
        if (manager == null && create) {
            feeds.put(troopCode, manager = new TroopFeedsDataManager(app, troopCode));
        }
        return manager;
    }

    public synchronized void onDestroy() {
        for (TroopFeedsDataManager m : feeds.values()) {
            m.deleteObservers();
        }
        feeds.clear();
    }
}
