// Stand-in for the upload channel's (highway) config servlet: the channel is not rebuilt. Pictures
// go up inside the requests that use them (the OCR picture in OcrSvc.ImageTranslate), so there is
// no channel address to fetch; getConfig only notes that the account asked for it.
package com.tencent.mobileqq.highway.config;

import com.tencent.qphone.base.util.QLog;
import com.tencent.qqlite.app.QQAppInterface;

public class HwServlet {
    public static void getConfig(QQAppInterface app, String uin) {
        QLog.d("HwServlet", 1, "upload channel config asked for " + uin + ": pictures go inside their requests");
    }
}
