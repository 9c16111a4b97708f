/*
 * Routes both ways a dialog can close, cancelling it or pressing a button, to the same dismiss
 * hook, whose body is empty here.
 */
package com.tencent.extension.qrcode.activity;

import android.content.DialogInterface;

public class ScanerActivity$QQDialogCancelListener implements DialogInterface.OnCancelListener, DialogInterface.OnClickListener {

    public void dismiss() {
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        dismiss();
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int n) {
        dismiss();
    }
}
