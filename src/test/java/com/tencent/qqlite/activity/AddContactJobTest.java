package com.tencent.qqlite.activity;

import static com.tencent.qqlite.app.ServerLogin.await;
import static com.tencent.qqlite.app.ServerLogin.login;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.tencent.biz.qrcode.activity.ScannerActivity;
import com.tencent.mobileqq.activity.AddContactsActivity;
import com.tencent.mobileqq.activity.MainActivity;
import com.tencent.mobileqq.activity.SearchAddFriendActivity;
import com.tencent.qqlite.R;
import com.tencent.qqlite.app.ServerLogin;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Add contacts from the main screen: a searched account or a scanned code of one opens that account's card. */
@RunWith(RobolectricTestRunner.class)
public class AddContactJobTest {
    @After
    public void finishScreens() {
        ServerLogin.finishScreens();
    }

    @Test
    public void searchFindsAccountAndOpensIt() throws Exception {
        login("10001");
        Application app = RuntimeEnvironment.getApplication();
        // a friend opens his card, a stranger the screen that asks to add him
        for (String uin : new String[] { "10002", "18001" }) {
            Robolectric.buildActivity(MainActivity.class).setup().get().startAddContacts();
            SearchAddFriendActivity s = Robolectric.buildActivity(AddContactsActivity.class,
                    StartTest.next(app, AddContactsActivity.class)).setup().get();
            int[] digits = { R.id.digit_0, R.id.digit_1, R.id.digit_2, 0, 0, 0, 0, 0, R.id.digit_8 };
            for (char c : uin.toCharArray()) s.findViewById(digits[c - '0']).performClick();
            s.findViewById(R.id.next_button).performClick();
            await(() -> shadowOf(app).peekNextStartedActivity() != null);
            Intent open = StartTest.next(app, uin.equals("10002") ? ProfileActivity.class : AddFriendLogicActivity.class);
            assertEquals(uin, open.hasExtra("uin") ? open.getStringExtra("uin")
                    : ((ProfileActivity.AllInOne) open.getParcelableExtra(ProfileActivity.KEY_ALL_IN_ONE)).uin);
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void scannerDecodesAccountCodeAndOpensCard() throws Exception {
        login("10001");
        Application app = RuntimeEnvironment.getApplication();
        BitMatrix m = new QRCodeWriter().encode("http://qrcode.example/u/10002", BarcodeFormat.QR_CODE, 200, 200);
        Bitmap b = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 200; x++) for (int y = 0; y < 200; y++) b.setPixel(x, y, m.get(x, y) ? 0xff000000 : 0xffffffff);
        File f = new File(app.getCacheDir(), "code.png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        app.getSharedPreferences("qrcode", 0).edit().putLong("lastCheckOrientation", System.currentTimeMillis()).commit();
        Robolectric.buildActivity(MainActivity.class).setup().get().startScanner();
        Intent scan = StartTest.next(app, ScannerActivity.class).putExtra("filePath", f.getPath());
        Robolectric.buildActivity(ScannerActivity.class, scan).setup();
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        ProfileActivity.AllInOne a = StartTest.next(app, ProfileActivity.class).getParcelableExtra(ProfileActivity.KEY_ALL_IN_ONE);
        assertEquals("10002", a.uin);
        assertEquals("Bob", a.nickname);
    }
}
