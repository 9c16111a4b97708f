package com.tencent.mobileqq.troop.data;

import android.os.Handler;
import android.os.Looper;

import com.tencent.mobileqq.app.ThreadManager;
import com.tencent.mobileqq.troop.announcement.model.TroopAnnouncementItems$TroopAnnouncementHistoryResponseItem;
import com.tencent.mobileqq.troop.announcement.model.TroopAnnouncementItems$TroopAnnouncementHistoryResponseItem$Feed;
import com.tencent.mobileqq.troop.utils.TroopUtils;
import com.tencent.qqlite.app.QQAppInterface;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;

import mqq.manager.TicketManager;

/**
 * The announcements of one troop, fetched from the troop pages. Each request's answer goes to the
 * observers on the main thread: a page (TroopAnnouncementHistoryResponseItem) or one announcement
 * (its Feed), or the error's text when the request or its answer fails.
 */
public class TroopFeedsDataManager extends Observable {
    static final String LIST_URL = "https://troop.example/cgi-bin/announce/list_announce";
    static final String FEED_URL = "https://troop.example/cgi-bin/announce/get_feed";
    /** Announcements a page. */
    static final int PAGE_SIZE = 10;
    private final QQAppInterface app;
    private final Long troopCode;
    private final Handler uiHandler = new Handler(Looper.getMainLooper());

    public TroopFeedsDataManager(QQAppInterface app, Long troopCode) {
        this.app = app;
        this.troopCode = troopCode;
    }

    /** The page of announcements (of that kind) from the cursor on; -1 for the first page. */
    public void requestFeeds(int type, int cursor) {
        Map params = params();
        params.put("type", String.valueOf(type));
        params.put("s", String.valueOf(cursor));
        params.put("n", String.valueOf(PAGE_SIZE));
        request(params, LIST_URL, false);
    }

    /** The announcement of that feed id. */
    public void requestFeed(String feedId) {
        Map params = params();
        params.put("fid", feedId);
        request(params, FEED_URL, true);
    }

    private Map params() {
        TicketManager tickets = (TicketManager) app.getManager(2);
        Map params = new HashMap();
        params.put("qid", String.valueOf(troopCode));
        params.put("bkn", String.valueOf(TroopUtils.getBkn(tickets.getSkey(app.getCurrentAccountUin()))));
        return params;
    }

    private void request(final Map params, final String url, final boolean oneFeed) {
        final TicketManager tickets = (TicketManager) app.getManager(2);
        ThreadManager.execute(new Runnable() {
            public void run() {
                String answer = TroopUtils.requestUrl(app.getApp(), params, TroopUtils.getCookieStore(app, tickets), url);
                Object result;
                try {
                    if (answer == null) {
                        result = "no answer from " + url;
                    } else if (oneFeed) {
                        result = TroopAnnouncementItems$TroopAnnouncementHistoryResponseItem$Feed.parse(new JSONObject(answer).getJSONObject("feed"));
                    } else {
                        result = TroopAnnouncementItems$TroopAnnouncementHistoryResponseItem.parse(new JSONObject(answer));
                    }
                } catch (JSONException e) {
                    result = String.valueOf(e);
                }
                final Object notified = result;
                uiHandler.post(new Runnable() {
                    public void run() {
                        setChanged();
                        notifyObservers(notified);
                    }
                });
            }
        });
    }
}
