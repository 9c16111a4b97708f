package com.tencent.mobileqq.activity;

import static com.syteria.feed.FeedsTestSupport.find;
import static com.syteria.feed.FeedsTestSupport.publish;
import static com.syteria.feed.FeedsTestSupport.use;
import static com.tencent.qqlite.app.ServerLogin.await;
import static com.tencent.qqlite.app.ServerLogin.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.syteria.common.business.result.QZoneResult;
import com.syteria.common.business.service.QZoneWriteOperationService;
import com.syteria.common.business.service.QZoneWriteOperationService$CommentParams;
import com.syteria.proxy.feedcomponent.model.BusinessFeedData;
import com.tencent.mobileqq.activity.find.FindFrameAppInfo;
import com.tencent.module.IModule;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.modules.qzone.R;
import com.tencent.qqlite.observer.QZoneObserver;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The feed screen from the module registry: the friends' feeds (a page, then more), the alert of
 * a comment on an own post that opens the messages, the app's count of new feeds after the
 * friends' feeds were seen, the own home with the account's posts alone, and the friends' feeds
 * asked for again when the screen opens after another sign-in, though no count tells of a change.
 */
@RunWith(RobolectricTestRunner.class)
public class QZoneFeedsJobTest {
    static List<BusinessFeedData> feeds(QZoneActivity a) {
        ArrayList<BusinessFeedData> list = new ArrayList<BusinessFeedData>();
        ListAdapter adapter = a.listView.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof BusinessFeedData) list.add((BusinessFeedData) adapter.getItem(i));
        }
        return list;
    }

    static View row(QZoneActivity a, String text) {
        ListAdapter adapter = a.listView.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof BusinessFeedData && ((BusinessFeedData) item).getSummary().text.equals(text)) {
                return adapter.getView(i, null, a.listView);
            }
        }
        return null;
    }

    static ActivityController<QZoneActivity> openFromRegistry() {
        IModule module = IModule.getModule("QZone");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), module.getActivityClass());
        return Robolectric.buildActivity(QZoneActivity.class, intent).setup();
    }

    @Test
    public void friendsFeedsAlertMessagesAndHome() throws Exception {
        String tag = " " + System.nanoTime();
        QQAppInterface bob = login("10002");
        use(bob);
        for (int i = 0; i < 11; i++) {
            publish("bob " + i + tag);
        }
        QQAppInterface alice = login("10001");
        use(alice);
        BusinessFeedData mine = publish("alice" + tag);
        use(login("10003"));
        QZoneWriteOperationService$CommentParams comment = new QZoneWriteOperationService$CommentParams();
        comment.hostUin = mine.getUser().uin;
        comment.srcId = mine.getIdInfo().cellId;
        comment.ugcKey = mine.getFeedCommInfo().ugcKey;
        comment.content = "hi" + tag;
        QZoneWriteOperationService.getInstance().addComment(null, comment);

        alice = login("10001");
        // the watch home's find page stays open behind the feeds
        android.widget.ListView findList = Robolectric.buildActivity(SplashActivity.class, new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class)
                .putExtra("tab_index", SplashActivity.TAB_FIND)).setup().get().findViewById(com.tencent.qqlite.R.id.find_list);
        final long[] appCount = {-1};
        alice.addObserver(new QZoneObserver() {
            @Override
            protected void onGetQZoneFeedCountFin(boolean isSuccess, long count) {
                appCount[0] = isSuccess ? count : -1;
            }
        });
        ActivityController<QZoneActivity> c = openFromRegistry();
        QZoneActivity a = c.get();
        // the first page: the newest posts, not the oldest of Bob's
        await(() -> find(feeds(a), "alice" + tag) != null && find(feeds(a), "bob 10" + tag) != null);
        assertEquals(null, find(feeds(a), "bob 0" + tag));
        View bobs = row(a, "bob 10" + tag);
        assertEquals("bob 10" + tag, ((TextView) bobs.findViewById(R.id.s)).getText().toString());
        assertEquals("Bob", ((TextView) bobs.findViewById(R.id.ah)).getText().toString());
        a.feedFragment.loadMore();
        await(() -> find(feeds(a), "bob 0" + tag) != null);
        // the friends' feeds were seen: the app's own count of new feeds is asked again, and is 0
        await(() -> appCount[0] == 0);
        // the feeds app cleared its unread count: the runtime's receiver asks for the count again
        appCount[0] = -1;
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.tencent.qzone.cleanunreadcount"));
        await(() -> appCount[0] == 0);

        // Carol's comment is an alert, which opens the messages
        await(() -> a.unreadTipView.getVisibility() == View.VISIBLE && "passive".equals(a.unreadTipView.getTag()));
        assertEquals("New messages: 1", a.unreadTipView.getText().toString());
        // the find page's feeds row counts Carol's comment too
        await(() -> {
            for (int i = 0; i < findList.getAdapter().getCount(); i++) {
                FindFrameAppInfo info = (FindFrameAppInfo) findList.getAdapter().getItem(i);
                if ("Qzone".equals(info.appName) && "New comments: 1".equals(info.subtitle)) return true;
            }
            return false;
        });
        a.unreadTipView.performClick();
        await(() -> find(feeds(a), "alice" + tag) != null && find(feeds(a), "bob 10" + tag) == null);
        assertEquals("Carol: hi" + tag, ((TextView) row(a, "alice" + tag).findViewById(R.id.i)).getText().toString());
        // a second later the messages count as seen: the server clears their alert, and the tip goes
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        await(() -> a.unreadTipView.getVisibility() == View.GONE);

        // back to the friends' feeds, then the own home lists Alice's posts alone
        a.doOnBackPressed();
        await(() -> find(feeds(a), "bob 10" + tag) != null);
        BusinessFeedData bobs10 = find(feeds(a), "bob 10" + tag);
        a.headerView.findViewById(R.id.p).performClick();
        await(() -> find(feeds(a), "alice" + tag) != null && find(feeds(a), "bob 10" + tag) == null);
        c.pause().stop().destroy();

        // Alice's list is stored. Bob comments on his own post, which counts as nothing new for Alice:
        // the feed screen, opened after Alice's next sign-in, still asks for the list, and shows the comment
        use(login("10002"));
        comment.hostUin = bobs10.getUser().uin;
        comment.srcId = bobs10.getIdInfo().cellId;
        comment.ugcKey = bobs10.getFeedCommInfo().ugcKey;
        final QZoneResult[] sent = new QZoneResult[1];
        QZoneWriteOperationService.getInstance().addComment(new Handler(Looper.getMainLooper(), m -> {
            sent[0] = (QZoneResult) m.obj;
            return true;
        }), comment);
        await(() -> sent[0] != null && sent[0].succeed);
        login("10001");
        QZoneActivity again = openFromRegistry().get();
        await(() -> find(feeds(again), "bob 10" + tag) != null && find(feeds(again), "bob 10" + tag).getCommentInfo().comments.size() == 1);
    }

    @Test
    public void newFeedsTipScrollsAndBackLeaves() throws Exception {
        use(login("10001"));
        QZoneActivity a = openFromRegistry().get();
        // a count of new feeds and no new messages: the tip only scrolls the friends' feeds
        a.updateUnreadCount(1, 0);
        await(() -> "active".equals(a.unreadTipView.getTag()));
        a.unreadTipView.performClick();
        a.doOnBackPressed();
        assertTrue(a.isFinishing());
    }
}
