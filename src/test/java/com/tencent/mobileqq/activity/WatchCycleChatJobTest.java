package com.tencent.mobileqq.activity;

import static com.tencent.qqlite.app.ServerLogin.await;
import static com.tencent.qqlite.app.ServerLogin.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.mobileqq.emosm.favroaming.FavroamingDBManager;
import com.tencent.mobileqq.emosm.favroaming.FavroamingManager;
import com.tencent.qphone.base.remote.ToServiceMsg;
import com.tencent.qqlite.R;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.data.MessageRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import localserver.LocalServer;

/** The watch chat's control panel: quick actions go into the chat, the avatar button opens its actions, favourites roam. */
@RunWith(RobolectricTestRunner.class)
public class WatchCycleChatJobTest {
    @Test
    public void controlPanelOpensFromTheChatItsButtonsOpenTheActionsAndTheAlbumAndItsQuickActionGoesToTheFriend() throws Exception {
        QQAppInterface app = login("10001");
        ActivityController<ChatActivity> c = WatchChatJobTest.openFromHome("10002");
        ChatActivity chat = c.get();
        View page = chat.getFrame(ChatActivity.TAB_CHAT).getContentView();
        // a low-memory toast shown before: the panel resuming lets it show again
        ControlTab.loadingToastShown = true;
        page.findViewById(R.id.chat_more).performClick();
        ViewGroup panel = page.findViewById(R.id.chat_panel);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertFalse(ControlTab.loadingToastShown);
        // the input bar hides while the panel shows
        assertEquals(View.GONE, page.findViewById(R.id.cp).getVisibility());
        ControlTab control = chat.getControlFrame();
        assertSame(control.getContentView(), panel.getChildAt(0));
        // a friend's chat shows the quick actions
        assertEquals(View.VISIBLE, control.toolbarView.findViewById(R.id.hs).getVisibility());
        // the home key, then back to the chat: the panel shown resumes with it (its toast may show again)
        ControlTab.loadingToastShown = true;
        c.pause().stop().restart().start().resume();
        assertFalse(ControlTab.loadingToastShown);

        // the avatar button opens the avatar's actions for this chat
        control.toolbarView.findViewById(R.id.ja).performClick();
        android.content.Intent actions = org.robolectric.Shadows.shadowOf(chat).getNextStartedActivity();
        assertEquals(com.tencent.mobileqq.activity.cmshow.CmShowActionActivity.class.getName(), actions.getComponent().getClassName());
        assertEquals("10002", ((com.tencent.mobileqq.activity.aio.SessionInfo) actions.getParcelableExtra("KEY_SESSION")).uin);

        // the album button asks for the storage first and opens the chat's album once it is granted
        control.toolbarView.findViewById(R.id.jb).performClick();
        org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = org.robolectric.Shadows.shadowOf(chat).getLastRequestedPermission();
        assertEquals("android.permission.WRITE_EXTERNAL_STORAGE", asked.requestedPermissions[0]);
        org.robolectric.Shadows.shadowOf(chat.getApplication()).grantPermissions(asked.requestedPermissions);
        chat.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] { 0 });
        android.content.Intent album = org.robolectric.Shadows.shadowOf(chat).getNextStartedActivity();
        assertEquals(com.tencent.mobileqq.activity.photo.chat.PicActivity.class.getName(), album.getComponent().getClassName());
        assertEquals("10002", album.getStringExtra("uin"));

        String like = chat.getString(R.string.quick_action_1);
        control.toolbarView.findViewById(R.id.hq).performClick();
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.cp).getVisibility());
        // the panel closed: the chat's next return resumes none
        ControlTab.loadingToastShown = true;
        c.pause().stop().restart().start().resume();
        assertTrue(ControlTab.loadingToastShown);
        await(() -> {
            for (Object o : app.getMsgProxy().getMessageList("10002", 0)) {
                if (like.equals(((MessageRecord) o).msg)) return true;
            }
            return false;
        });
        c.pause().stop().destroy();
    }

    @Test
    public void favouriteRoamedFromTheServerIsDeletedThereByALongPressInThePanel() throws Exception {
        QQAppInterface app = login("18003");
        // a favourite kept at the server (another device of the account added it)
        ToServiceMsg up = new ToServiceMsg("mobileqq.service", "18003", "FavEmoRoaming.Upload");
        up.extraData.putByteArray("data", new byte[] { 1, 2, 3 });
        String resid = LocalServer.get().handle(up).extraData.getString("resid");
        // the app's roaming sync brings it here
        ((FavroamingManager) app.getManager(FavroamingManager.FAVROAMING_MANAGER)).startSync();
        FavroamingDBManager db = (FavroamingDBManager) app.getManager(FavroamingDBManager.FAVROAMING_DB_MANAGER);
        await(() -> db.findByResid(resid) != null);

        ActivityController<ChatActivity> c = WatchChatJobTest.open("18001", 0);
        c.get().getFrame(ChatActivity.TAB_CHAT).getContentView().findViewById(R.id.chat_more).performClick();
        ControlTab control = c.get().getControlFrame();
        await(() -> control.adapter.getFavoriteList().size() == 1);
        View row = control.adapter.getView(0, null, control.listView);
        control.adapter.getLeftImageView(row).performLongClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getWindow().findViewById(R.id.aq).performClick();
        ToServiceMsg list = new ToServiceMsg("mobileqq.service", "18003", "FavEmoRoaming.List");
        await(() -> !LocalServer.get().handle(list).extraData.getStringArrayList("resids").contains(resid));
        await(() -> db.findByResid(resid) == null && control.adapter.getFavoriteList().isEmpty());
        c.pause().stop().destroy();
    }
}
