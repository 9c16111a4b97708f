package com.tencent.qqlite.activity;

import static com.tencent.qqlite.app.ServerLogin.await;
import static com.tencent.qqlite.app.ServerLogin.login;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.widget.TextView;

import com.tencent.mobileqq.activity.AddContactsActivity;
import com.tencent.mobileqq.activity.MainActivity;
import com.tencent.mobileqq.activity.SearchAddFriendActivity;
import com.tencent.mobileqq.utils.QQWearCustomDialog;
import com.tencent.qqlite.R;
import com.tencent.qqlite.service.message.MessageCache;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.data.MessageRecord;
import com.tencent.qqlite.data.RecentUser;
import com.tencent.qqlite.transfile.TransfileUtile;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Jobs of the phone shell that went wrong from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class ShellFaultsJobTest {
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
}
