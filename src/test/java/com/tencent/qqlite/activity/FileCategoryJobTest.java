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

/** The file manager's pictures category lists the media store's pictures; one picked there is sent to the chat. */
@RunWith(RobolectricTestRunner.class)
public class FileCategoryJobTest {
    @Test
    public void pictureOfTheCategoryIsSentToTheChat() throws Exception {
        TestMediaStore store = Robolectric.setupContentProvider(TestMediaStore.class, MediaStore.AUTHORITY);
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "beach-" + System.nanoTime() + ".png");
        File gone = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gone.png");
        ImageIO.write(new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB), "png", picture);
        ImageIO.write(new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB), "png", gone);
        store.add(picture, "Camera", 60, 40);
        store.add(gone, "Camera", 60, 40);
        // a picture that the media store still names but that was deleted isn't listed
        gone.delete();
        QQAppInterface alice = login("10001");

        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, new Intent().putExtra("uin", "10002")).setup().get();
        chat.findViewById(R.id.chat_file).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
        FMActivity fm = Robolectric.buildActivity(FMActivity.class, pick.intent).setup().get();
        fm.findViewById(2131296981).performClick();
        ShadowActivity.IntentForResult toLocal = shadowOf(fm).getNextStartedActivityForResult();
        FMLocalFileActivity local = Robolectric.buildActivity(FMLocalFileActivity.class, toLocal.intent).setup().get();
        ListView categories = (ListView) local.findViewById(R.id.sns_list);
        int c = 0;
        while (!(categories.getAdapter().getItem(c) instanceof FileCategoryEntity)
                || ((FileCategoryEntity) categories.getAdapter().getItem(c)).categoryFileType != FileCategoryEntity.CATEGORY_PICTURE) c++;
        categories.getAdapter().getView(c, null, categories).findViewById(R.id.listItemStructure).performClick();
        ShadowActivity.IntentForResult toCategory = shadowOf(local).getNextStartedActivityForResult();
        LocalFileCategoryBrowserActivity pictures = Robolectric.buildActivity(LocalFileCategoryBrowserActivity.class, toCategory.intent).setup().get();
        await(() -> pictures.fileList.size() == 1);
        assertEquals(new FileInfo(picture.getPath()), pictures.fileList.get(0));

        ListView list = (ListView) pictures.findViewById(R.id.category_list);
        list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.file_item).performClick();
        pictures.findViewById(2131296520).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(pictures).getResultCode());
        shadowOf(local).receiveResult(toCategory.intent, Activity.RESULT_OK, null);
        assertTrue(local.isFinishing());
        shadowOf(fm).receiveResult(toLocal.intent, shadowOf(local).getResultCode(), null);
        shadowOf(chat).receiveResult(pick.intent, shadowOf(fm).getResultCode(), null);

        MessageRecord last = null;
        for (Object o : alice.getMsgProxy().getMessageList("10002", 0)) {
            if (((MessageRecord) o).msgtype == -2005) last = (MessageRecord) o;
        }
        assertEquals(picture.getName(), last.msg);
    }
}
