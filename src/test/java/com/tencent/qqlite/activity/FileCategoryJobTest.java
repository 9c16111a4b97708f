package com.tencent.qqlite.activity;

import static com.tencent.qqlite.app.ServerLogin.await;
import static com.tencent.qqlite.app.ServerLogin.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.widget.ListView;

import com.tencent.qqlite.R;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.data.MessageRecord;
import com.tencent.qqlite.filemanager.activity.FMActivity;
import com.tencent.qqlite.filemanager.activity.FMLocalFileActivity;
import com.tencent.qqlite.filemanager.activity.LocalFileCategoryBrowserActivity;
import com.tencent.qqlite.filemanager.data.FMDataCache;
import com.tencent.qqlite.filemanager.data.FileCategoryEntity;
import com.tencent.qqlite.filemanager.data.FileInfo;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The file manager's pictures category lists the media store's pictures; one picked there is sent to the chat, or the pick is cancelled. */
@RunWith(RobolectricTestRunner.class)
public class FileCategoryJobTest {
    private ChatActivity chat;
    private FMActivity fm;
    private FMLocalFileActivity local;
    private ShadowActivity.IntentForResult pick, toLocal, toCategory;

    /** From the chat's file button to the pictures category of the device's files. */
    private LocalFileCategoryBrowserActivity openPictures() {
        chat = Robolectric.buildActivity(ChatActivity.class, new Intent().putExtra("uin", "10002")).setup().get();
        chat.findViewById(R.id.chat_file).performClick();
        pick = shadowOf(chat).getNextStartedActivityForResult();
        fm = Robolectric.buildActivity(FMActivity.class, pick.intent).setup().get();
        fm.findViewById(2131296981).performClick();
        toLocal = shadowOf(fm).getNextStartedActivityForResult();
        local = Robolectric.buildActivity(FMLocalFileActivity.class, toLocal.intent).setup().get();
        ListView categories = (ListView) local.findViewById(R.id.sns_list);
        int c = 0;
        while (!(categories.getAdapter().getItem(c) instanceof FileCategoryEntity)
                || ((FileCategoryEntity) categories.getAdapter().getItem(c)).categoryFileType != FileCategoryEntity.CATEGORY_PICTURE) c++;
        categories.getAdapter().getView(c, null, categories).findViewById(R.id.listItemStructure).performClick();
        toCategory = shadowOf(local).getNextStartedActivityForResult();
        return Robolectric.buildActivity(LocalFileCategoryBrowserActivity.class, toCategory.intent).setup().get();
    }

    /** The screens under the pictures hand its result up to the chat. */
    private void handUp(LocalFileCategoryBrowserActivity pictures) {
        shadowOf(local).receiveResult(toCategory.intent, shadowOf(pictures).getResultCode(), null);
        assertTrue(local.isFinishing());
        shadowOf(fm).receiveResult(toLocal.intent, shadowOf(local).getResultCode(), null);
        assertTrue(fm.isFinishing());
        shadowOf(chat).receiveResult(pick.intent, shadowOf(fm).getResultCode(), null);
    }

    private static MessageRecord lastFile(QQAppInterface app) {
        MessageRecord last = null;
        for (Object o : app.getMsgProxy().getMessageList("10002", 0)) {
            if (((MessageRecord) o).msgtype == -2005) last = (MessageRecord) o;
        }
        return last;
    }

    private static File picture(TestMediaStore store, String name) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + "-" + System.nanoTime() + ".png");
        ImageIO.write(new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB), "png", f);
        store.add(f, "Camera", 60, 40);
        return f;
    }

    @Test
    public void pictureOfTheCategoryIsSentToTheChat() throws Exception {
        TestMediaStore store = Robolectric.setupContentProvider(TestMediaStore.class, MediaStore.AUTHORITY);
        File picture = picture(store, "beach");
        // a picture that the media store still names but that was deleted isn't listed
        picture(store, "gone").delete();
        QQAppInterface alice = login("10001");

        LocalFileCategoryBrowserActivity pictures = openPictures();
        await(() -> pictures.fileList.size() == 1);
        assertEquals(new FileInfo(picture.getPath()), pictures.fileList.get(0));
        ListView list = (ListView) pictures.findViewById(R.id.category_list);
        list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.file_item).performClick();
        pictures.findViewById(R.id.send_bottom_btn).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(pictures).getResultCode());
        handUp(pictures);
        // a sent file is kept as its file data string (name|size|...)
        assertEquals("\u0016" + picture.getName(), lastFile(alice).msg.split("\\|")[0]);
    }

    @Test
    public void cancelInTheCategoryClosesTheFileManagerAndSendsNothing() throws Exception {
        TestMediaStore store = Robolectric.setupContentProvider(TestMediaStore.class, MediaStore.AUTHORITY);
        picture(store, "cancelled");
        QQAppInterface alice = login("10001");
        MessageRecord before = lastFile(alice);

        LocalFileCategoryBrowserActivity pictures = openPictures();
        await(() -> pictures.fileList.size() == 1);
        ListView list = (ListView) pictures.findViewById(R.id.category_list);
        list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.file_item).performClick();
        assertEquals(1, FMDataCache.getLocalFiles().size());
        pictures.rightViewText.performClick();
        assertTrue(pictures.isFinishing());
        assertTrue(FMDataCache.getLocalFiles().isEmpty());
        handUp(pictures);
        MessageRecord after = lastFile(alice);
        assertTrue("no file sent", before == null ? after == null : after.uniseq == before.uniseq);
    }
}
