/*
 * handleAppLaunch posts this to the UI handler when the requested app name differs from the stored
 * one. It shows the app-outdated toast on the top activity, then asks QQAcademyDataCodec to check
 * for updates with a false flag.
 */
package com.tencent.module;

import com.tencent.qqlite.app.BaseActivity;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.mobileqq.widget.QQToast;
import com.tencent.qqacademy.QQAcademyDataCodec;
import com.tencent.qqlite.modules.qqacademy.R;

class Module_QQAcademy$AppOutdatedNotifier implements Runnable {
  final Module_QQAcademy academy;
  final QQAppInterface app;

  Module_QQAcademy$AppOutdatedNotifier(Module_QQAcademy academy, QQAppInterface app) {
    this.academy = academy;
    this.app = app;
  }

  @Override
  public void run() {
    QQToast.makeText(BaseActivity.sTopActivity, R.string.academy_app_outdated, 1).show();
    QQAcademyDataCodec.getInstance().checkUpdate(this.app, false);
  }
}
