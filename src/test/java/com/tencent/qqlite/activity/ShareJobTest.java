package com.tencent.qqlite.activity;

import static com.tencent.qqlite.app.ServerLogin.await;
import static com.tencent.qqlite.app.ServerLogin.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ExpandableListView;

import com.tencent.extension.ShareActivity;
import com.tencent.extension.util.ShareToQZone;
import com.tencent.extension.widgets.ShareResultDialog;
import com.tencent.qqlite.R;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.data.Friends;
import com.tencent.qqlite.data.MessageRecord;
import com.tencent.qqlite.search.IContactSearchable;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** Another app shares an item: a friend is picked (from the list, or by search), the preview sent, and the chat gets the item; or it goes to the feeds with a comment. */
@RunWith(RobolectricTestRunner.class)
public class ShareJobTest {
    private static Intent share() {
        return new Intent().putExtra("app_name", "Notes").putExtra("req_share_id", 1234L).putExtra("title", "A note")
                .putExtra("desc", "About watches").putExtra("detail_url", "http://notes.example/n/1").putExtra("pkg_name", "com.notes")
                .putExtra("share_uin", "10001");
    }

    private static MessageRecord last(QQAppInterface app, String uin, int type) {
        MessageRecord found = null;
        for (Object o : app.getMsgProxy().getMessageList(uin, 0)) {
            if (((MessageRecord) o).msgtype == type) found = (MessageRecord) o;
        }
        return found;
    }

    @Test
    public void sharedItemGoesToThePickedFriendsChat() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        QQAppInterface alice = login("10001");
        ActivityController<ShareActivity> c = Robolectric.buildActivity(ShareActivity.class, share()).setup();
        ShareActivity a = c.get();
        await(() -> a.imageReady);
        assertTrue(new File(a.compositedImagePath).length() > 0);
        ExpandableListView friends = (ExpandableListView) a.findViewById(R.id.friend_list);
        await(() -> friends.getExpandableListAdapter() != null && friends.getExpandableListAdapter().getGroupCount() > 0);
        // Bob (10002) is in the group "Classmates"
        int g = 0;
        while (!"10002".equals(((Friends) friends.getExpandableListAdapter().getChild(g, 0)).uin)) g++;
        View row = friends.getExpandableListAdapter().getChildView(g, 0, false, null, friends);
        a.onChildClick(friends, row, g, 0, 0);
        assertTrue(a.previewDialog.isShowing());
        a.previewDialog.sendButton.performClick();
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals(0, shadowOf(a).getResultIntent().getIntExtra("key_error_code", -1));
        Intent toChat = shadowOf(a).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), toChat.getComponent().getClassName());
        assertEquals("10002", toChat.getStringExtra("uin"));
        Robolectric.buildActivity(ChatActivity.class, toChat).setup();
        await(() -> last(alice, "10002", -2000) != null && last(alice, "10002", -1000) != null);
        assertEquals("http://notes.example/n/1", last(alice, "10002", -1000).msg);
    }

    @Test
    public void searchFindsTheTroopToShareTo() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        login("10001");
        ShareActivity a = Robolectric.buildActivity(ShareActivity.class, share()).setup().get();
        await(() -> a.imageReady);
        a.showSearchDialog();
        a.searchEdit.setText("Watch");
        assertEquals(View.VISIBLE, a.searchDialog.findViewById(R.id.gxx_search_list).getVisibility());
        IContactSearchable troop = (IContactSearchable) a.searchResultAdapter.getItem(0);
        assertEquals(1, troop.getUinType());
        a.searchResultAdapter.notifyDataSetChanged();
        ((com.tencent.widget.ListView) a.searchDialog.findViewById(R.id.gxx_search_list)).performItemClick(null, 0, 0);
        a.previewDialog.sendButton.performClick();
        Intent toChat = shadowOf(a).getNextStartedActivity();
        assertEquals(troop.getUin(), toChat.getStringExtra("uin"));
        assertEquals(1, toChat.getIntExtra("uintype", -1));
    }

    @Test
    public void missingParametersEndWithAnError() throws Exception {
        login("10001");
        ShareActivity a = Robolectric.buildActivity(ShareActivity.class, share().putExtra("req_share_id", 0L)).setup().get();
        assertTrue(a.isFinishing());
        assertEquals(-1, shadowOf(a).getResultIntent().getIntExtra("key_error_code", 0));
    }

    @Test
    public void sharedItemGoesToTheFeedsWithAComment() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        java.util.List<String> posted = new java.util.concurrent.CopyOnWriteArrayList<>();
        com.sun.net.httpserver.HttpServer feeds = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", 0), 0);
        feeds.createContext("/share", ex -> {
            posted.add(new String(ex.getRequestBody().readAllBytes(), "UTF-8"));
            byte[] ok = "{\"ret\":0,\"msg\":\"ok\"}".getBytes("UTF-8");
            ex.sendResponseHeaders(200, ok.length);
            ex.getResponseBody().write(ok);
            ex.close();
        });
        feeds.start();
        try {
            ShareToQZone.shareUrl = "http://127.0.0.1:" + feeds.getAddress().getPort() + "/share";
            login("10001");
            ShareActivity a = Robolectric.buildActivity(ShareActivity.class, share()).setup().get();
            await(() -> a.imageReady);
            a.findViewById(R.id.ivTitleBtnRightText).performClick();
            a.previewDialog.commentEdit.setText("worth a look");
            a.previewDialog.sendButton.performClick();
            await(() -> !posted.isEmpty() && ShadowDialog.getLatestDialog() instanceof ShareResultDialog);
            assertTrue(posted.get(0).contains("comment=worth+a+look") && posted.get(0).contains("title=A+note"));
            ShareResultDialog result = (ShareResultDialog) ShadowDialog.getLatestDialog();
            assertEquals(View.GONE, result.retryButton.getVisibility());
            result.backButton.performClick();
            assertTrue(a.isFinishing());
            assertEquals(0, shadowOf(a).getResultIntent().getIntExtra("key_error_code", -1));
        } finally {
            feeds.stop(0);
        }
    }
}
