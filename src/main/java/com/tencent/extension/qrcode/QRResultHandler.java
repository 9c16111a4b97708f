package com.tencent.extension.qrcode;

import com.tencent.extension.qrcode.activity.ScanerActivity;
import com.tencent.qqlite.utils.DialogUtil;
import com.tencent.qqlite.utils.QQCustomDialog;

import unnamed.DecodeResultDialogListener;

/** Shows the text of a scanned code that is neither the app's own code nor a web address. */
public class QRResultHandler {
	public static void displayQRCode(ScanerActivity activity, String text) {
		QQCustomDialog dialog = DialogUtil.createCustomDialog(activity, 230);
		dialog.setMessageText(text);
		DecodeResultDialogListener l = new DecodeResultDialogListener(activity);
		dialog.setPositiveButton(2131493043, l);
		dialog.setOnCancelListener(l);
		dialog.show();
	}
}
