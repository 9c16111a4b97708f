/*
 * Supplies the service agreement title from string resources and a fixed web address, which the
 * base dialog renders as a QR code.
 */
package com.tencent.mobileqq.qrcodedialog;

import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.qqlite.R;

public class ServiceAgreement extends AbsQrcodeDialog{
    @Override
    protected String getTitle() {
        return BaseApplicationImpl.getContext().getResources().getString(R.string.service_agreement);
    }

    @Override
    protected String getUrl() {
        return "https://service.example/agreement/index.html";
    }
}
