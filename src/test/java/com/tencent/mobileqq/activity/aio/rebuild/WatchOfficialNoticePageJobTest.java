package com.tencent.mobileqq.activity.aio.rebuild;

import static com.tencent.qqlite.app.ServerLogin.login;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.mobileqq.activity.ChatActivity;
import com.tencent.mobileqq.baby.official.notice.view.BabyOfficialNoticeDetailActivity;
import com.tencent.qqlite.R;
import com.tencent.qqlite.app.QQAppInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** A tapped notice card of the official account's chat opens the notice's page (with the avatar module in the app). */
@RunWith(RobolectricTestRunner.class)
public class WatchOfficialNoticePageJobTest {
    @Test
    public void aTappedCardOpensTheNoticePage() throws Exception {
        QQAppInterface carol = login("10003");
        String text = "text " + System.nanoTime();
        WatchOfficialNoticeJobTest.notice(carol, "{\"title\":\"" + text + "\",\"content\":\"the whole text\"}");
        ActivityController<ChatActivity> c = Robolectric.buildActivity(ChatActivity.class,
                new Intent().putExtra("uin", "2010").putExtra("uintype", 1008)).setup();
        ChatActivity chat = c.get();
        View textRow = WatchOfficialNoticeJobTest.row((ListView) chat.getFrame(ChatActivity.TAB_CHAT).findViewById(R.id.chat_list), text);
        // a tapped card opens the notice's page
        ((View) textRow.findViewById(R.id.notice_title).getParent().getParent()).performClick();
        Intent open = shadowOf(chat).getNextStartedActivity();
        assertEquals(BabyOfficialNoticeDetailActivity.class.getName(), open.getComponent().getClassName());
        BabyOfficialNoticeDetailActivity page = Robolectric.buildActivity(BabyOfficialNoticeDetailActivity.class, open).setup().get();
        assertEquals(text, ((TextView) page.findViewById(R.id.notice_detail_title)).getText().toString());
        assertEquals("the whole text", ((TextView) page.findViewById(R.id.notice_detail_content)).getText().toString());
        c.pause().stop().destroy();
    }
}
