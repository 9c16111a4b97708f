package com.tencent.mobileqq.activity.aio.photo;

import static com.tencent.qqlite.app.ServerLogin.await;
import static com.tencent.qqlite.app.ServerLogin.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.image.URLDrawable;
import com.tencent.image.URLImageView;
import com.tencent.mobileqq.activity.ChatActivity;
import com.tencent.mobileqq.activity.selectmember.ResultRecord;
import com.tencent.mobileqq.activity.selectmember.SelectMemberActivity;
import com.tencent.mobileqq.data.ChatMessage;
import com.tencent.mobileqq.data.MessageForPic;
import com.tencent.mobileqq.emosm.favroaming.FavroamingDBManager;
import com.tencent.mobileqq.qipc.QIPCModule;
import com.tencent.qphone.base.util.MD5;
import com.tencent.qqlite.R;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.data.CustomEmotionData;
import com.tencent.qqlite.data.MessageRecord;
import com.tencent.qqlite.service.message.MessageCache;
import com.tencent.qqlite.transfile.TransfileUtile;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/** The watch chat's picture gallery: a tapped picture opens full screen, saves and forwards; the chat serves the gallery's favourite and delete. */
@RunWith(RobolectricTestRunner.class)
public class WatchGalleryJobTest {
    static View clickable(View v) {
        if (v.hasOnClickListeners()) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = clickable(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    static View withText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void aPictureOpensSavesAndIsServedToTheGallery() throws Exception {
        QQAppInterface carol = login("10003");
        File pic = new File(carol.getApp().getFilesDir(), "pic" + System.nanoTime() + ".png");
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff000000 | (int) (System.nanoTime() & 0xffffff));
        try (FileOutputStream out = new FileOutputStream(pic)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        MessageRecord r = new MessageRecord();
        r.init("10003", "10001", "10003", TransfileUtile.makeTransFileProtocolData(pic.getPath(), pic.length(), 1, false),
                MessageCache.getMessageCorrectTime(), -2000, 0, 1);
        r.issend = 1;
        carol.getMessageFacade().addMessage(r, "10003");

        // the picture's bubble in the chat opens the gallery
        ActivityController<ChatActivity> c = Robolectric.buildActivity(ChatActivity.class, new Intent().putExtra("uin", "10001").putExtra("uintype", 0)).setup();
        ListView list = (ListView) c.get().getFrame(ChatActivity.TAB_CHAT).findViewById(R.id.chat_list);
        int at = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object m = list.getAdapter().getItem(i);
            if (m instanceof MessageForPic && pic.getPath().equals(((MessageForPic) m).path)) at = i;
        }
        assertTrue(at >= 0);
        View bubble = clickable(list.getAdapter().getView(at, null, list));
        assertEquals(c.get().getString(R.string.string_7f0c03f0), ((TextView) bubble).getText().toString());
        bubble.performClick();
        Intent open = shadowOf(c.get()).getNextStartedActivity();
        assertEquals(AIOGalleryActivity.class.getName(), open.getComponent().getClassName());

        ActivityController<AIOGalleryActivity> g = Robolectric.buildActivity(AIOGalleryActivity.class, open).setup();
        AIOGalleryActivity gallery = g.get();
        android.widget.BaseAdapter adapter = ReflectionHelpers.getField(gallery.galleryManager.getScene(), "adapter");
        URLImageView image = (URLImageView) adapter.getView(0, null, new android.widget.FrameLayout(gallery));
        assertTrue(((URLDrawable) image.getDrawable()).getURL().getPath().endsWith(pic.getPath()));

        // a long press offers the save, which puts the picture among the device's pictures
        gallery.galleryManager.getScene().onItemLongClick(null, image, 0, 0);
        Dialog sheet = ShadowDialog.getLatestDialog();
        withText(sheet.getWindow().getDecorView(), gallery.getString(R.string.gallery_save)).performClick();
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "QQ_" + MD5.toMD5(pic.getPath()) + ".png");
        await(() -> {
            ShadowLooper.idleMainLooper();
            return saved.length() == pic.length();
        });

        // forwarded to a friend picked for it, the picture goes to the friend's chat
        ArrayList<ResultRecord> picked = new ArrayList<ResultRecord>();
        picked.add(new ResultRecord("10002", "bob", 0));
        gallery.galleryManager.getScene().onItemLongClick(null, image, 0, 0);
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), gallery.getString(R.string.gallery_forward)).performClick();
        Intent pick = shadowOf(gallery).getNextStartedActivityForResult().intent;
        assertEquals(SelectMemberActivity.class.getName(), pick.getComponent().getClassName());
        shadowOf(gallery).receiveResult(pick, android.app.Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("result_set", picked));
        Intent forward = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Robolectric.buildActivity(ChatActivity.class, forward).setup();
        boolean sent = false;
        for (Object o : carol.getMsgProxy().getMessageList("10002", 0)) {
            sent |= ((MessageRecord) o).msgtype == -2000 && ((MessageRecord) o).msg.contains(pic.getPath());
        }
        assertTrue(sent);
        g.pause().stop().destroy();

        // the chat serves the gallery: the picture is added to the favourite emoticons, then deleted from the chat
        QIPCModule module = QIPCModule.getModule("aio_gallery_scene_interface");
        assertNotNull(module);
        MessageForPic message = (MessageForPic) list.getAdapter().getItem(at);
        Bundle params = new Bundle();
        params.putParcelable("pic_message", message);
        module.onCall("event_add_favourite", params, 0);
        FavroamingDBManager favs = (FavroamingDBManager) carol.getManager(FavroamingDBManager.FAVROAMING_DB_MANAGER);
        boolean added = false;
        for (Object o : favs.getCustomEmotions()) {
            added |= new File(((CustomEmotionData) o).emoPath).length() == pic.length();
        }
        assertTrue(added);

        params = new Bundle();
        params.putParcelable("pic_message", message);
        module.onCall("event_del_aio_msg", params, 0);
        ShadowLooper.idleMainLooper();
        for (Object o : carol.getMsgProxy().getMessageList("10001", 0)) {
            assertTrue(((MessageRecord) o).msg == null || !((MessageRecord) o).msg.contains(pic.getPath()));
        }
        c.pause().stop().destroy();
    }

    /** The troop picture message of app whose text holds name. */
    private static MessageRecord troopPicture(QQAppInterface app, String name) {
        for (Object o : app.getMsgProxy().getMessageList("300001", 1)) {
            MessageRecord r = (MessageRecord) o;
            if (r.msgtype == -2000 && r.msg.contains(name)) return r;
        }
        return null;
    }

    @Test
    public void aReceivedPictureOpensFromTheTroopChatShowsAndSaves() throws Exception {
        // the image loader set up anew, as TroopChatJobTest does: earlier tests' loads may hold the shared threads
        ReflectionHelpers.setStaticField(QQAppInterface.class, "isUrlDrawableOk", false);
        ReflectionHelpers.setStaticField(URLDrawable.class, "sExecutor", null);
        QQAppInterface alice = login("10001");
        await(() -> alice.getSecretKey() != null);
        File pic = new File(RuntimeEnvironment.getApplication().getCacheDir(), "received" + System.nanoTime() + ".png");
        Bitmap bitmap = Bitmap.createBitmap(5, 3, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff000000 | (int) (System.nanoTime() & 0xffffff));
        try (FileOutputStream out = new FileOutputStream(pic)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        byte[] bytes = java.nio.file.Files.readAllBytes(pic.toPath());
        // Alice sends it to her troop from the phone's chat; Bob's watch has no copy of her file
        Robolectric.buildActivity(com.tencent.qqlite.activity.ChatActivity.class, new Intent().putExtra("uin", "300001").putExtra("uintype", 1))
                .setup().get().sendPictures(java.util.Collections.singletonList(pic.getPath()));
        await(() -> troopPicture(alice, pic.getName()) != null && troopPicture(alice, pic.getName()).shmsgseq > 0);
        pic.delete();
        QQAppInterface bob = login("10002");
        // the server names the picture by its md5
        StringBuilder md5 = new StringBuilder();
        for (byte b : java.security.MessageDigest.getInstance("MD5").digest(bytes)) md5.append(String.format("%02X", b));
        await(() -> troopPicture(bob, md5.toString()) != null);

        ActivityController<ChatActivity> c = com.tencent.mobileqq.activity.WatchChatJobTest.openFromHome("300001");
        ListView list = (ListView) c.get().getFrame(ChatActivity.TAB_CHAT).findViewById(R.id.chat_list);
        int at = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object m = list.getAdapter().getItem(i);
            if (m instanceof MessageForPic && ((MessageForPic) m).msg.contains(md5.toString())) at = i;
        }
        clickable(list.getAdapter().getView(at, null, list)).performClick();
        Intent open = shadowOf(c.get()).getNextStartedActivity();
        assertEquals(AIOGalleryActivity.class.getName(), open.getComponent().getClassName());
        AIOGalleryActivity gallery = Robolectric.buildActivity(AIOGalleryActivity.class, open).setup().get();
        // the picture comes down with the message's headers and shows
        await(() -> gallery.galleryManager != null);
        android.widget.BaseAdapter adapter = ReflectionHelpers.getField(gallery.galleryManager.getScene(), "adapter");
        URLImageView image = (URLImageView) adapter.getView(0, null, new android.widget.FrameLayout(gallery));
        URLDrawable shown = (URLDrawable) image.getDrawable();
        assertEquals("chatimg", shown.getURL().getProtocol());
        await(() -> shown.getStatus() == URLDrawable.SUCCESSED);
        assertTrue(java.util.Arrays.equals(bytes, java.nio.file.Files.readAllBytes(shown.getFileInLocal().toPath())));

        // saved, the device's pictures hold it whole
        gallery.galleryManager.getScene().onItemLongClick(null, image, 0, 0);
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), gallery.getString(R.string.gallery_save)).performClick();
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File saved = new File(dir, "QQ_" + MD5.toMD5(shown.getFileInLocal().getPath()) + ".png");
        await(() -> {
            ShadowLooper.idleMainLooper();
            return saved.length() == bytes.length;
        });

        // forwarded to Alice, the downloaded file goes to her chat
        ArrayList<ResultRecord> picked = new ArrayList<ResultRecord>();
        picked.add(new ResultRecord("10001", "alice", 0));
        gallery.galleryManager.getScene().onItemLongClick(null, image, 0, 0);
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), gallery.getString(R.string.gallery_forward)).performClick();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        shadowOf(gallery).receiveResult(shadowOf(gallery).getNextStartedActivityForResult().intent, android.app.Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("result_set", picked));
        Intent forward = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(shown.getFileInLocal().getPath(), forward.getStringExtra("forward_filepath"));
        Robolectric.buildActivity(ChatActivity.class, forward).setup();
        boolean sent = false;
        for (Object o : bob.getMsgProxy().getMessageList("10001", 0)) {
            sent |= ((MessageRecord) o).msgtype == -2000 && ((MessageRecord) o).msg.contains(shown.getFileInLocal().getPath());
        }
        assertTrue(sent);
        c.pause().stop().destroy();
    }
}
