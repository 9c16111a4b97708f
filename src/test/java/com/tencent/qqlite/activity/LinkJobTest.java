package com.tencent.qqlite.activity;

import static com.tencent.qqlite.app.ServerLogin.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.tencent.qqlite.R;
import com.tencent.qqlite.chat.ChatUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The links of a chat text, as ChatUtils.getherHyperLink marks them in ChatAdapter's text row. */
@RunWith(RobolectricTestRunner.class)
public class LinkJobTest {
    @Test
    public void linkOpensBrowserAndNumberOpensSheet() throws Exception {
        login("10001");
        Intent i = new Intent().putExtra("uin", "10002").putExtra("uintype", 0).putExtra("uinname", "bob");
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, i).setup().get();
        chat.sendText("see http://example.com/a?b=1 or call 5550123");
        int last = chat.listView.getCount() - 1;
        TextView text = (TextView) chat.adapter.getView(last, null, chat.listView).findViewById(R.id.text);
        Spanned s = (Spanned) text.getText();
        ClickableSpan[] spans = s.getSpans(0, s.length(), ClickableSpan.class);
        assertEquals(2, spans.length);
        ClickableSpan link = spans[0], number = spans[1];
        if (s.getSpanStart(link) > s.getSpanStart(number)) {
            link = spans[1];
            number = spans[0];
        }
        link.onClick(text);
        Intent open = StartTest.next(RuntimeEnvironment.getApplication(), QQBrowserActivity.class);
        assertEquals("http://example.com/a?b=1", open.getStringExtra("url"));
        number.onClick(text);
        assertTrue(ChatUtils.actionSheet.isShowing());
    }
}
