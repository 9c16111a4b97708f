/*
 * Callback for the daily-config request sent by requestDailyConfig. Success sets configLoaded, so
 * later requests return early. Failure only logs and leaves the flag false, so the next call sends
 * again; the type and data arguments are ignored.
 */
package com.tencent.module;

import com.tencent.qqlite.app.BusinessObserver;
import com.tencent.qphone.base.util.QLog;

class Module_QQAcademy$DailyConfigObserver implements BusinessObserver {
  final Module_QQAcademy academy;

  Module_QQAcademy$DailyConfigObserver(Module_QQAcademy academy) {
    this.academy = academy;
  }

  @Override
  public void onUpdate(int type, boolean isSuccess, Object data)
  {
    if (isSuccess)
    {
      academy.configLoaded = true;
      return;
    }
    QLog.d("IModule", 1, "requestDailyConfig | failed");
  }
}
