package com.tencent.mobileqq.activity;

import static com.syteria.feed.FeedsTestSupport.find;
import static com.syteria.feed.FeedsTestSupport.publish;
import static com.syteria.feed.FeedsTestSupport.use;
import static com.tencent.mobileqq.activity.QZoneFeedsJobTest.feeds;
import static com.tencent.mobileqq.activity.QZoneFeedsJobTest.openFromRegistry;
import static com.tencent.qqlite.app.ServerLogin.await;
import static com.tencent.qqlite.app.ServerLogin.login;
import static com.tencent.qqlite.app.ServerLogin.pull;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import com.syteria.proxy.feedcomponent.model.BusinessFeedData;
import com.syteria.proxy.feedcomponent.model.Comment;
import com.tencent.mobileqq.activity.qzone.QZoneCompleteShowActivity;
import com.tencent.mobileqq.widget.PullRefreshHeader;
import com.tencent.mobileqq.activity.voice.translate.view.QZoneCommentRecordFragment;
import com.tencent.mobileqq.activity.voice.translate.view.QZoneVoiceTranslatedToTextActivity;
import com.tencent.qqlite.modules.qzone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * A friend's feed on the feed screen: liked from its like button, commented on through the comment
 * screen its comment button opens, and shown in full from its folded text.
 */
@RunWith(RobolectricTestRunner.class)
public class QZoneFeedDetailJobTest {
    /** The feed's row as the list shows it, brought on screen. */
    static View shownRow(QZoneActivity a, String text) {
        for (int i = 0; i < a.listView.getAdapter().getCount(); i++) {
            Object item = a.listView.getAdapter().getItem(i);
            if (item instanceof BusinessFeedData && ((BusinessFeedData) item).getSummary().text.equals(text)) {
                a.listView.setSelection(i);
                ShadowLooper.idleMainLooper();
                return a.listView.getChildAt(i - a.listView.getFirstVisiblePosition());
            }
        }
        return null;
    }

    @Test
    public void likeCommentAndFullText() throws Exception {
        StringBuilder text = new StringBuilder("long post " + System.nanoTime());
        for (int i = 0; i < 8; i++) {
            text.append("\nand another line");
        }
        String post = text.toString();
        use(login("10002"));
        publish(post);
        login("10001");
        QZoneActivity a = openFromRegistry().get();
        await(() -> find(feeds(a), post) != null);

        View row = shownRow(a, post);
        row.findViewById(R.id.Y).performClick();
        assertEquals("1", ((TextView) row.findViewById(R.id.Z)).getText().toString());
        // the server has the like: a pull refresh shows it
        pull(a.listView);
        await(() -> a.listView.getAdapter() != null && find(feeds(a), post) != null && find(feeds(a), post).getLikeInfo().likeNum == 1
                && find(feeds(a), post).getLikeInfo().isLiked);

        shownRow(a, post).findViewById(R.id.a).performClick();
        Intent commenting = shadowOf(a).getNextStartedActivity();
        assertEquals(QZoneVoiceTranslatedToTextActivity.class.getName(), commenting.getComponent().getClassName());
        Activity comments = Robolectric.buildActivity(QZoneVoiceTranslatedToTextActivity.class, commenting).setup().get();
        QZoneCommentRecordFragment fragment = (QZoneCommentRecordFragment) comments.getFragmentManager().findFragmentById(com.tencent.qqlite.R.id.fm);
        fragment.onRecordResult("great post");
        assertEquals(true, comments.isFinishing());
        // the first pull's header has closed, shortly after its refresh ended
        await(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return a.pullRefreshHeader.getState() == PullRefreshHeader.STATE_RELEASE;
        });
        pull(a.listView);
        await(() -> {
            BusinessFeedData f = find(feeds(a), post);
            return f != null && f.getCommentInfo().comments.size() == 1
                    && "great post".equals(((Comment) f.getCommentInfo().comments.get(0)).content)
                    && !((Comment) f.getCommentInfo().comments.get(0)).isFake;
        });

        // the text is folded: its "more" opens it in full
        View more = shownRow(a, post).findViewById(R.id.al);
        await(() -> more.getVisibility() == View.VISIBLE);
        more.performClick();
        Intent full = shadowOf(a).getNextStartedActivity();
        QZoneCompleteShowActivity show = Robolectric.buildActivity(QZoneCompleteShowActivity.class, full).setup().get();
        assertEquals(post, ((TextView) show.findViewById(R.id.s)).getText().toString());
    }
}
