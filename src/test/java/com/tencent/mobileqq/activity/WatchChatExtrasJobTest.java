package com.tencent.mobileqq.activity;

import static com.tencent.qqlite.app.ServerLogin.await;
import static com.tencent.qqlite.app.ServerLogin.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.image.URLDrawable;
import com.tencent.image.URLImageView;
import com.tencent.mobileqq.activity.aio.hotpicpanel.HotPicManager;
import com.tencent.mobileqq.activity.friend.setting.view.SetRemarkRecordFragment;
import com.tencent.mobileqq.emosm.favroaming.FavroamingDBManager;
import com.tencent.mobileqq.emoticonview.FavoriteEmoticonInfo;
import com.tencent.mobileqq.qqrecord.PublicRecordActivity;
import com.tencent.mobileqq.utils.QQWearCustomDialog;
import com.tencent.qphone.base.remote.ToServiceMsg;
import com.tencent.qqlite.R;
import com.tencent.qqlite.app.FriendsManagerImp;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.data.MessageRecord;

import java.io.File;
import java.util.List;

import localserver.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The watch chat's hot pictures (sent, saved as a favourite emoticon) and the friend page's remark and clear history. */
@RunWith(RobolectricTestRunner.class)
public class WatchChatExtrasJobTest {
    /**
     * The image loader set up anew with loading threads of its own, as a new process has it: earlier tests' picture
     * loads for accounts signed out since may hold the shared ones for minutes (as in TroopChatJobTest).
     */
    @Before
    public void freshImageLoader() {
        ReflectionHelpers.setStaticField(QQAppInterface.class, "isUrlDrawableOk", false);
        ReflectionHelpers.setStaticField(URLDrawable.class, "sExecutor", null);
    }

    @After
    public void finishScreens() {
        com.tencent.qqlite.app.ServerLogin.finishScreens();
    }

    /** A picture new to the server (kept by another device's favourites), so it is its newest hot picture. */
    private static String serverPicture() {
        ToServiceMsg up = new ToServiceMsg("mobileqq.service", "10001", "Favorites.UploadPics");
        up.extraData.putInt("count", 1);
        up.extraData.putByteArray("pic0", ("hot picture " + System.nanoTime()).getBytes());
        String uri = LocalServer.get().handle(up).extraData.getStringArray("uri")[0];
        return "f/" + uri.substring("favpic://".length());
    }

    /** The panel of the chat with 10002 opened, once it shows the hot picture id loaded: its cell. */
    private static URLImageView hotPictureCell(ActivityController<ChatActivity> c, String id) throws Exception {
        c.get().getFrame(ChatActivity.TAB_CHAT).getContentView().findViewById(R.id.chat_more).performClick();
        ControlTab control = c.get().getControlFrame();
        // the account's favourites (before the hot pictures) loaded, the picture listed and downloaded
        FavroamingDBManager db = (FavroamingDBManager) c.get().app.getManager(FavroamingDBManager.FAVROAMING_DB_MANAGER);
        await(() -> control.adapter.getFavoriteList().size() == db.getFavoriteEmoticons().size()
                && control.adapter.getHotPicList().contains(id) && HotPicManager.getDownloadState(id) == HotPicManager.STATE_DOWNLOADED);
        int position = control.adapter.getFavoriteList().size() + control.adapter.getHotPicList().indexOf(id);
        View row = control.adapter.getView(position / 2, null, control.listView);
        URLImageView cell = position % 2 == 0 ? control.adapter.getLeftImageView(row) : control.adapter.getRightImageView(row);
        await(() -> ((URLDrawable) cell.getDrawable()).getStatus() == 1);
        return cell;
    }

    @Test
    public void hotPictureOfThePanelIsSentToTheChat() throws Exception {
        QQAppInterface app = login("10001");
        String id = serverPicture();
        ActivityController<ChatActivity> c = WatchChatJobTest.open("10002", 0);
        hotPictureCell(c, id).performClick();
        awaitPictureSent(app, HotPicManager.getPicFile(id).getAbsolutePath());
        assertEquals(View.GONE, c.get().getFrame(ChatActivity.TAB_CHAT).getContentView().findViewById(R.id.chat_panel).getVisibility());
        c.pause().stop().destroy();
        // opened again, the panel shows the first page (10) of the pictures it has before the server answers
        c = WatchChatJobTest.open("10002", 0);
        c.get().getFrame(ChatActivity.TAB_CHAT).getContentView().findViewById(R.id.chat_more).performClick();
        assertTrue(c.get().getControlFrame().adapter.getHotPicList().contains(id));
        c.pause().stop().destroy();
    }

    private static void awaitPictureSent(QQAppInterface app, String path) throws Exception {
        await(() -> {
            for (Object o : app.getMsgProxy().getMessageList("10002", 0)) {
                MessageRecord r = (MessageRecord) o;
                if (r.msgtype == -2000 && r.msg.contains(path)) return true;
            }
            return false;
        });
    }

    @Test
    public void hotPictureSavedByALongPressShowsAmongTheFavouritesAndIsSentFromThere() throws Exception {
        QQAppInterface app = login("10001");
        String id = serverPicture();
        ActivityController<ChatActivity> c = WatchChatJobTest.open("10002", 0);
        URLImageView cell = hotPictureCell(c, id);
        ControlTab control = c.get().getControlFrame();
        cell.performLongClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, dialog.getWindow().findViewById(R.id.aq).getVisibility());
        dialog.getWindow().findViewById(R.id.ap).performClick();
        // the favourite's copy is named by the picture's md5, as the server names it
        int[] at = { -1 };
        await(() -> {
            List favourites = control.adapter.getFavoriteList();
            for (int i = 0; i < favourites.size(); i++) {
                if (new File(((FavoriteEmoticonInfo) favourites.get(i)).path).getName().equals(id.substring(2))) at[0] = i;
            }
            return at[0] >= 0;
        });
        // tapped there, it goes to the chat
        String path = ((FavoriteEmoticonInfo) control.adapter.getFavoriteList().get(at[0])).path;
        View row = control.adapter.getView(at[0] / 2, null, control.listView);
        URLImageView favourite = at[0] % 2 == 0 ? control.adapter.getLeftImageView(row) : control.adapter.getRightImageView(row);
        await(() -> ((URLDrawable) favourite.getDrawable()).getStatus() == 1);
        favourite.performClick();
        awaitPictureSent(app, path);
        c.pause().stop().destroy();
    }

    /** Alice's chat with her friend Carol, turned to its settings page. */
    private static FriendSettingTab carolsPage(ActivityController<ChatActivity>[] chat) {
        chat[0] = WatchChatJobTest.open("10003", 0);
        ((ViewPager) chat[0].get().findViewById(R.id.viewPager)).setCurrentItem(ChatActivity.TAB_SETTING);
        return (FriendSettingTab) chat[0].get().getCurrentFrame();
    }

    @Test
    public void remarkSaidOnTheFriendsPageGoesToTheServerAndShows() throws Exception {
        QQAppInterface app = login("10001");
        ActivityController<ChatActivity>[] chat = new ActivityController[1];
        FriendSettingTab tab = carolsPage(chat);
        Thread.sleep(1100);
        ((LinearLayout) tab.findViewById(R.id.fe)).getChildAt(1).performClick();
        Intent next = shadowOf(chat[0].get()).getNextStartedActivity();
        assertEquals(PublicRecordActivity.class.getName(), next.getComponent().getClassName());
        PublicRecordActivity screen = Robolectric.buildActivity(PublicRecordActivity.class, next).setup().get();
        screen.getFragmentManager().executePendingTransactions();
        String remark = "Caro " + System.nanoTime() % 10000;
        ((SetRemarkRecordFragment) screen.getFragmentManager().findFragmentById(R.id.fragment_container)).onTextConfirmed(remark);
        await(() -> remark.equals(((FriendsManagerImp) app.getManager(QQAppInterface.FRIEND_MANAGER)).findFriend("10003").remark));
        // the server keeps it
        android.os.Bundle friends = LocalServer.get().handle(new ToServiceMsg("mobileqq.service", "10001", "friendlist.getFriendGroupList")).extraData;
        assertEquals(remark, friends.getStringArray("remark")[java.util.Arrays.asList(friends.getStringArray("uin")).indexOf("10003")]);
        String shown = chat[0].get().getString(R.string.oH, remark);
        await(() -> shown.equals(((TextView) tab.findViewById(R.id.lf)).getText().toString()));
        chat[0].pause().stop().destroy();
    }

    @Test
    public void clearHistoryOnTheFriendsPageEmptiesTheChat() throws Exception {
        QQAppInterface app = login("10001");
        ChatActivityFacade.sendText(app, new com.tencent.mobileqq.activity.aio.SessionInfo("10003", 0, null), "to be cleared");
        ActivityController<ChatActivity>[] chat = new ActivityController[1];
        FriendSettingTab tab = carolsPage(chat);
        ListView list = (ListView) chat[0].get().getFrame(ChatActivity.TAB_CHAT).findViewById(R.id.chat_list);
        await(() -> WatchChatJobTest.shows(chat[0].get(), "to be cleared"));
        Thread.sleep(1100);
        ((LinearLayout) tab.findViewById(R.id.fe)).getChildAt(0).performClick();
        tab.findViewById(R.id.aN).performClick();
        QQWearCustomDialog dialog = (QQWearCustomDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.actionButton.performClick();
        await(() -> app.getMessageFacade().getMessageList("10003", 0).isEmpty() && list.getAdapter().getCount() == 0);
        chat[0].pause().stop().destroy();
    }
}
