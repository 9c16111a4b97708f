package com.tencent.qqlite.activity;

import static com.tencent.qqlite.app.ServerLogin.await;
import static com.tencent.qqlite.app.ServerLogin.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.tencent.extension.qrcode.activity.QRDisplayActivity;
import com.tencent.qqlite.R;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.data.ResourcePluginInfo;
import com.tencent.qqlite.persistence.EntityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.PlugViewData;

/** A troop's QR code that the scanner reads, and a plug-in switched on from its detail. */
@RunWith(RobolectricTestRunner.class)
public class QrPlugJobTest {
    private static Bitmap largestBitmap(View v) {
        Bitmap best = null;
        if (v instanceof ImageView && ((ImageView) v).getDrawable() instanceof BitmapDrawable) {
            best = ((BitmapDrawable) ((ImageView) v).getDrawable()).getBitmap();
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                Bitmap b = largestBitmap(((ViewGroup) v).getChildAt(i));
                if (b != null && (best == null || b.getWidth() > best.getWidth())) best = b;
            }
        }
        return best;
    }

    @Test
    public void troopCodeHoldsTheTroopsLink() throws Exception {
        login("10001");
        // as the troop's chat options build it
        Intent i = new Intent().putExtra("title", "QR").putExtra("nick", "Watch fans").putExtra("uin", "300001").putExtra("type", 2);
        QRDisplayActivity qr = Robolectric.buildActivity(QRDisplayActivity.class, i).setup().get();
        Bitmap code = largestBitmap(qr.getWindow().getDecorView());
        int[] px = new int[code.getWidth() * code.getHeight()];
        code.getPixels(px, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(code.getWidth(), code.getHeight(), px)))).getText();
        assertEquals("http://qrcode.example/g/300001", text);
    }

    @Test
    public void plugInIsSwitchedOnFromItsDetail() throws Exception {
        QQAppInterface app = login("10001");
        // the plug-in that the server offers in its configuration answer (its data file's plugin line)
        await(() -> { EntityManager em = app.getEntityManagerFactory().createEntityManager();
            try { return em.find(ResourcePluginInfo.class, "plug.nearby") != null; } finally { em.close(); } });
        PlugMgrActivity mgr = Robolectric.buildActivity(PlugMgrActivity.class).setup().get();
        ListView list = (ListView) mgr.findViewById(R.id.plugmgr);
        await(() -> list.getAdapter().getCount() > 4);
        int pos = 0;
        while (((PlugViewData) mgr.viewDataList.get(pos)).plug == null) pos++;
        list.performItemClick(null, pos, pos);
        Intent detail = shadowOf(mgr).getNextStartedActivityForResult().intent;
        PlugDetailActivity d = Robolectric.buildActivity(PlugDetailActivity.class, detail).setup().get();
        await(() -> "Nearby".contentEquals(((android.widget.TextView) d.findViewById(R.id.plugname)).getText()));
        d.stateButton.performClick();
        assertEquals(d.getString(R.string.plug_detail_state_open), d.stateText.getText().toString());
        EntityManager em2 = app.getEntityManagerFactory().createEntityManager();
        assertEquals(1, em2.find(ResourcePluginInfo.class, "plug.nearby").cLocalState);
        em2.close();
        d.onBackPressed();
        assertEquals(PlugMgrActivity.NEED_NOTIFIY_DATESET, shadowOf(d).getResultCode());
    }
}
