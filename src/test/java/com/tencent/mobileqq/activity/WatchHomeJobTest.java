package com.tencent.mobileqq.activity;

import static com.tencent.qqlite.app.ServerLogin.await;
import static com.tencent.qqlite.app.ServerLogin.login;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.tencent.qqlite.R;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The watch home and its pages: messages, contacts, find and the own QR card. */
@RunWith(RobolectricTestRunner.class)
public class WatchHomeJobTest {
    /** The text of the QR code drawn in view. */
    static String decode(ImageView view) throws Exception {
        Bitmap bm = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int w = bm.getWidth(), h = bm.getHeight();
        int[] px = new int[w * h];
        bm.getPixels(px, 0, w, 0, 0, w, h);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, px))),
                Map.of(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
    }

    @Test
    public void ownQrCodeScreenDrawsTheAccountAddress() throws Exception {
        login("10001");
        QRProfileActivity a = Robolectric.buildActivity(QRProfileActivity.class).setup().get();
        ImageView qr = a.findViewById(R.id.gd);
        await(() -> qr.getDrawable() instanceof BitmapDrawable);
        assertEquals("http://qrcode.example/u/10001", decode(qr));
    }
}
