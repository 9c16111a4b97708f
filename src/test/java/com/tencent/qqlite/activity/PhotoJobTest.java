package com.tencent.qqlite.activity;

import static com.tencent.qqlite.app.ServerLogin.await;
import static com.tencent.qqlite.app.ServerLogin.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.qqlite.R;
import com.tencent.qqlite.activity.photo.AlbumListActivity;
import com.tencent.qqlite.activity.photo.ImageInfo;
import com.tencent.qqlite.activity.photo.PhotoListActivity;
import com.tencent.qqlite.activity.photo.PhotoUtils;
import com.tencent.common.app.PhotoLoadHandler;
import com.tencent.qqlite.transfile.PortraitTransfileProcessor;
import com.tencent.qqlite.util.AvatarUtil;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.data.MessageRecord;
import com.tencent.qqlite.utils.AlbumConstants;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Pictures of the media store picked in an album and previewed, then sent to a chat or handed to the screen that asked. */
@RunWith(RobolectricTestRunner.class)
public class PhotoJobTest {
    private File a, b;

    @Before
    public void pictures() throws Exception {
        TestMediaStore store = Robolectric.setupContentProvider(TestMediaStore.class, MediaStore.AUTHORITY);
        a = new File(RuntimeEnvironment.getApplication().getCacheDir(), "a.png");
        b = new File(RuntimeEnvironment.getApplication().getCacheDir(), "b.png");
        ImageIO.write(new BufferedImage(300, 240, BufferedImage.TYPE_INT_RGB), "png", a);
        ImageIO.write(new BufferedImage(240, 300, BufferedImage.TYPE_INT_RGB), "png", b);
        store.add(a, "Camera", 300, 240);
        store.add(b, "Camera", 240, 300);
    }

    @Test
    public void photoPickedInAnAlbumGoesToTheAskingScreen() throws Exception {
        login("10001");
        Intent pick = new Intent().putExtra(AlbumConstants.ALBUM_ID, String.valueOf("Camera".hashCode())).putExtra(AlbumConstants.ALBUM_NAME, "Camera")
                .putExtra(AlbumConstants.FROM_WHERE_KEY, "FromAlbumList").putExtra(AlbumConstants.DEST_ACTIVITY_CLASS, ChatActivity.class);
        PhotoSelectActivity sel = Robolectric.buildActivity(PhotoSelectActivity.class, pick).setup().get();
        GridView grid = (GridView) sel.findViewById(R.id.album_gridview_photo_show);
        await(() -> grid.getAdapter().getCount() == 2);
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        TextView preview = (TextView) sel.findViewById(R.id.topRightPre);
        assertEquals("预览(1)", preview.getText().toString());
        preview.performClick();
        Intent dest = shadowOf(sel).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), dest.getComponent().getClassName());
        ArrayList<ImageInfo> picked = dest.getParcelableArrayListExtra(AlbumConstants.PASS_TO_DEST_ACTIVITY);
        assertEquals(1, picked.size());
        assertEquals(((com.tencent.qqlite.data.QQPhotoInfo) grid.getAdapter().getItem(1)).getPath(), picked.get(0).path);
        // the album button: back to the albums, where the album of the two pictures opens the photo list
        sel = Robolectric.buildActivity(PhotoSelectActivity.class, pick).setup().get();
        sel.leftView.performClick();
        Intent albums = shadowOf(sel).getNextStartedActivity();
        assertEquals(AlbumListActivity.class.getName(), albums.getComponent().getClassName());
        AlbumListActivity list = Robolectric.buildActivity(AlbumListActivity.class, albums).setup().get();
        ListView lv = findList(list.getWindow().getDecorView());
        assertEquals("Camera (2)", lv.getAdapter().getItem(1));
        lv.performItemClick(null, 1, 1);
        Intent photos = shadowOf(list).getNextStartedActivity();
        assertEquals(PhotoListActivity.class.getName(), photos.getComponent().getClassName());
        assertEquals("Camera", photos.getStringExtra(AlbumConstants.ALBUM_NAME));
    }

    private static ListView findList(android.view.View v) {
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                ListView l = findList(((android.view.ViewGroup) v).getChildAt(i));
                if (l != null) return l;
            }
        }
        return null;
    }

    @Test
    public void previewedPictureIsSentToTheChat() throws Exception {
        QQAppInterface alice = login("10001");
        Intent i = new Intent().setData(Uri.fromFile(a)).putExtra("requestType", 1).putExtra("friendUin", "10002").putExtra("curType", 0);
        PhotoPreview p = Robolectric.buildActivity(PhotoPreview.class, i).setup().get();
        await(() -> p.currentStatus == 0);
        assertNotNull(p.mImageView.getRotateBitmap().getBitmap());
        p.tvBtnRight.performClick();
        assertTrue(p.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(p).getResultCode());
        long id = shadowOf(p).getResultIntent().getLongExtra("fileId", 0);
        assertTrue(id > 0);
        // the picture is stored now: the chat's last row, after older texts, and the conversation's last message
        java.util.List rows = alice.getMsgProxy().getMessageList("10002", 0);
        MessageRecord shown = (MessageRecord) rows.get(rows.size() - 1);
        assertEquals(-2000, shown.msgtype);
        assertTrue(shown.msg.contains(shadowOf(p).getResultIntent().getStringExtra("filePath")));
        assertTrue(com.tencent.qqlite.service.message.MessageCache.getMessageCorrectTime() - shown.time < 60);
        assertEquals(shown.msg, alice.getMessageFacade().getLastMessage("10002", 0).msg);
    }

    /** A share from the home screen before any picture was saved shows the given picture. */
    @Test
    public void homeShareWithNoSavedPictureIsPreviewed() throws Exception {
        login("10001");
        Intent i = new Intent().setData(Uri.fromFile(a)).putExtra("requestType", 1).putExtra("friendUin", "10002").putExtra("home", true);
        PhotoPreview p = Robolectric.buildActivity(PhotoPreview.class, i).setup().get();
        await(() -> p.currentStatus == 0);
        assertNotNull(p.mImageView.getRotateBitmap().getBitmap());
    }

    @Test
    public void clippedPictureBecomesTheChatBackground() throws Exception {
        QQAppInterface alice = login("10001");
        Intent i = new Intent().setData(Uri.fromFile(b)).putExtra("requestType", 16).putExtra("friendUin", "10002");
        PhotoPreview p = Robolectric.buildActivity(PhotoPreview.class, i).setup().get();
        await(() -> p.currentStatus == 0);
        p.tvBtnRight.performClick();
        await(p::isFinishing);
        String bg = RuntimeEnvironment.getApplication().getSharedPreferences("chat_background_path_" + alice.getAccount(), 0).getString("10002", null);
        assertTrue(new File(bg).length() > 0);
        assertEquals(Activity.RESULT_OK, shadowOf(p).getResultCode());
    }

    @Test
    public void wallPhotoIsPreviewedAndItsUploadStarts() throws Exception {
        QQAppInterface app = login("10001");
        java.util.List<String> started = new java.util.concurrent.CopyOnWriteArrayList<>();
        app.getTransFileController().addHandle(new android.os.Handler(android.os.Looper.getMainLooper()) {
            public void handleMessage(android.os.Message m) {
                if (m.what == PortraitTransfileProcessor.STATUS_SEND_START) started.add(((PortraitTransfileProcessor) m.obj).path);
            }
        });
        ActivityController<PhotoWallActivity> c = Robolectric.buildActivity(PhotoWallActivity.class,
                new Intent().putExtra(PhotoWallActivity.INTENT_PARAM_UIN, "10001")).setup();
        PhotoWallActivity wall = c.get();
        // as the wall hands a camera shot to the preview
        PhotoUtils.startPhotoPreview(new Intent(), wall, PhotoWallActivity.class.getName(), null, a.getPath(), false);
        Intent open = shadowOf(wall).getNextStartedActivity();
        assertEquals(NewPhotoPreview.class.getName(), open.getComponent().getClassName());
        NewPhotoPreview preview = Robolectric.buildActivity(NewPhotoPreview.class, open).setup().get();
        preview.findViewById(R.id.button_right).performClick();
        Intent back = shadowOf(preview).getNextStartedActivity();
        assertEquals(PhotoWallActivity.class.getName(), back.getComponent().getClassName());
        // the wall takes the previewed photo and uploads it
        c.newIntent(back);
        await(() -> started.contains(AvatarUtil.getUploadingPortrait()));
    }

    @Test
    public void photoLoaderSavesEachRequestedPhoto() throws Exception {
        QQAppInterface app = login("10001");
        byte[] png = java.nio.file.Files.readAllBytes(a.toPath());
        com.sun.net.httpserver.HttpServer server = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/p", ex -> {
            ex.sendResponseHeaders(200, png.length);
            ex.getResponseBody().write(png);
            ex.close();
        });
        server.start();
        try {
            java.util.Map<String, Object> loaded = new java.util.concurrent.ConcurrentHashMap<>();
            PhotoLoadHandler loader = new PhotoLoadHandler(app, (key, result) -> loaded.put(key, result == null ? "none" : result));
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/p/1.png";
            File target = new File(RuntimeEnvironment.getApplication().getCacheDir(), "loaded.png");
            loader.enqueue(url, target);
            loader.enqueue("http://127.0.0.1:" + server.getAddress().getPort() + "/missing", new File(target.getPath() + "2"));
            await(() -> loaded.size() == 2);
            assertEquals(target, loaded.get(url));
            assertTrue(java.util.Arrays.equals(png, java.nio.file.Files.readAllBytes(target.toPath())));
            loader.close();
        } finally {
            server.stop(0);
        }
    }

    /** The wall preview's left button (album) goes back to the album, and the photo goes nowhere. */
    @Test
    public void wallPreviewsAlbumButtonGoesBackToTheAlbum() throws Exception {
        login("10001");
        PhotoWallActivity wall = Robolectric.buildActivity(PhotoWallActivity.class,
                new Intent().putExtra(PhotoWallActivity.INTENT_PARAM_UIN, "10001")).setup().get();
        PhotoUtils.startPhotoPreview(new Intent(), wall, PhotoWallActivity.class.getName(), null, a.getPath(), false);
        NewPhotoPreview preview = Robolectric.buildActivity(NewPhotoPreview.class, shadowOf(wall).getNextStartedActivity()).setup().get();
        preview.findViewById(R.id.left_btn).performClick();
        assertEquals(PhotoListActivity.class.getName(), shadowOf(preview).getNextStartedActivity().getComponent().getClassName());
    }
}
