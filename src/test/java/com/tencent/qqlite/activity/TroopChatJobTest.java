package com.tencent.qqlite.activity;

import static com.tencent.qqlite.app.ServerLogin.await;
import static com.tencent.qqlite.app.ServerLogin.login;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.tencent.image.URLDrawable;
import com.tencent.mobileqq.activity.MainActivity;
import com.tencent.qqlite.R;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.data.MessageRecord;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import javax.imageio.ImageIO;

import localserver.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import unnamed.ChatViewHolder;

/** A member's text and picture in a troop chat reach the other member, whose row loads the picture. */
@RunWith(RobolectricTestRunner.class)
public class TroopChatJobTest {
    private static final String TROOP = "300001", TEXT = "hello troop " + System.nanoTime();

    private static MessageRecord find(QQAppInterface app, int type, String text) {
        for (Object o : app.getMsgProxy().getMessageList(TROOP, 1)) {
            MessageRecord r = (MessageRecord) o;
            if (r.msgtype == type && (text == null || text.equals(r.msg))) return r;
        }
        return null;
    }

    /** Whether the chat holds text with the seq the server gave it. */
    static boolean seqd(QQAppInterface app, String uin, int type, String text) {
        for (Object o : app.getMsgProxy().getMessageList(uin, type)) {
            MessageRecord r = (MessageRecord) o;
            if (text.equals(r.msg) && r.shmsgseq > 0) return true;
        }
        return false;
    }

    /**
     * Texts of a troop and of a discussion that came while the account was away show unread on their rows at sign-in;
     * those read in their chats stay read at the next sign-in.
     */
    @Test
    public void troopAndDiscussionTextsPulledAtSignInCountAsUnread() throws Exception {
        LocalServer.get().load(new java.io.ByteArrayInputStream(("troop 300842 10002 Unread club\nmember 300842 10001\nmember 300842 10003\n"
                + "discussion 400842 10002 Unread talk\ndmember 400842 10001\ndmember 400842 10003\n").getBytes()));
        for (String round : new String[] { "10002", "10003" }) { // one sender a round
            QQAppInterface bob = login(round);
            for (String[] room : new String[][] { { "300842", "1" }, { "400842", "3000" } }) {
                Intent i = new Intent().putExtra("uin", room[0]).putExtra("uintype", Integer.parseInt(room[1]));
                ActivityController<ChatActivity> c = Robolectric.buildActivity(ChatActivity.class, i).setup();
                // each text, the second too, gets its seq from the server's echo
                for (String text : new String[] { "while you were out " + room[0] + round, "still out " + room[0] + round }) {
                    c.get().sendText(text);
                    await(() -> seqd(bob, room[0], Integer.parseInt(room[1]), text));
                }
                c.pause().stop().destroy();
            }
            bob.logout(mqq.app.Constants.LogoutReason.user);
            ActivityController<MainActivity> main = ShellJobsTest.signIn("10001");
            Conversation conv = (Conversation) main.get().getFrame(0);
            for (String room : new String[] { "300842", "400842" }) {
                ShellJobsTest.row(conv, room);
                await(() -> { org.robolectric.shadows.ShadowLooper.idleMainLooper(400, java.util.concurrent.TimeUnit.MILLISECONDS);
                    for (int i = 0; i < conv.recentListAdapter.getCount(); i++) {
                        if (room.equals(((com.tencent.qqlite.data.RecentUser) conv.recentListAdapter.getItem(i)).uin)) {
                            View row = conv.recentListAdapter.getView(i, null, conv.recentListView);
                            return "2".equals(((TextView) row.findViewById(R.id.recent_unread)).getText().toString());
                        }
                    } return false; });
                // she reads it: the row opens its chat
                conv.itemClickListener.onItemClick(conv.recentListView, ShellJobsTest.row(conv, room), 1, 0);
                Robolectric.buildActivity(ChatActivity.class, StartTest.next(RuntimeEnvironment.getApplication(), ChatActivity.class))
                        .setup().pause().stop().destroy();
            }
            main.pause().stop().destroy();
            ((QQAppInterface) mqq.app.MobileQQ.getMobileQQ().waitAppRuntime()).logout(mqq.app.Constants.LogoutReason.user);
        }
    }

    @Test
    public void memberGetsTextAndPicture() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // a picture of this test's own: the image cache keys pictures by content, and another test's download of
        // the same picture whose runtime is gone holds that key while it waits for its answer
        BufferedImage picture = new BufferedImage(7, 4, BufferedImage.TYPE_INT_RGB);
        picture.setRGB(0, 0, (int) System.nanoTime());
        ImageIO.write(picture, "png", png);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "troop.png");
        Files.write(file.toPath(), png.toByteArray());
        // the image loader set up anew with loading threads of its own, as a new process has it: earlier tests' loads
        // for accounts signed out since may hold the shared ones for minutes (each waits for an answer that its
        // destroyed runtime never asked for)
        ReflectionHelpers.setStaticField(QQAppInterface.class, "isUrlDrawableOk", false);
        ReflectionHelpers.setStaticField(URLDrawable.class, "sExecutor", null);
        QQAppInterface alice = login("10001");
        // a troop picture goes up once the start steps got the account's signature
        await(() -> alice.getSecretKey() != null);
        Intent troop = new Intent().putExtra("uin", TROOP).putExtra("uintype", 1);
        ActivityController<ChatActivity> c = Robolectric.buildActivity(ChatActivity.class, troop).setup();
        ChatActivity chat = c.get();
        assertEquals("files go to friend chats only", View.GONE, chat.findViewById(R.id.chat_file).getVisibility());
        chat.sendText(TEXT);
        chat.sendPictures(Collections.singletonList(file.getPath()));
        // the troop's messages come back to the sender too, and give its own records their troop seq
        await(() -> find(alice, -1000, TEXT).shmsgseq > 0 && find(alice, -2000, null).shmsgseq > 0);
        c.pause().stop().destroy();
        QQAppInterface bob = login("10002");
        await(() -> find(bob, -1000, TEXT) != null && find(bob, -2000, null) != null);
        // the troop's row of the conversation list has its name
        View recent = ShellJobsTest.row((Conversation) Robolectric.buildActivity(MainActivity.class).setup().get().getFrame(0), TROOP);
        assertEquals("Watch fans", ((TextView) recent.findViewById(R.id.recent_title)).getText().toString());
        chat = Robolectric.buildActivity(ChatActivity.class, troop).setup().get();
        ChatViewHolder row = null;
        for (int i = chat.listView.getCount() - 1; row == null || row.msgType != -2000; i--) {
            row = (ChatViewHolder) chat.adapter.getView(i, null, chat.listView).getTag();
        }
        URLDrawable image = chat.adapter.createImageDrawable(row, true, true, "test");
        image.startDownload();
        await(() -> image.getStatus() != URLDrawable.LOADING);
        assertArrayEquals(png.toByteArray(), Files.readAllBytes(image.getFileInLocal().toPath()));
    }
}
