package com.tencent.mobileqq.sport;

import com.tencent.qqlite.app.QQAppInterface;

/**
 * The account's sport manager that Module_Sport makes (createSportManager(app, 59)); nothing in
 * the app asks the module for it or calls it, so it keeps only its account.
 */
public class SportManager {
    final QQAppInterface app;

    public SportManager(QQAppInterface app) {
        this.app = app;
    }
}
