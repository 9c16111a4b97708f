package com.tencent.mobileqq.activity;

import static com.tencent.qqlite.app.ServerLogin.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.tencent.mobileqq.pinyinime.KeyboardGridView;
import com.tencent.qqlite.modules.ime.R;
import com.tencent.widget.HorizontalListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;

/** Text typed on the pinyin keyboard of the input screen goes to the chat that opened it; an unsent text stays as the chat's draft. */
@RunWith(RobolectricTestRunner.class)
public class WatchInputJobTest {
    /** Taps the keys that spell the letters (nine-key layout: key 1 abc ... key 8 wxyz). */
    static void type(InputMethodActivity ime, String letters) {
        KeyboardGridView keys = (KeyboardGridView) ime.findViewById(R.id.keyboard_grid);
        String[] groups = { "", "abc", "def", "ghi", "jkl", "mno", "pqrs", "tuv", "wxyz" };
        for (char c : letters.toCharArray()) {
            for (int k = 1; k < groups.length; k++) if (groups[k].indexOf(c) >= 0) keys.getKey(k).performClick();
        }
    }

    /** Taps the word candidate word. */
    static void pick(InputMethodActivity ime, String word) {
        HorizontalListView list = (HorizontalListView) ime.findViewById(R.id.word_candidate_list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (word.equals(list.getAdapter().getItem(i))) {
                list.getAdapter().getView(i, null, list).performClick();
                return;
            }
        }
        throw new AssertionError(word + " is not offered");
    }

    @Test
    public void typedPinyinIsSentToTheChatAndDraftKept() throws Exception {
        login("10001");
        ActivityController<ChatActivity> chat = WatchChatJobTest.open("10003", 0);
        chat.get().getFrame(ChatActivity.TAB_CHAT).findViewById(com.tencent.qqlite.R.id.chat_input).performClick();
        Intent intent = shadowOf(chat.get()).getNextStartedActivity();
        ActivityController<InputMethodActivity> c = Robolectric.buildActivity(InputMethodActivity.class, intent).setup();
        InputMethodActivity ime = c.get();
        type(ime, "nihao");
        pick(ime, "你好");
        assertTrue(((TextView) ime.findViewById(R.id.input_text)).getText().toString().startsWith("你好"));
        // leaving without sending keeps the text for the chat
        ime.onBackPressed();
        c.pause().stop().destroy();
        c = Robolectric.buildActivity(InputMethodActivity.class, intent).setup();
        ime = c.get();
        assertTrue(((TextView) ime.findViewById(R.id.input_text)).getText().toString().startsWith("你好"));
        type(ime, "wo");
        pick(ime, "我");
        // the hint button sends the text
        ime.findViewById(R.id.hint_text).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertTrue(WatchChatJobTest.shows(chat.get(), "你好我"));
        c = Robolectric.buildActivity(InputMethodActivity.class, intent).setup();
        assertEquals("|", ((TextView) c.get().findViewById(R.id.input_text)).getText().toString());
        chat.pause().stop().destroy();
    }
}
