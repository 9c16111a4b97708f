package com.tencent.mobileqq.activity.photo;

import static com.tencent.qqlite.app.ServerLogin.await;
import static com.tencent.qqlite.app.ServerLogin.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;

import com.tencent.mobileqq.activity.ChatActivity;
import com.tencent.mobileqq.activity.aio.SessionInfo;
import com.tencent.mobileqq.activity.photo.chat.PicActivity;
import com.tencent.qqlite.R;
import com.tencent.qqlite.activity.TestMediaStore;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.data.MessageRecord;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/** The watch chat's album: a picture of the device picked there reaches the friend. */
@RunWith(RobolectricTestRunner.class)
public class ChatPicturesJobTest {
    private static MessageRecord picture(QQAppInterface app, String uin) {
        for (Object o : app.getMsgProxy().getMessageList(uin, 0)) {
            if (((MessageRecord) o).msgtype == -2000) return (MessageRecord) o;
        }
        return null;
    }

    /** The album screen as the chat's control tab opens it. */
    public static PicActivity album(String uin) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PicActivity.class).putExtra("KEY_SESSION", new SessionInfo(uin, 0, null))
                .putExtra("uin", uin).putExtra("uintype", 0).putExtra("file_source", "album")
                .putExtra("PhotoConst.INIT_ACTIVITY_PACKAGE_NAME", RuntimeEnvironment.getApplication().getPackageName())
                .putExtra("PhotoConst.INIT_ACTIVITY_CLASS_NAME", ChatActivity.class.getName());
        return Robolectric.buildActivity(PicActivity.class, intent).setup().get();
    }

    @Test
    public void pickedPictureReachesTheFriend() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "album.png");
        ImageIO.write(new BufferedImage(6, 4, BufferedImage.TYPE_INT_RGB), "png", file);
        Robolectric.setupContentProvider(TestMediaStore.class, MediaStore.AUTHORITY).add(file, "Camera", 6, 4);
        ReflectionHelpers.setStaticField(QQAppInterface.class, "isUrlDrawableOk", false);
        QQAppInterface alice = login("10001");

        PicActivity album = album("10002");
        ListView list = (ListView) album.findViewById(R.id.fQ);
        assertEquals(View.VISIBLE, list.getVisibility());
        // the first row holds the camera entry and the picture
        View row = list.getAdapter().getView(0, null, list);
        row.findViewById(R.id.hm).performClick();
        assertTrue(album.isFinishing());
        Intent send = shadowOf(album).getNextStartedActivity();
        assertEquals(SendPhotoActivity.class.getName(), send.getComponent().getClassName());
        Robolectric.buildActivity(SendPhotoActivity.class, send).setup();
        await(() -> picture(alice, "10002") != null && picture(alice, "10002").msg.split("\\|").length == 5);
        assertEquals(String.valueOf(file.length()), picture(alice, "10002").msg.split("\\|")[1]);
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }

        QQAppInterface bob = login("10002");
        await(() -> picture(bob, "10001") != null);
    }
}
