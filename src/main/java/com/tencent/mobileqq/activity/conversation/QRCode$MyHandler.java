/*
 * Delivers QR code load outcomes to a QRCode page on the handler's thread: 1001 shows the Drawable
 * carried in msg.obj, 1002 and 1003 switch to the failure state with different messages, and other
 * codes are ignored.
 */
package com.tencent.mobileqq.activity.conversation;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import com.tencent.qqlite.R;

class QRCode$MyHandler extends Handler
{
	final QRCode qrCode;

	QRCode$MyHandler(QRCode qRCode)
	{
		this.qrCode = qRCode;
	}

	@Override
	public void handleMessage(Message msg)
	{
		super.handleMessage(msg);
		switch (msg.what)
		{
		case 1001:
			this.qrCode.setState(LoadState.Done, 0);
			Drawable drawable = (Drawable) msg.obj;
			this.qrCode.qrcodeImage.setImageDrawable(drawable);
			return;
		case 1002:
			this.qrCode.setState(LoadState.Fail, R.string.qrcode_fail);
			return;
		case 1003:
			this.qrCode.setState(LoadState.Fail, R.string.common_hint_qq_pair_fail);
			return;
		default:
			return;
		}
	}
}
