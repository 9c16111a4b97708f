package com.tencent.qqlite.activity;

import static com.tencent.qqlite.app.ServerLogin.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ListView;

import com.tencent.qqlite.R;
import com.tencent.qqlite.app.QQAppInterface;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.ChatViewHolder;

/** The look of the chats: a chat's background and the size of its texts, chosen on their screens, show in the chat. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobTest {
    @Test
    public void chosenBackgroundAndTextSizeShowInTheChat() throws Exception {
        QQAppInterface alice = login("10001");
        Intent bobChat = new Intent().putExtra("uin", "10002").putExtra("uinname", "Bob").putExtra("uintype", 0);
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, bobChat).setup().get();
        chat.sendText("size me");
        chat.openOptions();
        ChatOptionActivity opt = Robolectric.buildActivity(ChatOptionActivity.class, shadowOf(chat).getNextStartedActivity()).setup().get();
        opt.findViewById(R.id.relativeLayout32).performClick();
        Intent bgIntent = shadowOf(opt).getNextStartedActivity();
        ChatBackgroundSettingActivity bg = Robolectric.buildActivity(ChatBackgroundSettingActivity.class, bgIntent).setup().get();
        ListView choices = TroopsJobTest.first(bg.findViewById(android.R.id.content), ListView.class);
        choices.performItemClick(null, 1, 0);
        Intent album = shadowOf(bg).getNextStartedActivity();
        // the album was left without a picture: nothing is kept
        shadowOf(bg).receiveResult(album, Activity.RESULT_CANCELED, null);
        assertTrue(!bg.isFinishing());
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "bg.png");
        Bitmap picture = Bitmap.createBitmap(6, 9, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(png)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(bg).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        assertTrue(bg.isFinishing());
        // back in the chat, which the options screen opens again
        shadowOf(opt).receiveResult(bgIntent, Activity.RESULT_OK, shadowOf(bg).getResultIntent());
        Intent reopened = shadowOf(opt).getNextStartedActivity();
        assertEquals("10002", reopened.getStringExtra("uin"));
        ChatActivity again = Robolectric.buildActivity(ChatActivity.class, reopened).setup().get();
        assertTrue(again.listView.getBackground() instanceof BitmapDrawable);
        // the text size, from the look settings
        IndividuationSetActivity look = Robolectric.buildActivity(IndividuationSetActivity.class).setup().get();
        TroopsJobTest.first(look.findViewById(android.R.id.content), ListView.class).performItemClick(null, 2, 0);
        ChatTextSizeSettingActivity size = Robolectric.buildActivity(ChatTextSizeSettingActivity.class, shadowOf(look).getNextStartedActivity()).setup().get();
        ChatViewHolder before = (ChatViewHolder) again.adapter.getView(again.adapter.getCount() - 1, null, again.listView).getTag();
        float standard = before.contentView.getTextSize();
        TroopsJobTest.first(size.findViewById(android.R.id.content), ListView.class).performItemClick(null, 2, 0);
        ChatViewHolder after = (ChatViewHolder) again.adapter.getView(again.adapter.getCount() - 1, null, again.listView).getTag();
        assertTrue(after.contentView.getTextSize() > standard);
    }
}
