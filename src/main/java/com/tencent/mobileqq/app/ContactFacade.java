package com.tencent.mobileqq.app;

import com.tencent.qqlite.app.FriendsManagerImp;
import com.tencent.qqlite.app.QQAppInterface;

import java.util.ArrayList;

import mqq.manager.Manager;

/**
 * The account's contact lists as the watch screens ask for them (app.getManager(46)), by the key of
 * the friend manager's lists: "-1003" troops, "-1004" discussions, "-1006" public accounts, a
 * group id its friends.
 */
public class ContactFacade implements Manager {
    private final QQAppInterface app;

    public ContactFacade(QQAppInterface app) {
        this.app = app;
    }

    public ArrayList getContactList(String key) {
        return ((FriendsManagerImp) app.getManager(QQAppInterface.FRIEND_MANAGER)).getUIList(key);
    }

    public void onDestroy() {
    }
}
