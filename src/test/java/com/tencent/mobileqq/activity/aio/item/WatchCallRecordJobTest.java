package com.tencent.mobileqq.activity.aio.item;

import static com.tencent.qqlite.app.ServerLogin.login;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.mobileqq.activity.ChatActivity;
import com.tencent.mobileqq.data.MessageForVideo;
import com.tencent.qqlite.R;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.data.MessageRecord;
import com.tencent.qqlite.service.message.MessageCache;
import com.tencent.qqlite.transfile.TransfileUtile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** A call record in the watch chat: its bubble, and what a tap on it asks before it calls back. */
@RunWith(RobolectricTestRunner.class)
public class WatchCallRecordJobTest {
    static void record(QQAppInterface app, String friend, String text, boolean video) {
        MessageRecord r = new MessageRecord();
        r.init(app.getCurrentAccountUin(), friend, friend, TransfileUtile.buildMsgContent(text, 0, 0, video),
                MessageCache.getMessageCorrectTime(), -2009, 0, 1);
        app.getMessageFacade().addMessage(r, app.getCurrentAccountUin());
    }

    /** The call bubble (content view) of the record with text in the chat. */
    static TextView bubble(ChatActivity chat, String text) {
        ListView list = (ListView) chat.getFrame(ChatActivity.TAB_CHAT).findViewById(R.id.chat_list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object m = list.getAdapter().getItem(i);
            if (m instanceof MessageForVideo && text.equals(((MessageForVideo) m).text)) {
                return (TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.bK);
            }
        }
        return null;
    }

    static ActivityController<ChatActivity> open(String uin) {
        return Robolectric.buildActivity(ChatActivity.class, new Intent().putExtra("uin", uin).putExtra("uintype", 0)).setup();
    }

    @Test
    public void aCallRecordShowsAndItsTapAsksForWhatTheCallNeeds() throws Exception {
        QQAppInterface carol = login("10003");
        String video = "video " + System.nanoTime(), audio = "audio " + System.nanoTime();
        record(carol, "10001", video, true);
        record(carol, "10001", audio, false);
        ActivityController<ChatActivity> c = open("10001");
        ChatActivity chat = c.get();
        TextView videoBubble = bubble(chat, video);
        assertNotNull(videoBubble.getCompoundDrawables()[0]);

        // offline, a tap says so and asks nothing
        ConnectivityManager cm = (ConnectivityManager) chat.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        videoBubble.performClick();
        assertEquals(chat.getString(R.string.gV), ((TextView) ((ViewGroup) ShadowToast.getLatestToast().getView()).getChildAt(0)).getText().toString());
        assertNull(shadowOf(chat).getLastRequestedPermission());
        c.pause().stop().destroy();

        // online, a video call asks for the microphone and the camera, a voice call for the microphone alone
        shadowOf(cm).setActiveNetworkInfo(online);
        c = open("10001");
        bubble(c.get(), video).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(c.get()).getLastRequestedPermission();
        assertArrayEquals(new String[] {"android.permission.RECORD_AUDIO", "android.permission.CAMERA"}, asked.requestedPermissions);
        c.pause().stop().destroy();
        c = open("10001");
        bubble(c.get(), audio).performClick();
        asked = shadowOf(c.get()).getLastRequestedPermission();
        assertArrayEquals(new String[] {"android.permission.RECORD_AUDIO"}, asked.requestedPermissions);
        c.pause().stop().destroy();
    }
}
