package com.tencent.qqlite.activity;

import static com.tencent.qqlite.app.ServerLogin.await;
import static com.tencent.qqlite.app.ServerLogin.login;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.tencent.image.URLDrawable;
import com.tencent.qqlite.R;
import com.tencent.qqlite.activity.photo.PhotoListActivity;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.data.MessageRecord;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import unnamed.ChatViewHolder;

/** A picture picked in the album is sent by the chat, and the friend's chat row loads it. */
@RunWith(RobolectricTestRunner.class)
public class PictureJobTest {
    private static MessageRecord picture(QQAppInterface app, String uin) {
        for (Object o : app.getMsgProxy().getMessageList(uin, 0)) {
            if (((MessageRecord) o).msgtype == -2000) return (MessageRecord) o;
        }
        return null;
    }

    private static ChatViewHolder lastRow(ChatActivity chat) {
        return (ChatViewHolder) chat.adapter.getView(chat.listView.getCount() - 1, null, chat.listView).getTag();
    }

    @Test
    public void sentPictureIsLoadedByTheFriend() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(5, 3, BufferedImage.TYPE_INT_RGB), "png", png);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pic.png");
        Files.write(file.toPath(), png.toByteArray());
        // the image loader is set up once a process: this test's application sets it up anew
        ReflectionHelpers.setStaticField(QQAppInterface.class, "isUrlDrawableOk", false);
        QQAppInterface alice = login("10001");
        ActivityController<ChatActivity> c = Robolectric.buildActivity(ChatActivity.class, new Intent().putExtra("uin", "10002")).setup();
        c.get().findViewById(R.id.chat_pic).performClick();
        Intent album = shadowOf(c.get()).getNextStartedActivity();
        assertEquals(PhotoListActivity.class.getName(), album.getComponent().getClassName());
        // PhotoUtils.sendPhoto hands the picked paths to the screen that opened the album.
        c.newIntent(album.setClassName(c.get(), album.getStringExtra("PhotoConst.INIT_ACTIVITY_CLASS_NAME"))
                .putStringArrayListExtra("PhotoConst.PHOTO_PATHS", new ArrayList<>(Collections.singletonList(file.getPath()))));
        // sent: the message holds the size and the server path of the upload
        await(() -> picture(alice, "10002") != null && picture(alice, "10002").msg.split("\\|").length == 5);
        assertEquals(String.valueOf(file.length()), picture(alice, "10002").msg.split("\\|")[1]);
        c.get().refreshList();
        assertEquals(1003, lastRow(c.get()).state);
        ShadowLooper.idleMainLooper();
        Thread.sleep(500);
        QQAppInterface bob = login("10002");
        await(() -> picture(bob, "10001") != null);
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, new Intent().putExtra("uin", "10001")).setup().get();
        // the row's full picture (its thumbnail shares the cache key of the sender's row in this one process)
        URLDrawable image = chat.adapter.createImageDrawable(lastRow(chat), true, true, "test");
        image.startDownload();
        await(() -> image.getStatus() != URLDrawable.LOADING);
        assertArrayEquals(png.toByteArray(), Files.readAllBytes(image.getFileInLocal().toPath()));
    }
}
