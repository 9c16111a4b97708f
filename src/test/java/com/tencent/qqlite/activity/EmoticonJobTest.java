package com.tencent.qqlite.activity;

import static com.tencent.qqlite.app.ServerLogin.await;
import static com.tencent.qqlite.app.ServerLogin.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.qqlite.R;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.data.EmoticonPackage;
import com.tencent.qqlite.data.MessageRecord;
import com.tencent.qqlite.model.EmoticonManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The face button of the chat screen: a face picked in its panel is sent as its code and shown as its picture. */
@RunWith(RobolectricTestRunner.class)
public class EmoticonJobTest {
    @Test
    public void pickedFaceIsSentAndShown() throws Exception {
        QQAppInterface alice = login("10001");
        Intent i = new Intent().putExtra("uin", "10002").putExtra("uintype", 0).putExtra("uinname", "bob");
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, i).setup().get();
        View panel = chat.findViewById(R.id.root);
        assertEquals(View.GONE, panel.getVisibility());
        chat.findViewById(R.id.chat_face).performClick();
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
        assertEquals(View.VISIBLE, panel.getVisibility());
        ViewGroup page = (ViewGroup) ((ViewGroup) chat.findViewById(R.id.pager)).getChildAt(0);
        page.getChildAt(3).performClick();
        String face = "\u0014\u0003";
        assertEquals(face, chat.input.getText().toString());
        chat.findViewById(R.id.chat_send).performClick();
        await(() -> {
            for (Object o : alice.getMsgProxy().getMessageList("10002", 0)) {
                if (face.equals(((MessageRecord) o).msg)) return true;
            }
            return false;
        });
        chat.refreshList();
        CharSequence shown = ((TextView) chat.adapter.getView(chat.listView.getCount() - 1, null, chat.listView).findViewById(R.id.text)).getText();
        assertEquals(face, shown.toString());
        assertEquals(1, ((Spanned) shown).getSpans(0, 2, ImageSpan.class).length);
    }

    @Test
    public void tabsShowPanelsAndAddTabOpensMall() throws Exception {
        EmoticonPackage pkg = new EmoticonPackage();
        pkg.epId = "1";
        ((EmoticonManager) login("10001").getManager("EMOTICON_MANAGER")).saveEmoticonPackage(pkg);
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, new Intent().putExtra("uin", "10002")).setup().get();
        chat.findViewById(R.id.chat_face).performClick();
        ViewGroup tabs = (ViewGroup) ((ViewGroup) chat.findViewById(R.id.emoticon_tabs)).getChildAt(0);
        assertEquals(4, tabs.getChildCount()); // system faces, favourites, the package, add
        tabs.getChildAt(3).performClick();
        assertEquals(EmojiMallHomePageActivity.class.getName(), shadowOf(chat).getNextStartedActivity().getComponent().getClassName());
    }
}
