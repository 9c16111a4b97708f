/*
 * Handler on the thread that creates it (onCreate, so the UI thread) that turns numbered messages
 * into changes on the owning ScanerActivity. Codes 103 and 104 carry a zxing Result to
 * handleResult, 105 reports that decoding an image failed, 111 re-enables the scanning UI and 112
 * shows a tip. The activity's decodingImage flag decides whether camera results and preview
 * restarts still apply.
 */
package com.tencent.extension.qrcode.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.google.zxing.Result;
import com.tencent.qqlite.utils.DialogUtil;
import com.tencent.qqlite.utils.QQCustomDialog;

import unnamed.ErrorDialogListener;

public final class ScanerActivity$ScanerActivityHandler extends Handler {
    /**
     * ScanerActivity.onDestroy sets this to null, and handleMessage checks it, so messages that
     * arrive after destruction are dropped.
     */
    public ScanerActivity activity;

    ScanerActivity$ScanerActivityHandler(final ScanerActivity activity) {
        this.activity = activity;
    }

    /**
     * Removes each code that handleMessage acts on. ScanerActivity.onPause calls it so queued
     * results or UI updates do not reach a paused activity whose camera is closing.
     */
    public void cancelPendingMessages() {
        this.removeMessages(112);
        this.removeMessages(111);
        this.removeMessages(106);
        this.removeMessages(105);
        this.removeMessages(104);
        this.removeMessages(103);
    }

    @Override
    public void handleMessage(final Message message) {
        if (this.activity == null) {
            return;
        }
        switch (message.what) {
            default:
                return;
            case 112:
                this.activity.tipsText.setText(2131492915);
                return;
            // The flash button appears only if the camera reports torch support. The preview
            // restarts only when no album image is being decoded, since that path keeps the camera
            // closed.
            case 111:
                this.activity.albumButton.setVisibility(View.VISIBLE);
                if (this.activity.getCameraManager().isTorchSupported(this.activity.getPackageManager()) && this.activity.flashButton != null) {
                    this.activity.flashButton.setVisibility(View.VISIBLE);
                }
                this.activity.startScanAnimation();
                if (!this.activity.decodingImage) {
                    this.activity.restartPreview();
                    return;
                }
                return;
            // The flag is cleared and the loading view hidden before the error dialog shows, so
            // camera scanning can resume once the dialog is handled.
            case 105: {
                this.activity.decodingImage = false;
                this.activity.loadingView.setVisibility(View.GONE);
                final QQCustomDialog customDialog = DialogUtil.createCustomDialog(this.activity, 230);
                customDialog.setMessage(2131492920);
                final ErrorDialogListener errorDialogListener = new ErrorDialogListener(this);
                customDialog.setPositiveButton(2131493043, errorDialogListener);
                customDialog.setOnCancelListener(errorDialogListener);
                customDialog.show();
                return;
            }
            // Unlike 104, this result is handled even while decodingImage is set, and the flag is
            // cleared first.
            case 103:
                this.activity.decodingImage = false;
                this.activity.handleResult((Result)message.obj);
                return;
            // A live camera result is dropped while an album image is being decoded, so it cannot
            // pre-empt that image's result.
            case 104:
                if (!this.activity.decodingImage) {
                    this.activity.handleResult((Result)message.obj);
                }
        }
    }
}
