package com.tencent.extension.qrcode.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.tencent.extension.util.QRUtils;
import com.tencent.qqlite.app.IphoneTitleBarActivity;

/**
 * Shows the QR code of "uin" (type 2 a troop, else an account) under its "face" and "nick", with
 * "title" as the screen's title. The code holds the app's link of the troop or account (QRUtils),
 * which the app's scanner reads.
 */
public class QRDisplayActivity extends IphoneTitleBarActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("title"));
        String uin = getIntent().getStringExtra("uin");
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        ImageView face = new ImageView(this);
        face.setImageBitmap((Bitmap) getIntent().getParcelableExtra("face"));
        page.addView(face);
        TextView nick = new TextView(this);
        nick.setText(getIntent().getStringExtra("nick") + " (" + uin + ")");
        page.addView(nick);
        ImageView code = new ImageView(this);
        int size = Math.min(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels);
        String link = QRUtils.QRCODE_URL + (getIntent().getIntExtra("type", 1) == 2 ? "g/" : "u/") + uin;
        code.setImageBitmap(encode(link, size));
        page.addView(code);
        setContentView(page);
    }

    /** The QR code of text as a size x size black on white bitmap, null when it cannot be made. */
    static Bitmap encode(String text, int size) {
        try {
            BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
            int[] pixels = new int[size * size];
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    pixels[y * size + x] = m.get(x, y) ? 0xff000000 : 0xffffffff;
                }
            }
            return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
        } catch (WriterException | IllegalArgumentException e) {
            return null;
        }
    }
}
