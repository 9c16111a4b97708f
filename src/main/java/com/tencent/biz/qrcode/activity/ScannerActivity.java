package com.tencent.biz.qrcode.activity;

import com.tencent.extension.qrcode.activity.ScanerActivity;

/** The QR code scanner that the watch's main screen opens: the scanner screen (ScanerActivity). */
public class ScannerActivity extends ScanerActivity {
}
