package com.tencent.qqlite.model;

import mqq.manager.Manager;

/** The space feed counters of the account (app.getManager("QZONE_MANAGER")). */
public interface QZoneManager extends Manager {
    /** Asks the server for the count of new feeds of this account with its session id. */
    void getFeedCount(String uin, String sid);
}
