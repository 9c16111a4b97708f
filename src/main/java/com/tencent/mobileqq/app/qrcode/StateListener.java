package com.tencent.mobileqq.app.qrcode;

import com.tencent.mobileqq.wear2.AvatarCallback;

/** Hears that the picture behind the pages (QRCodeManager.getBackgroundDrawable) is loaded. */
public interface StateListener extends AvatarCallback {
}
