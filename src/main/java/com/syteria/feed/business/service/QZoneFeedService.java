package com.syteria.feed.business.service;

import NS_MOBILE_FEEDS.Reply;
import NS_MOBILE_FEEDS.single_feed;

import android.os.Handler;

import com.syteria.common.account.LoginData;
import com.syteria.common.business.IQZoneServiceListener;
import com.syteria.common.business.task.QZoneTask;
import com.syteria.component.cache.database.DbCacheManager;
import com.syteria.component.cache.database.DbCacheService;
import com.syteria.feed.business.protocol.QZoneGetFeedsRequest;
import com.syteria.proxy.feedcomponent.adapter.FeedRepsponseWrapper;
import com.syteria.proxy.feedcomponent.model.BusinessFeedData;
import com.syteria.proxy.feedcomponent.model.Comment;
import com.syteria.proxy.feedcomponent.model.User;
import com.syteria.util.QzoneUtil$QzoneFakeFeed;
import com.tencent.module.event.Event;
import com.tencent.module.event.EventCenter;
import com.tencent.module.event.IObserver;
import com.tencent.module.event.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * One list of feeds of the account: the friends' feeds (getInstance, getFriendFeedService), the
 * messages about its own feeds (getMyFeedService) or one account's home (getUserHomeFeedService).
 * It pages the list from the server, keeps the last refresh in the account's cache, and follows
 * the account's writes (posts, comments, deletes) in the list at once. Every change is sent as
 * "Feed" event 1 with the whole list and the kind of request it answers (1 refresh, 2 more, 0 a
 * change made here).
 */
public class QZoneFeedService extends Observable implements IQZoneServiceListener, IObserver.background {
    public static final int TYPE_LOCAL = 0, TYPE_REFRESH = 1, TYPE_MORE = 2;
    private static final int PAGE_SIZE = 10;
    private static QZoneFeedService friendService, myService;
    private static final HashMap<Long, QZoneFeedService> homeServices = new HashMap<Long, QZoneFeedService>();
    /** BusinessFeedData.FEED_TYPE_FRIEND, _PASSIVE or _HOME. */
    public final int serviceType;
    private long uin, hostUin;
    private final ArrayList<BusinessFeedData> feeds = new ArrayList<BusinessFeedData>();
    private String attachInfo = "";
    private boolean hasMore, cached;
    private DbCacheManager cache;

    private QZoneFeedService(int serviceType, long hostUin) {
        super("Feed");
        this.serviceType = serviceType;
        this.uin = LoginData.getInstance().getUin();
        this.hostUin = hostUin;
        EventCenter.getInstance().addObserver(this, EventCenter.BACKGROUND, "WriteOperation", 1, 2, 3, 8, 15, 16);
    }

    public static synchronized QZoneFeedService getInstance() {
        return getFriendFeedService();
    }

    public static synchronized QZoneFeedService getFriendFeedService() {
        if (friendService == null) {
            friendService = new QZoneFeedService(BusinessFeedData.FEED_TYPE_FRIEND, LoginData.getInstance().getUin());
        }
        return friendService;
    }

    /** The messages about the account's feeds; clear starts the list anew. */
    public static synchronized QZoneFeedService getMyFeedService(boolean clear) {
        if (myService == null) {
            myService = new QZoneFeedService(BusinessFeedData.FEED_TYPE_PASSIVE, LoginData.getInstance().getUin());
        } else if (clear) {
            myService.clear();
        }
        return myService;
    }

    public static synchronized QZoneFeedService getUserHomeFeedService(long hostUin) {
        QZoneFeedService s = homeServices.get(hostUin);
        if (s == null) {
            homeServices.put(hostUin, s = new QZoneFeedService(BusinessFeedData.FEED_TYPE_HOME, hostUin));
        }
        return s;
    }

    private static synchronized List<QZoneFeedService> all() {
        ArrayList<QZoneFeedService> list = new ArrayList<QZoneFeedService>(homeServices.values());
        if (friendService != null) list.add(friendService);
        if (myService != null) list.add(myService);
        return list;
    }

    /** Another account signed in: every list starts anew for it. */
    public void switchAccount(long uin, long hostUin) {
        synchronized (QZoneFeedService.class) {
            List<QZoneFeedService> services = all();
            for (QZoneFeedService s : homeServices.values()) {
                EventCenter.getInstance().removeObserver(s);
            }
            homeServices.clear();
            for (QZoneFeedService s : services) {
                s.clear();
                s.setUin(uin, hostUin);
            }
        }
    }

    public synchronized void setUin(long uin, long hostUin) {
        if (uin != this.uin) {
            clear();
        }
        this.uin = uin;
        if (serviceType != BusinessFeedData.FEED_TYPE_HOME) {
            this.hostUin = hostUin;
        }
    }

    private synchronized void clear() {
        feeds.clear();
        attachInfo = "";
        hasMore = false;
        cached = false;
        release();
    }

    private String command() {
        return serviceType == BusinessFeedData.FEED_TYPE_FRIEND ? QZoneGetFeedsRequest.CMD_ACTIVE
                : serviceType == BusinessFeedData.FEED_TYPE_PASSIVE ? QZoneGetFeedsRequest.CMD_PASSIVE : QZoneGetFeedsRequest.CMD_HOME;
    }

    public void refreshFeeds(Handler handler, Object extra) {
        new QZoneTask(new QZoneGetFeedsRequest(command(), hostUin, "", PAGE_SIZE), handler, this, TYPE_REFRESH).run();
    }

    public void loadMoreFeeds(Handler handler) {
        String attach;
        synchronized (this) {
            attach = attachInfo;
        }
        new QZoneTask(new QZoneGetFeedsRequest(command(), hostUin, attach, PAGE_SIZE), handler, this, TYPE_MORE).run();
    }

    public synchronized boolean hasMore() {
        return hasMore;
    }

    @Override
    public void onTaskResponse(QZoneTask task) {
        task.createResult(task.taskType);
        FeedRepsponseWrapper page = FeedRepsponseWrapper.fromTask(task);
        synchronized (this) {
            if (task.isSuccess() && page.getAllFeeds() != null) {
                if (task.taskType == TYPE_REFRESH) {
                    Iterator<BusinessFeedData> it = feeds.iterator();
                    while (it.hasNext()) {
                        if (!it.next().getLocalInfo().isFake()) it.remove();
                    }
                }
                for (Object o : page.getAllFeeds()) {
                    feeds.add(BusinessFeedData.createFromFeed((single_feed) o, serviceType));
                }
                attachInfo = page.getAttachInfo();
                hasMore = page.getHasMore() != 0;
                if (task.taskType == TYPE_REFRESH) {
                    cache().saveAll(feeds);
                    cached = true;
                }
            }
        }
        notifyChanged(task.taskType);
        task.sendResult(task.result);
    }

    private synchronized DbCacheManager cache() {
        if (cache == null || cache.isClosed()) {
            cache = DbCacheService.getInstance().getCacheManager(BusinessFeedData.class, uin, "feeds_" + serviceType + "_" + hostUin);
        }
        return cache;
    }

    /** Shows the list of the last refresh, as the cache kept it. */
    public void loadCache() {
        synchronized (this) {
            List<BusinessFeedData> list = cache().queryAll();
            if (feeds.isEmpty()) {
                feeds.addAll(list);
            }
        }
        notifyChanged(TYPE_LOCAL);
    }

    /** A refresh answered the list in this run; the stored rows of an earlier one don't count. */
    public synchronized boolean hasCache() {
        return cached;
    }

    /** Lets go of the cache until the list needs it again. */
    public synchronized void release() {
        if (cache != null) {
            cache.close();
            cache = null;
        }
    }

    /** The feed changed here (a like): it takes the place of the listed feed of its key; refresh asks the server again. */
    public void updateFeedData(BusinessFeedData feed, boolean refresh) {
        for (QZoneFeedService s : all()) {
            boolean changed = false;
            synchronized (s) {
                for (int i = 0; i < s.feeds.size(); i++) {
                    if (s.feeds.get(i).getFeedCommInfo().ugcKey.equals(feed.getFeedCommInfo().ugcKey)) {
                        s.feeds.set(i, feed);
                        changed = true;
                    }
                }
            }
            if (changed) {
                s.notifyChanged(TYPE_LOCAL);
            }
            if (refresh) {
                s.refreshFeeds(null, null);
            }
        }
    }

    private void notifyChanged(int type) {
        ArrayList<BusinessFeedData> copy;
        synchronized (this) {
            copy = new ArrayList<BusinessFeedData>(feeds);
        }
        notifyEvent(1, copy, type);
    }

    /** The account's writes, shown in the list at once (the server's next page confirms them). */
    @Override
    public void onEventBackgroundThread(Event event) {
        Object[] p = (Object[]) event.params;
        boolean changed;
        synchronized (this) {
            switch (event.what) {
                case 1:
                    changed = serviceType != BusinessFeedData.FEED_TYPE_PASSIVE && hostUin == uin && addFake((QzoneUtil$QzoneFakeFeed) p[0]);
                    break;
                case 2:
                    changed = published((String) p[0], (BusinessFeedData) p[1], (Boolean) p[2]);
                    break;
                case 3:
                    changed = addComment((String) p[0], (String) p[1], (String) p[2]);
                    break;
                case 8:
                    changed = removeFeed((String) p[0]) | removeFeed((String) p[1]);
                    break;
                case 15:
                    changed = removeComment((String) p[0], (String) p[1], null);
                    break;
                case 16:
                    changed = removeComment((String) p[0], (String) p[1], (String) p[2]);
                    break;
                default:
                    changed = false;
            }
        }
        if (changed) {
            notifyChanged(TYPE_LOCAL);
        }
    }

    /** A post still uploading, at the top, its pictures from their files. */
    private boolean addFake(QzoneUtil$QzoneFakeFeed fake) {
        single_feed f = new single_feed();
        f.clientkey = fake.uniKey;
        f.uin = uin;
        f.nick = LoginData.getInstance().getNickName(String.valueOf(uin));
        f.time = System.currentTimeMillis() / 1000;
        f.content = fake.content == null ? "" : fake.content;
        f.pics = new ArrayList<NS_MOBILE_FEEDS.s_pic>();
        if (fake.mediaInfos != null) {
            for (Object m : fake.mediaInfos) {
                NS_MOBILE_FEEDS.s_pic pic = new NS_MOBILE_FEEDS.s_pic();
                pic.url = pic.thumb_url = new File(((com.tencent.mobileqq.activity.photo.LocalMediaInfo) m).path).toURI().toString();
                f.pics.add(pic);
            }
        }
        feeds.add(0, BusinessFeedData.createFromFeed(f, serviceType));
        return true;
    }

    /** The post of the upload task uniKey is at the server (or failed): it takes the place of its fake feed. */
    private boolean published(String uniKey, BusinessFeedData feed, boolean success) {
        boolean changed = false;
        Iterator<BusinessFeedData> it = feeds.iterator();
        while (it.hasNext()) {
            BusinessFeedData f = it.next();
            if (f.getLocalInfo().isFake() && uniKey.equals(f.getFeedCommInfo().clientKey)) {
                it.remove();
                changed = true;
            }
        }
        boolean mine = serviceType == BusinessFeedData.FEED_TYPE_FRIEND || (serviceType == BusinessFeedData.FEED_TYPE_HOME && hostUin == feed.getUser().uin);
        if (success && mine && find(feed.getFeedCommInfo().ugcKey) == null) {
            feeds.add(0, BusinessFeedData.createFromFeed(feed.getFeed(), serviceType));
            changed = true;
        }
        return changed;
    }

    private BusinessFeedData find(String ugcKey) {
        for (BusinessFeedData f : feeds) {
            if (f.getFeedCommInfo().ugcKey.equals(ugcKey)) return f;
        }
        return null;
    }

    private boolean addComment(String ugcKey, String clientKey, String content) {
        BusinessFeedData f = find(ugcKey);
        if (f == null) return false;
        Comment c = new Comment();
        c.user = new User(uin, LoginData.getInstance().getNickName(String.valueOf(uin)));
        c.content = content;
        c.isFake = true;
        c.clientKey = clientKey;
        c.time = System.currentTimeMillis() / 1000;
        c.index = f.getCommentInfo().comments.size();
        f.getCommentInfo().comments.add(c);
        return true;
    }

    private boolean removeFeed(String ugcKey) {
        BusinessFeedData f = find(ugcKey);
        return f != null && feeds.remove(f);
    }

    /** Removes the comment key (its id, or the client key of a fake one), or only its reply replyKey. */
    private boolean removeComment(String ugcKey, String key, String replyKey) {
        BusinessFeedData f = find(ugcKey);
        if (f == null) return false;
        for (Object o : f.getCommentInfo().comments) {
            Comment c = (Comment) o;
            if (key.equals(c.isFake ? c.clientKey : c.commentId)) {
                if (replyKey == null) {
                    return f.getCommentInfo().comments.remove(c);
                }
                for (Object r : c.replies) {
                    Reply reply = (Reply) r;
                    if (replyKey.equals(reply.isFake ? reply.clientKey : reply.replyId)) {
                        return c.replies.remove(reply);
                    }
                }
            }
        }
        return false;
    }
}
