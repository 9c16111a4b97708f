package com.tencent.qqlite.activity;

import static com.tencent.qqlite.app.ServerLogin.await;
import static com.tencent.qqlite.app.ServerLogin.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.EditText;
import android.widget.ListView;

import com.tencent.mobileqq.activity.SearchLocalFriendActivity;
import com.tencent.qqlite.R;
import com.tencent.qqlite.activity.phone.BindVerifyActivity;
import com.tencent.qqlite.activity.phone.ContactListView;
import com.tencent.qqlite.activity.phone.PhoneLaunchActivity;
import com.tencent.qqlite.data.PhoneContact;
import com.tencent.qqlite.data.RecommendContactMsg;

import java.io.ByteArrayInputStream;

import localserver.LocalServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The phone book: the account's number bound by the code sent to it, its contacts matched with accounts; the local friend search. */
@RunWith(RobolectricTestRunner.class)
public class PhoneContactsJobTest {
    /** The phone book of the device. */
    public static class PhoneBook extends ContentProvider {
        public boolean onCreate() {
            return true;
        }

        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor c = new MatrixCursor(projection);
            c.addRow(new Object[] { "138 0000 0002", "Bob Phone" });
            c.addRow(new Object[] { "13800000009", "Erin" });
            c.addRow(new Object[] { "13900000007", "Dan" });
            return c;
        }

        public String getType(Uri uri) {
            return null;
        }

        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static EditText input(Activity a) {
        return TroopsJobTest.first(a.findViewById(android.R.id.content), EditText.class);
    }

    @Test
    public void numberBoundAndContactsMatched() throws Exception {
        LocalServer.get().load(new ByteArrayInputStream("account 10019 Erin\nmobile 10019 13800000009\n".getBytes()));
        ProviderInfo info = new ProviderInfo();
        info.authority = ContactsContract.AUTHORITY;
        Robolectric.buildContentProvider(PhoneBook.class).create(info);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        login("10001");
        PhoneLaunchActivity launch = Robolectric.buildActivity(PhoneLaunchActivity.class).setup().get();
        input(launch).setText("13800000001");
        launch.findViewById(R.id.phone_bind_button).performClick();
        await(() -> shadowOf(launch).peekNextStartedActivityForResult() != null);
        Intent verify = shadowOf(launch).getNextStartedActivityForResult().intent;
        assertEquals("13800000001", verify.getStringExtra(BindVerifyActivity.KEY_NUMBER));
        BindVerifyActivity bind = Robolectric.buildActivity(BindVerifyActivity.class, verify).setup().get();
        String sms = LocalServer.get().lastSms("13800000001");
        String code = sms.substring(sms.length() - 6);
        // a wrong code is refused and the screen stays
        input(bind).setText(code.equals("000000") ? "111111" : "000000");
        bind.findViewById(R.id.confirm_bind).performClick();
        ShadowLooper.idleMainLooper();
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertFalse(bind.isFinishing());
        input(bind).setText(code);
        bind.findViewById(R.id.confirm_bind).performClick();
        await(bind::isFinishing);
        shadowOf(launch).receiveResult(verify, Activity.RESULT_OK, null);
        ContactListView list = (ContactListView) launch.frame.getPage();
        // Bob is a friend, Erin holds an account, Dan none: a letter header before each, the unbound section last
        await(() -> list.displayItems != null && list.displayItems.size() == 6);
        assertEquals("10002", ((PhoneContact) list.displayItems.get(1)).uin);
        assertEquals("0", ((PhoneContact) list.displayItems.get(3)).uin);
        assertEquals("Dan", ((PhoneContact) list.displayItems.get(5)).name);
        // Erin, not a friend, is recommended
        RecommendContactActivity recommend = Robolectric.buildActivity(RecommendContactActivity.class).setup().get();
        await(() -> recommend.contacts != null && recommend.contacts.size() == 1);
        assertEquals("10019", ((RecommendContactMsg) recommend.contacts.get(0)).uin);
        assertTrue(recommend.listView.getAdapter().getCount() == 1);
    }

    @Test
    public void localFriendSearchOpensTheChat() throws Exception {
        login("10001");
        SearchLocalFriendActivity search = Robolectric.buildActivity(SearchLocalFriendActivity.class).setup().get();
        ListView results = TroopsJobTest.first(search.findViewById(android.R.id.content), ListView.class);
        await(() -> {
            search.searchBox.setText("");
            search.searchBox.setText("Bob");
            return results.getAdapter().getCount() == 1;
        });
        search.searchBox.setText("no such friend");
        assertEquals(0, results.getAdapter().getCount());
        search.searchBox.setText("1000");
        assertEquals(2, results.getAdapter().getCount()); // by number: Bob and Carol
        search.searchBox.setText("car");
        assertEquals(1, results.getAdapter().getCount()); // a Latin name typed in lower case: Carol
        search.searchBox.setText("Bob");
        results.performItemClick(null, 0, 0);
        Intent chat = shadowOf(search).getNextStartedActivity();
        assertEquals(com.tencent.mobileqq.activity.ChatActivity.class.getName(), chat.getComponent().getClassName()); // the watch chat, as the first commit names it
        assertEquals("10002", chat.getStringExtra("uin"));
    }
}
