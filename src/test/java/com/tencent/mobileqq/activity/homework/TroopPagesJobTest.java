package com.tencent.mobileqq.activity.homework;

import static com.tencent.qqlite.app.ServerLogin.await;
import static com.tencent.qqlite.app.ServerLogin.login;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.mobileqq.activity.VoteActivity;
import com.tencent.mobileqq.troop.announcement.view.TroopAnnouncementDetailActivity;
import com.tencent.qqlite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The troop pages of the watch: homework listed from the troop page server and opened. */
@RunWith(RobolectricTestRunner.class)
public class TroopPagesJobTest {
    @Test
    public void homeworkListOpensHomework() throws Exception {
        login("10001");
        Application app = RuntimeEnvironment.getApplication();
        // as the troop setting tab opens the troop's homework
        Intent open = new Intent(app, TroopHomeWorkListActivity.class).putExtra("group_id", "300001");
        TroopHomeWorkListActivity list = Robolectric.buildActivity(TroopHomeWorkListActivity.class, open).setup().get();
        await(() -> list.listView.getVisibility() == View.VISIBLE);
        View row = list.adapter.getView(0, null, list.listView);
        assertEquals("Maths", ((TextView) row.findViewById(R.id.kh)).getText().toString());
        row.findViewById(R.id.ef).performClick();

        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(TroopHomeWorkActivity.class.getName(), detail.getComponent().getClassName());
        TroopHomeWorkActivity page = Robolectric.buildActivity(TroopHomeWorkActivity.class, detail).setup().get();
        await(() -> page.scrollView.getChildCount() == 1);
        assertEquals("Page 12, exercises 1 to 3", ((TextView) page.scrollView.findViewById(R.id.kS)).getText().toString());
    }

    @Test
    public void announcementHistoryOpensAnnouncement() throws Exception {
        login("10002");
        Application app = RuntimeEnvironment.getApplication();
        // as the troop setting tab opens the troop's announcements
        Intent open = new Intent(app, TroopAnnouncementDetailActivity.class).putExtra("troop_uin", "300001").putExtra("fragment_type", 297);
        TroopAnnouncementDetailActivity history = Robolectric.buildActivity(TroopAnnouncementDetailActivity.class, open).setup().get();
        ListView list = (ListView) history.findViewById(R.id.gj);
        await(() -> list.getAdapter().getCount() > 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Meet-up on Saturday at ten", ((TextView) row.findViewById(R.id.kX)).getText().toString());
        row.performClick();

        Intent single = shadowOf(app).getNextStartedActivity();
        assertEquals(296, single.getIntExtra("fragment_type", 0));
        TroopAnnouncementDetailActivity page = Robolectric.buildActivity(TroopAnnouncementDetailActivity.class, single).setup().get();
        TextView text = (TextView) page.findViewById(R.id.announcement_text);
        await(() -> text.getText().length() > 0);
        assertEquals("Meet-up on Saturday at ten", text.getText().toString());
    }

    @Test
    public void voteLoadsPostsAndShowsResult() throws Exception {
        login("10002");
        Application app = RuntimeEnvironment.getApplication();
        Intent open = new Intent(app, VoteActivity.class).putExtra("fid", "vote1").putExtra("groupuin", "300001");
        VoteActivity vote = Robolectric.buildActivity(VoteActivity.class, open).setup().get();
        TextView title = (TextView) vote.findViewById(R.id.title);
        await(() -> title.getText().length() > 0);
        assertEquals("Where shall we meet?", title.getText().toString());
        ListView options = (ListView) vote.findViewById(R.id.voteListView);
        View library = options.getAdapter().getView(1, null, options);
        assertEquals("Library", ((TextView) library.findViewById(R.id.vote_option_text)).getText().toString());
        library.performClick();
        vote.findViewById(R.id.button).performClick();

        // the vote is cast and the page reloads with the result
        View button = vote.findViewById(R.id.button);
        await(() -> button.getVisibility() == View.GONE);
        View result = options.getAdapter().getView(1, null, options);
        assertEquals("1", ((TextView) result.findViewById(R.id.vote_option_count)).getText().toString());
        assertEquals("0", ((TextView) options.getAdapter().getView(0, null, options).findViewById(R.id.vote_option_count)).getText().toString());
    }
}
