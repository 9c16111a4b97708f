package com.tencent.qqlite.activity;

import static com.tencent.qqlite.app.ServerLogin.await;
import static com.tencent.qqlite.app.ServerLogin.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.tencent.mobileqq.activity.AddContactsActivity;
import com.tencent.mobileqq.activity.MainActivity;
import com.tencent.mobileqq.activity.SearchAddFriendActivity;
import com.tencent.mobileqq.utils.QQWearCustomDialog;
import com.tencent.qqlite.R;
import com.tencent.qqlite.service.message.MessageCache;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.activity.photo.ImageInfo;
import com.tencent.qqlite.data.MessageRecord;
import com.tencent.qqlite.data.RecentUser;
import com.tencent.qqlite.transfile.TransfileUtile;
import com.tencent.qqlite.app.ServerLogin;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Jobs of the phone shell that went wrong from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class ShellFaultsJobTest {
    @After
    public void finishScreens() {
        ServerLogin.finishScreens();
    }

    @Test
    public void searchOfUnknownAccountShowsNotFoundDialog() throws Exception {
        login("10001");
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(MainActivity.class).setup().get().startAddContacts();
        SearchAddFriendActivity s = Robolectric.buildActivity(AddContactsActivity.class,
                StartTest.next(app, AddContactsActivity.class)).setup().get();
        int[] digits = { R.id.digit_0, R.id.digit_1, R.id.digit_2, R.id.digit_3, R.id.digit_4, R.id.digit_5,
                R.id.digit_6, R.id.digit_7, R.id.digit_8, R.id.digit_9 };
        for (char c : "98765".toCharArray()) s.findViewById(digits[c - '0']).performClick();
        s.findViewById(R.id.next_button).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof QQWearCustomDialog && ShadowDialog.getLatestDialog().isShowing());
        QQWearCustomDialog d = (QQWearCustomDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.search_no_result), shadowOf(d).getTitle().toString());
        assertEquals(R.drawable.dialog_icon_no_result, shadowOf(d.iconView.getDrawable()).getCreatedFromResId());
        d.closeView.performClick();
        assertEquals(false, d.isShowing());
    }

    @Test
    public void conversationShowsPictureLabelForALastPicture() throws Exception {
        QQAppInterface bob = login("10002");
        MessageRecord r = new MessageRecord();
        r.init("10002", "10001", "10001", TransfileUtile.makeTransFileProtocolData("/p/a.png", 12L, 1, false, "/srv/a"),
                MessageCache.getMessageCorrectTime(), -2000, 0, 77);
        bob.getMessageFacade().addMessages(new ArrayList<>(List.of(r)), "10002");
        Conversation conv = (Conversation) Robolectric.buildActivity(MainActivity.class).setup().get().getFrame(0);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        for (int i = 0;; i++) {
            if ("10001".equals(((RecentUser) conv.recentListAdapter.getItem(i)).uin)) {
                assertEquals("[Picture]", ((TextView) conv.recentListAdapter.getView(i, null, conv.recentListView)
                        .findViewById(R.id.recent_msg)).getText().toString());
                return;
            }
        }
    }

    private static String nickname(DetailProfileActivity p) {
        return ((TextView) p.findViewById(R.id.nickname_layout).findViewById(R.id.value)).getText().toString();
    }

    /** Profile tags typed in go to the server, whose card brings them to a device that has none. */
    @Test
    public void profileTagsAreKeptAtTheServer() throws Exception {
        QQAppInterface heidi = login("18004");
        com.tencent.qqlite.model.FriendManager fm = (com.tencent.qqlite.model.FriendManager) heidi.getManager(QQAppInterface.FRIEND_MANAGER);
        DetailProfileActivity p = Robolectric.buildActivity(DetailProfileActivity.class).setup().get();
        await(() -> fm.findCard("18004") != null);
        p.findViewById(R.id.tag_layout).performClick();
        EditTagActivity edit = Robolectric.buildActivity(EditTagActivity.class, shadowOf(p).getNextStartedActivityForResult().intent).setup().get();
        TroopsJobTest.first(edit.findViewById(android.R.id.content), android.widget.EditText.class).setText("hiking chess");
        edit.rightViewText.performClick();
        ShadowLooper.idleMainLooper();
        Thread.sleep(500);
        // as on a new device, the account's card holds no tags; the sign-in's card brings them
        com.tencent.qqlite.persistence.EntityManager em = heidi.getEntityManagerFactory().createEntityManager();
        com.tencent.qqlite.data.Card local = em.find(com.tencent.qqlite.data.Card.class, "18004");
        local.vTagInfo = null;
        em.persistOrReplace(local);
        em.close();
        login("18005");
        QQAppInterface again = login("18004");
        com.tencent.qqlite.model.FriendManager fm2 = (com.tencent.qqlite.model.FriendManager) again.getManager(QQAppInterface.FRIEND_MANAGER);
        // the profile asks for the account's card; its tag editor shows them
        DetailProfileActivity p2 = Robolectric.buildActivity(DetailProfileActivity.class).setup().get();
        await(() -> fm2.findCard("18004") != null && fm2.findCard("18004").vTagInfo != null);
        p2.findViewById(R.id.tag_layout).performClick();
        EditTagActivity edit2 = Robolectric.buildActivity(EditTagActivity.class, shadowOf(p2).getNextStartedActivityForResult().intent).setup().get();
        String shown = TroopsJobTest.first(edit2.findViewById(android.R.id.content), android.widget.EditText.class).getText().toString();
        assertTrue(shown, shown.contains("hiking") && shown.contains("chess"));
        // the profile opened from the settings tab shows them in its tags row
        QQSetting settings = (QQSetting) Robolectric.buildActivity(MainActivity.class).setup().get().getFrame(2);
        settings.findViewById(R.id.setting_item_account).performClick();
        DetailProfileActivity p3 = Robolectric.buildActivity(DetailProfileActivity.class,
                StartTest.next(RuntimeEnvironment.getApplication(), DetailProfileActivity.class)).setup().get();
        TextView tags = (TextView) p3.findViewById(R.id.tag_layout).findViewById(R.id.value);
        await(() -> "hiking chess".equals(tags.getText().toString()));
    }

    /** The profile card shows the server's card, and a new nickname and avatar go to the server and come back. */
    @Test
    public void profileCardShowsServersCardAndTakesNewNicknameAndAvatar() throws Exception {
        QQAppInterface dave = login("10009");
        QQSetting me = (QQSetting) Robolectric.buildActivity(MainActivity.class).setup().get().getFrame(2);
        ActivityController<DetailProfileActivity> c = Robolectric.buildActivity(DetailProfileActivity.class).setup();
        DetailProfileActivity p = c.get();
        await(() -> "Dave".equals(nickname(p)));
        p.findViewById(R.id.nickname_layout).performClick();
        Intent edit = shadowOf(p).getNextStartedActivityForResult().intent;
        shadowOf(p).receiveResult(edit, Activity.RESULT_OK, new Intent().putExtra("result", "David"));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // in the same sign-in, the me tab and the account's name read the new name
        TextView myName = (TextView) me.findViewById(R.id.user_nickname);
        await(() -> "David".equals(myName.getText().toString()));
        assertEquals("David", dave.getCurrentNickname());
        DetailProfileActivity again = Robolectric.buildActivity(DetailProfileActivity.class).setup().get();
        await(() -> "David".equals(nickname(again)));

        byte[] picture = { (byte) 0x89, 'P', 'N', 'G', 1, 2, 3 };
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "me.png");
        Files.write(file.toPath(), picture);
        ImageInfo info = new ImageInfo();
        info.path = file.getPath();
        c.newIntent(new Intent().putParcelableArrayListExtra("imageInfos", new ArrayList<>(List.of(info))));
        File face = new File(QQAppInterface.getCustomFaceFilePath(false, "10009"));
        await(() -> face.exists() && Arrays.equals(picture, read(face)));
    }

    private static byte[] read(File f) {
        try {
            return Files.readAllBytes(f.toPath());
        } catch (java.io.IOException e) {
            return null;
        }
    }
}
