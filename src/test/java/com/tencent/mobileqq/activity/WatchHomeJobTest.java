package com.tencent.mobileqq.activity;

import static com.tencent.qqlite.app.ServerLogin.await;
import static com.tencent.qqlite.app.ServerLogin.login;

import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.tencent.ark.ArkAppActivity;
import com.tencent.mobileqq.activity.find.FindFrameAppManager;
import com.tencent.mobileqq.activity.find.FindMoreAppActivity;
import com.tencent.qqlite.R;
import com.tencent.qqlite.app.QQAppInterface;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
    public void moreAppsScreenListsTheBoxEntriesAndOpensALightApp() throws Exception {
        QQAppInterface app = login("10002");
        // an account's find page configuration, as the server hands it to the app
        PreferenceManager.getDefaultSharedPreferences(app.getApplication()).edit().putString("10002_find_frame_app_config",
                "[{\"appName\":\"addFriend\",\"title\":\"Add friends\",\"isInBox\":\"0\"},"
                + "{\"appName\":\"game\",\"title\":\"Game\",\"isArkApp\":\"1\",\"isInBox\":\"1\","
                + "\"arkInfo\":{\"viewName\":\"main\",\"appVersion\":\"1.0\"}}]").commit();
        Application ctx = RuntimeEnvironment.getApplication();
        assertEquals(2, FindFrameAppManager.getInstance().getAppList(app, ctx, true).size());
        FindMoreAppActivity a = Robolectric.buildActivity(FindMoreAppActivity.class).setup().get();
        ListView list = a.findViewById(R.id.more_app_list);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Game", ((TextView) row.findViewById(R.id.app_title)).getText().toString());
        row.performClick();
        Intent open = shadowOf(ctx).getNextStartedActivity();
        assertEquals(ArkAppActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("game", open.getStringExtra("appName"));
        assertEquals("main", open.getStringExtra("view"));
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
