package com.tencent.qqlite.activity;

import static com.tencent.qqlite.app.ServerLogin.await;
import static com.tencent.qqlite.app.ServerLogin.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.TextView;

import com.tencent.mobileqq.activity.MainActivity;
import com.tencent.qqlite.R;
import com.tencent.qqlite.app.FriendListHandler;
import com.tencent.qqlite.app.FriendsManagerImp;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.app.QQInitHandler;
import com.tencent.qqlite.data.DiscussionInfo;
import com.tencent.qqlite.data.Friends;
import com.tencent.qqlite.data.TroopInfo;
import com.tencent.qqlite.app.ServerLogin;

import java.io.File;
import java.io.FileOutputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import mqq.app.MobileQQ;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/** The contacts and settings tabs of the phone shell, against the server stand-in's data. */
@RunWith(RobolectricTestRunner.class)
public class TabsJobsTest {
    @After
    public void finishScreens() {
        ServerLogin.finishScreens();
    }

    /** The names of the troops and discussions and the uins of the friends that the list holds. */
    private static List<String> contacts(Contacts c) {
        List<String> l = new ArrayList<>();
        for (int g = 0; g < c.adapter.getGroupCount(); g++) {
            for (int i = 0; i < c.adapter.getChildrenCount(g); i++) {
                Object o = c.adapter.getChild(g, i);
                l.add(o instanceof TroopInfo ? ((TroopInfo) o).troopname : o instanceof DiscussionInfo
                        ? ((DiscussionInfo) o).discussionName : ((Friends) o).uin);
            }
        }
        return l;
    }

    @Test
    public void contactsShowsGroupsTroopsDiscussionsAndOpensChat() throws Exception {
        login("10001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Contacts c = (Contacts) main.getFrame(1);
        c.refreshList(com.tencent.qqlite.adapter.ContactsAdapter.REFRESH_ITEM_ALL);
        await(() -> contacts(c).containsAll(List.of("Watch fans", "Lunch", "10002", "10003")));
        for (int k = 0; k < c.adapter.getGroupCount(); k++) {
            for (int i = 0; i < c.adapter.getChildrenCount(k); i++) {
                android.view.View row = c.adapter.getChildView(k, i, false, null, c.listView);
                Object o = c.adapter.getChild(k, i);
                if (o instanceof DiscussionInfo && "Lunch".equals(((DiscussionInfo) o).discussionName)) {
                    assertEquals("Lunch", ((TextView) row.findViewById(R.id.list_item_text)).getText().toString());
                    assertTrue(((TextView) row.findViewById(R.id.list_item_count)).getText().toString().matches("\\(\\d+\\)"));
                }
            }
        }
        int g = 2;
        while (!"Classmates".equals(((TextView) c.adapter.getGroupView(g, false, null, c.listView)
                .findViewById(R.id.group_list_item_title)).getText().toString())) g++;
        assertEquals("10002", ((Friends) c.adapter.getChild(g, 0)).uin);
        c.listView.expandGroup(g);
        c.listView.performItemClick(null, g + 1, 0);
        Intent open = StartTest.next(RuntimeEnvironment.getApplication(), ChatActivity.class);
        assertEquals("10002", open.getStringExtra("uin"));
    }

    @Test
    public void settingShowsOwnNicknameAndSignatureAndEditsIt() throws Exception {
        QQAppInterface app = login("10002");
        ((FriendListHandler) app.getBusinessHandler(2)).changeSignature("on the watch");
        FriendsManagerImp fm = (FriendsManagerImp) app.getManager("FRIEND_MANAGER");
        await(() -> fm.findFriendByUin("10002") != null && "on the watch".equals(fm.findFriendByUin("10002").signature));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        QQSetting s = (QQSetting) main.getFrame(2);
        await(() -> "Bob".equals(((TextView) s.findViewById(R.id.user_nickname)).getText().toString()));
        assertEquals("on the watch", ((TextView) s.findViewById(R.id.signature)).getText().toString());
        s.findViewById(R.id.setting_item_seven).performClick();
        Intent edit = StartTest.next(RuntimeEnvironment.getApplication(), EditActivity.class);
        assertEquals("on the watch", edit.getStringExtra("current"));
        Robolectric.buildActivity(EditActivity.class, edit).setup();
    }

    /** Real bitmaps (native graphics): the avatar is the own face file, drawn red here. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void settingShowsOwnAvatarAndItsEntriesOpenTheirScreens() throws Exception {
        File face = new File(QQAppInterface.getCustomFaceFilePath(false, "10001"));
        face.getParentFile().mkdirs();
        Bitmap red = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(face)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        login("10001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        QQSetting s = (QQSetting) main.getFrame(2);
        await(() -> s.avatarView.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) s.avatarView.getDrawable()).getBitmap().getPixel(20, 20) == Color.RED);
        int[] ids = { R.id.setting_item_account, R.id.setting_item_two, R.id.setting_item_three, R.id.setting_item_four,
                R.id.setting_item_five, R.id.setting_item_six };
        List<Class<? extends Activity>> screens = List.of(DetailProfileActivity.class, DetailProfileActivity.class,
                EmosmActivity.class, ThemeDownloadAndSetActivity.class, SecuritySettingActivity.class, PlugMgrActivity.class);
        for (int i = 0; i < ids.length; i++) {
            s.findViewById(ids[i]).performClick();
            Robolectric.buildActivity(screens.get(i), StartTest.next(RuntimeEnvironment.getApplication(), screens.get(i))).setup();
        }
    }

    /** The security settings' password row opens the security page, which carries the session id, over an encrypted link. */
    @Test
    public void securityPageOpensOverHttps() throws Exception {
        login("10001");
        QQSetting s = (QQSetting) Robolectric.buildActivity(MainActivity.class).setup().get().getFrame(2);
        s.findViewById(R.id.setting_item_five).performClick();
        SecuritySettingActivity security = Robolectric.buildActivity(SecuritySettingActivity.class,
                StartTest.next(RuntimeEnvironment.getApplication(), SecuritySettingActivity.class)).setup().get();
        security.passwordRow.performClick();
        String url = StartTest.next(RuntimeEnvironment.getApplication(), QQBrowserActivity.class).getStringExtra("url");
        assertTrue(url, url.startsWith("https://"));
    }

    /** A drag of the guard's card switch to its other side goes to the server as a tap does. */
    @Test
    public void draggedCardSwitchGoesToTheServer() throws Exception {
        QQAppInterface app = login("10001");
        android.preference.PreferenceManager.getDefaultSharedPreferences(app.getAppContext()).edit()
                .putBoolean(app.getAppContext().getString(2131493221) + "10001", true).commit();
        SecuritySettingActivity security = Robolectric.buildActivity(SecuritySettingActivity.class).setup().get();
        com.tencent.widget.SwitchExtend card = security.switchExtend;
        await(card::isChecked); // the server shows the card's likes
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        long t = android.os.SystemClock.uptimeMillis();
        float[] xs = { card.getWidth() - card.getPaddingRight() - 5, card.getWidth() / 2f, 0, 0 };
        int[] actions = { 0, 2, 2, 1 }; // down on the thumb, drag it to the left, up
        for (int i = 0; i < xs.length; i++) {
            android.view.MotionEvent e = android.view.MotionEvent.obtain(t, t + i * 100, actions[i], xs[i], card.getHeight() / 2f, 0);
            card.dispatchTouchEvent(e);
            e.recycle();
        }
        assertFalse(card.isChecked());
        await(() -> app.getCardSwitch(true) == 1);
    }
}
