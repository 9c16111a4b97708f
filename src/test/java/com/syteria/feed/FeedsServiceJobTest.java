package com.syteria.feed;

import static com.tencent.qqlite.app.ServerLogin.await;
import static com.tencent.qqlite.app.ServerLogin.login;
import static com.syteria.feed.FeedsTestSupport.find;
import static com.syteria.feed.FeedsTestSupport.use;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.syteria.app.QZoneFeedAlertService;
import com.syteria.common.business.service.QZoneWriteOperationService;
import com.syteria.common.business.service.QZoneWriteOperationService$CommentParams;
import com.syteria.common.business.service.QZoneWriteOperationService$LikeParams;
import com.syteria.feed.business.service.QZoneFeedService;
import com.syteria.proxy.feedcomponent.model.BusinessFeedData;
import com.syteria.proxy.feedcomponent.model.Comment;
import com.syteria.proxy.feedcomponent.model.PictureItem;
import com.syteria.proxy.feedcomponent.model.User;
import com.syteria.publish.business.publishqueue.QZonePublishQueue;
import com.syteria.publish.ui.model.QzoneShuoShuoParams;
import com.tencent.module.event.Event;
import com.tencent.module.event.EventCenter;
import com.tencent.module.event.IObserver;
import com.tencent.qqlite.app.QQAppInterface;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The feeds' write and read services against the server stand-in: a post with a picture shows in
 * the poster's feeds at once and reaches a friend's, whose like and comment reach the poster as
 * alerts and messages.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedsServiceJobTest {
    private static final Object[] published = new Object[1];
    private static final List[] lists = new List[1];

    private static BusinessFeedData refresh(QZoneFeedService service, String content) throws Exception {
        lists[0] = null;
        service.refreshFeeds(null, null);
        await(() -> find(lists[0], content) != null);
        return find(lists[0], content);
    }

    @Test
    public void postPictureLikeAndComment() throws Exception {
        IObserver.post observer = new IObserver.post() {
            @Override
            public void onEventPostThread(Event e) {
                if ("WriteOperation".equals(e.source.getName())) published[0] = ((Object[]) e.params)[1];
                else lists[0] = (List) ((Object[]) e.params)[0];
            }
        };
        EventCenter.getInstance().addObserver(observer, EventCenter.POST, "WriteOperation", 2);
        EventCenter.getInstance().addObserver(observer, EventCenter.POST, "Feed", 1);
        String text = "feeds test " + System.nanoTime();
        File pic = new File(RuntimeEnvironment.getApplication().getCacheDir(), "post.jpg");
        byte[] bytes = {1, 2, 3, 4, 5};
        Files.write(pic.toPath(), bytes);

        QQAppInterface alice = login("10001");
        use(alice);
        QZonePublishQueue.getInstance().start();
        QzoneShuoShuoParams params = new QzoneShuoShuoParams();
        params.content = text;
        params.imagePaths = Collections.singletonList(pic.getPath());
        QZoneWriteOperationService.getInstance().publishShuoshuo(params);
        await(() -> published[0] != null);
        BusinessFeedData mine = (BusinessFeedData) published[0];
        assertEquals(text, mine.getSummary().text);
        String url = ((PictureItem) mine.getPictureInfo().pictures.get(0)).bigUrl.url;
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(bytes, in.readAllBytes());
        }
        await(() -> find(lists[0], text) != null);

        // Carol, a friend, sees it, likes it and comments on it
        QQAppInterface carol = login("10003");
        use(carol);
        BusinessFeedData seen = refresh(QZoneFeedService.getFriendFeedService(), text);
        QZoneWriteOperationService$LikeParams like = new QZoneWriteOperationService$LikeParams();
        like.feedData = seen;
        like.ugcKey = seen.getFeedCommInfo().ugcKey;
        like.likeType = User.getLikeType(0, true);
        QZoneWriteOperationService.getInstance().likeFeed(null, like, seen.getFeedCommInfo().clientKey);
        QZoneWriteOperationService$CommentParams comment = new QZoneWriteOperationService$CommentParams();
        comment.hostUin = seen.getUser().uin;
        comment.srcId = seen.getIdInfo().cellId;
        comment.ugcKey = seen.getFeedCommInfo().ugcKey;
        comment.content = "nice";
        QZoneWriteOperationService.getInstance().addComment(null, comment);
        await(() -> {
            try {
                BusinessFeedData f = refresh(QZoneFeedService.getFriendFeedService(), text);
                return f.getLikeInfo().isLiked && f.getCommentInfo().comments.size() == 1;
            } catch (Exception e) {
                return false;
            }
        });

        // Alice has two alerts, and the post with Carol's comment among her messages
        use(alice);
        QZoneFeedAlertService.getInstance().requestAlerts(null, 11);
        await(() -> QZoneFeedAlertService.getInstance().getAlertCount(1) >= 2);
        BusinessFeedData message = refresh(QZoneFeedService.getMyFeedService(false), text);
        assertEquals("Carol: nice", message.getTitleInfo().title);
        assertEquals("nice", ((Comment) message.getCommentInfo().comments.get(0)).content);
        EventCenter.getInstance().removeObserver(observer);
    }
}
