package com.tencent.mobileqq.activity.aio.rebuild;

import static com.tencent.qqlite.app.ServerLogin.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.mobileqq.activity.ChatActivity;
import com.tencent.mobileqq.data.MessageForBabyOfficialNotice;
import com.tencent.qqlite.R;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.data.MessageRecord;
import com.tencent.qqlite.service.message.MessageCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The official account's chat: its notices show as text or picture cards, and it has no input. */
@RunWith(RobolectricTestRunner.class)
public class WatchOfficialNoticeJobTest {
    static void notice(QQAppInterface app, String json) {
        MessageRecord r = new MessageRecord();
        r.init(app.getCurrentAccountUin(), "2010", "2010", json, MessageCache.getMessageCorrectTime(),
                MessageForBabyOfficialNotice.MSG_TYPE_BABY_OFFICIAL_NOTICE, 1008, 1);
        app.getMessageFacade().addMessage(r, app.getCurrentAccountUin());
    }

    static View row(ListView list, String title) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            for (int id : new int[] {R.id.notice_title, R.id.notice_icon_title}) {
                TextView t = (TextView) row.findViewById(id);
                if (t != null && title.contentEquals(t.getText())) {
                    return row;
                }
            }
        }
        return null;
    }

    @Test
    public void noticesShowAsCards() throws Exception {
        QQAppInterface carol = login("10003");
        String text = "text " + System.nanoTime(), picture = "picture " + System.nanoTime();
        notice(carol, "{\"title\":\"" + text + "\",\"content\":\"the whole text\"}");
        notice(carol, "{\"title\":\"" + picture + "\",\"content\":\"under a picture\",\"icon\":\"file:///nowhere.png\"}");

        ActivityController<ChatActivity> c = Robolectric.buildActivity(ChatActivity.class,
                new Intent().putExtra("uin", "2010").putExtra("uintype", 1008)).setup();
        ChatActivity chat = c.get();
        assertTrue(chat.getChatPie() instanceof BabyOfficialChatPie);
        // the notices can't be answered: no input bar, no settings action
        assertEquals(View.GONE, chat.getFrame(ChatActivity.TAB_CHAT).findViewById(R.id.cp).getVisibility());
        assertEquals(View.GONE, chat.getFrame(ChatActivity.TAB_CHAT).findViewById(R.id.chat_action).getVisibility());

        ListView list = (ListView) chat.getFrame(ChatActivity.TAB_CHAT).findViewById(R.id.chat_list);
        View textRow = row(list, text);
        View pictureRow = row(list, picture);
        assertEquals("the whole text", ((TextView) textRow.findViewById(R.id.notice_content)).getText().toString());
        assertEquals(View.VISIBLE, ((View) textRow.findViewById(R.id.notice_title).getParent()).getVisibility());
        assertEquals(View.VISIBLE, ((View) pictureRow.findViewById(R.id.notice_icon_title).getParent().getParent()).getVisibility());
        assertEquals(View.GONE, ((View) pictureRow.findViewById(R.id.notice_title).getParent()).getVisibility());

        c.pause().stop().destroy();
    }
}
