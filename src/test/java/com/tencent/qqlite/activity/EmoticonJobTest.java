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

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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

    @Test
    public void favouriteIsShownAndSentAsPicture() throws Exception {
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "fav.png");
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", png);
        QQAppInterface alice = login("10001");
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, new Intent().putExtra("uin", "10002")).setup().get();
        assertEquals(0, ImagePreviewActivity.addCustomEmotionResp(chat, png.getPath())); // the preview's "add to favourites"
        chat.findViewById(R.id.chat_face).performClick();
        ((ViewGroup) ((ViewGroup) chat.findViewById(R.id.emoticon_tabs)).getChildAt(0)).getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        ViewGroup page = (ViewGroup) ((ViewGroup) chat.findViewById(R.id.pager)).getChildAt(0);
        assertEquals(1, page.getChildCount());
        page.getChildAt(0).performClick();
        await(() -> {
            List msgs = alice.getMsgProxy().getMessageList("10002", 0);
            MessageRecord sent = (MessageRecord) msgs.get(msgs.size() - 1);
            return sent.msgtype == -2000 && sent.msg.split("\\|").length == 5; // a picture, uploaded
        });
    }
}
