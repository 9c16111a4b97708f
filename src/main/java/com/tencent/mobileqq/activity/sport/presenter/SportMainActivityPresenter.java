/*
 * Backs the sport main screen by fetching data over HTTP, copying it into the activity's main
 * entity, and telling the activity to redraw. Three anonymous clients are built once in the
 * constructor: one for the user's own step rank, one for a paged praise leaderboard, and one to
 * send a praise. reload rebuilds page 1, and loadMore appends later pages until an empty page
 * arrives or 999 rows are held. The fields pageNo, loading, noMore, userRank and messageSummary
 * are shared between these request callbacks and the activity. Both the parsers and the callbacks
 * report failures through the activity.
 */
package com.tencent.mobileqq.activity.sport.presenter;

import android.text.TextUtils;

import com.tencent.mobileqq.activity.sport.model.data.SportAbstractHttpClient;
import com.tencent.mobileqq.activity.sport.model.data.SportNewPraisedMessageHttpManager;
import com.tencent.mobileqq.activity.sport.model.entity.CircleEntity;
import com.tencent.mobileqq.activity.sport.model.entity.SportDailyReportEntity;
import com.tencent.mobileqq.activity.sport.model.entity.SportMainEntity;
import com.tencent.mobileqq.activity.sport.model.entity.SportMainListItemEntity;
import com.tencent.mobileqq.activity.sport.model.entity.SportNewMessageResponseEntity;
import com.tencent.mobileqq.activity.sport.model.entity.SportPraiseFriendResponseEntity;
import com.tencent.mobileqq.activity.sport.model.entity.SportTotalPraiseResponseEntity;
import com.tencent.mobileqq.activity.sport.model.entity.SportUserRankEntity;
import com.tencent.mobileqq.activity.sport.view.IViewExceptionCallback;
import com.tencent.mobileqq.activity.sport.view.SportMainActivity;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.mobileqq.statistics.dc.ReportDC04962;
import com.tencent.mobileqq.statistics.dc.ReportDC04962DataModel;
import com.tencent.mobileqq.widget.QQToast;
import com.tencent.qphone.base.util.QLog;
import com.tencent.qqlite.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class SportMainActivityPresenter {
    /**
     * Used both as the bundle key that praiseFriend fills and as the query parameter name in the
     * praise URL.
     */
    private static final String KEY_PRAISED_UIN = "praiseuin";

    SportMainActivity activity;

    /**
     * Seeded from the clock at construction and used only to pick slogan indices.
     */
    private Random random;

    /**
     * Page number sent in the leaderboard request body. getBody reads it when a request is built,
     * so reload and loadMore must set it before calling requestTotalPraise.
     */
    int pageNo = 1;

    private SportAbstractHttpClient rankClient;

    private SportAbstractHttpClient totalPraiseClient;

    private SportAbstractHttpClient praiseClient;

    /**
     * 自己的步数
     */
    SportUserRankEntity userRank;

    /**
     * 是否正在加载下一页
     */
    boolean loading = false;

    /**
     * 是否加载到了最后一页
     */
    boolean noMore = false;

    /**
     * Last non-null new-message result. It is set before refreshPraiseStatus's callback runs, and
     * that callback reads it.
     */
    SportNewMessageResponseEntity messageSummary;

    /**
     * This is the activity itself. The parsers use it to report malformed or empty responses.
     */
    IViewExceptionCallback viewCallback;

    /**
     * viewCallback is assigned before initClients, so the parsers can report through it once
     * responses arrive.
     */
    public SportMainActivityPresenter(SportMainActivity activity) {
        this.activity = activity;

        viewCallback = activity;

        random = new Random(System.currentTimeMillis());

        initClients();
    }

    /**
     * 初始化和后台通信的客户端
     */
    private void initClients() {
        // Fetches the user's own step count and rank with a GET request and no body. The parsed
        // result is cached in userRank by ensureRankLoaded.
        rankClient = new SportAbstractHttpClient(activity.app) {
            @Override
            protected String getUrl() {
                return "https://steps.example/cgi-bin/user/rank";
            }

            @Override
            protected String getHttpMethod() {
                return "GET";
            }

            @Override
            protected Object parseResponse(String response) {
                return parseUserRank(response);
            }

            // Returns null on any failure after reporting it. A missing or non-zero "code" (absent
            // reads as -1) is a failure, and so is a JSONException, for example a missing "data"
            // or "step". The rank comes from data.userRank.num through optInt, so a missing "num"
            // yields 0 rather than a failure.
            protected SportUserRankEntity parseUserRank(String response) {
                if (!TextUtils.isEmpty(response)) {
                    try {

                        JSONObject json = new JSONObject(response);
                        SportUserRankEntity userRank = new SportUserRankEntity();

                        int resultCode = json.optInt("code", -1);

                        if (0 == resultCode) {

                            JSONObject data = json.getJSONObject("data");

                            userRank.setStep(data.getInt("step"));
                            userRank.setRank(data.getJSONObject("userRank").optInt("num"));

                            return userRank;
                        } else {
                            viewCallback.onException(1, "parse json exception josn=" + response);
                        }
                    } catch (JSONException e) {
                        viewCallback.onException(1, "parse json exception josn=" + response);
                    }
                } else {
                    viewCallback.onException(1, "response data is empty");
                }
                return null;
            }
        };


        // Leaderboard client that POSTs a UTF-8 JSON body holding the current pageNo, for example
        // {"pno":2} when loading the second page.
        totalPraiseClient = new SportAbstractHttpClient(activity.app) {
            @Override
            protected String getUrl() {
                return "https://steps.example/cgi-bin/total/praise";
            }

            @Override
            protected byte[] getBody() {
                JSONObject json = new JSONObject();

                try {
                    json.put("pno", pageNo);

                } catch (JSONException e) {
                    viewCallback.onException(1, "convert json exception josn=" + e);
                }

                byte[] data = null;
                try {
                    data = json.toString().getBytes("UTF-8");
                } catch (UnsupportedEncodingException e) {
                    viewCallback.onException(1, "conver json to bytes exception json=" + json.toString());
                }
                return data;
            }

            @Override
            protected String getHttpMethod() {
                return "POST";
            }

            @Override
            protected Object parseResponse(String response) {
                return parseTotalPraise(response);
            }

            // All seven keys are required for every list item, and "_self" is required as well.
            // One missing key throws, and the whole page is discarded and reported. An empty
            // "list" array still parses successfully with no items, which loadMore treats as the
            // last page.
            protected SportTotalPraiseResponseEntity parseTotalPraise(String response) {
                if (!TextUtils.isEmpty(response)) {
                    try {

                        JSONObject json = new JSONObject(response);
                        SportTotalPraiseResponseEntity praiseResponseEntity = new SportTotalPraiseResponseEntity();

                        int resultCode = json.optInt("code", -1);

                        if (0 == resultCode) {

                            JSONObject data = json.getJSONObject("data");

                            JSONArray list = data.getJSONArray("list");

                            for (int i = 0; i < list.length(); i++) {
                                JSONObject itemObj = list.getJSONObject(i);
                                SportTotalPraiseResponseEntity.ListItem item = new SportTotalPraiseResponseEntity.ListItem();
                                item.setIcon(itemObj.getString("icon"));
                                item.setName(itemObj.getString("name"));
                                item.setRank(itemObj.getInt("rank"));
                                item.setPoints(itemObj.getInt("points"));
                                item.setPraiseCount(itemObj.getInt("praiseCount"));
                                item.setUin(itemObj.getString("uin"));
                                item.setPraised(itemObj.getInt("praised"));

                                praiseResponseEntity.getList().add(item);
                            }

                            JSONObject selfObj = data.getJSONObject("_self");

                            SportTotalPraiseResponseEntity.Self self = new SportTotalPraiseResponseEntity.Self();
                            self.setRank(selfObj.getInt("rank"));
                            self.setPoints(selfObj.getInt("points"));
                            self.setPraiseCount(selfObj.getInt("praiseCount"));

                            praiseResponseEntity.setSelf(self);

                            return praiseResponseEntity;
                        } else {
                            viewCallback.onException(1, "parse json exception josn=" + response);
                        }
                    } catch (JSONException e) {
                        viewCallback.onException(1, "parse json exception josn=" + response);
                    }
                } else {
                    viewCallback.onException(1, "response data is empty");
                }
                return null;
            }

        };


        // Sends a single praise as a GET request whose parameters are all in the URL. cmd is fixed
        // at 1, g_tk comes from getTokenHash, and praiseuin comes from the client's bundle.
        praiseClient = new SportAbstractHttpClient(activity.app) {
            @Override
            protected String getUrl() {
                // getBundle must already hold the target uin when execute runs. praiseFriend puts
                // it there just before each call.
                return "https://steps.example/pushsport/proxy/domain/cgi-bin/sports_user_like"
                        + String.format("?cmd=%d&g_tk=%s&praiseuin=%s", 1, getTokenHash(), getBundle().getString(KEY_PRAISED_UIN));
            }

            @Override
            protected String getHttpMethod() {
                return "GET";
            }

            @Override
            protected Object parseResponse(String response) {
                return parsePraiseResponse(response);
            }

            // Unlike the other parsers, this one does not reject a non-zero code. The code is
            // stored, with -1 when absent, and praiseFriend's handler decides what happens. The
            // parse only fails when "data" or "data.count" is missing.
            protected SportPraiseFriendResponseEntity parsePraiseResponse(String response) {
                if (QLog.isColorLevel()) {
                    QLog.i(SportMainActivityPresenter.class.getSimpleName(), 2, "response:" + response);
                }
                if (!TextUtils.isEmpty(response)) {
                    try {

                        JSONObject json = new JSONObject(response);
                        SportPraiseFriendResponseEntity praiseFriendResponse = new SportPraiseFriendResponseEntity();

                        praiseFriendResponse.setCode(json.optInt("code", -1));

                        JSONObject data = json.getJSONObject("data");

                        praiseFriendResponse.setCount(data.getInt("count"));

                        return praiseFriendResponse;

                    } catch (JSONException e) {
                        viewCallback.onException(1, "parse json exception josn=" + response);
                    }
                } else {
                    viewCallback.onException(1, "response data is empty");
                }
                return null;
            }
        };
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean isNoMore() {
        return noMore;
    }

    /**
     * 在晚上21:59到24:01之间
     */
    boolean isInTimeWindow() {
        // Default SimpleDateFormat parsing is lenient, so "24:01" rolls over to 00:01 of the next
        // epoch day. Because both bounds are strict, 21:59 itself is excluded and 22:00 through
        // 23:59 count as inside the window. For example, at 22:05 the current time formats as
        // "22:5", which parses to a time after start and before end, so the result is true.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");

        Calendar calendar = Calendar.getInstance();

        Date start = null;
        Date end = null;
        Date now = null;

        try {
            start = sdf.parse("21:59");
            end = sdf.parse("24:01");
            now = sdf.parse(String.format(Locale.CHINA, "%s:%s",
                    calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE)));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // If any parse fails, the method reports that the time is outside the window rather than
        // throwing.
        if (start == null || end == null || now == null) {
            return false;
        }

        if (now.before(end) && now.after(start)) {
            return true;
        }
        return false;
    }

    /**
     * Inside the evening window, the daily report is requested first and the list reload waits
     * 2000 ms on the activity's handler. Outside the window, the reload starts immediately.
     */
    public void refresh() {
        if (isInTimeWindow()) {
            submitDailyReport();

            activity.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    reload();
                }
            }, 2000);
        } else {
            reload();
        }
    }

    /**
     * Runs the given runnable at most once. It runs at once if userRank is already cached.
     * Otherwise it runs only after a non-null rank has been fetched and stored. A null result or
     * an error means it never runs.
     */
    private void ensureRankLoaded(final Runnable runnable) {
        if (null != userRank) {
            runnable.run();
            return;
        }

        rankClient.execute(new IConsumer() {
            @Override
            public boolean onResult(Object data) {
                return handleRank((SportUserRankEntity) data);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                activity.onException(errorCode, errorMsg);
            }

            public boolean handleRank(SportUserRankEntity data) {
                if (null != data) {
                    userRank = data;

                    runnable.run();

                    return true;
                } else {
                    return false;
                }

            }
        });
    }

    /**
     * Resets paging to page 1 and clears noMore before the request, so getBody sends pno 1 and
     * loadMore can resume afterward. Errors are already shown through requestTotalPraise, so this
     * consumer's onError does nothing.
     */
    public void reload() {
        pageNo = 1;
        noMore = false;
        activity.showLoading();

        requestTotalPraise(new IConsumer() {
            @Override
            public boolean onResult(Object data) {
                return applyTotalPraise((SportTotalPraiseResponseEntity) data);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {

            }

            // Overwrites the circle header fields from the "_self" object. total takes self rank,
            // and rank takes self praiseCount, which praiseFriend later adjusts. The value of
            // circle steps before the overwrite moves into count, and self points become the new
            // steps. For example, with old steps 3000 and self points 5000, the result is
            // count=3000, steps=5000, checked=true. checked is only ever set to true here, never
            // cleared.
            public boolean applyTotalPraise(SportTotalPraiseResponseEntity data) {
                if (null != data) {
                    SportMainEntity entity = activity.getMainEntity();

                    CircleEntity circle = entity.getCircle();

                    circle.setTotal(data.getSelf().getRank());

                    int yesterday = data.getSelf().getPoints();
                    int today = circle.getSteps();

                    circle.setCount(today);
                    circle.setSteps(yesterday);

                    if (yesterday > today) {
                        circle.setChecked(true);
                    }
                    circle.setRank(data.getSelf().getPraiseCount());

                    entity.setCircle(circle);

                    List<SportMainListItemEntity> results = new ArrayList<SportMainListItemEntity>();

                    for (SportTotalPraiseResponseEntity.ListItem item : data.getList()) {
                        SportMainListItemEntity listItemEntity = new SportMainListItemEntity();
                        listItemEntity.setUin(item.getUin());
                        listItemEntity.setPraiseCount(item.getPraiseCount());
                        listItemEntity.setRank(item.getRank());
                        listItemEntity.setName(item.getName());
                        listItemEntity.setIcon(item.getIcon());
                        listItemEntity.setSteps(item.getPoints());
                        listItemEntity.setPraised(item.getPraised());
                        results.add(listItemEntity);
                    }
                    // Replaces the whole list with page 1. Any rows appended by earlier loadMore
                    // calls are dropped.
                    entity.setItems(results);

                    activity.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            activity.onDataLoaded();
                        }
                    });

                    return true;
                } else {
                    return false;
                }
            }
        });

        // Starts in parallel with the leaderboard request. The two callbacks may complete in
        // either order.
        refreshPraiseStatus();
    }

    /**
     * Advances the page before the request so that getBody sends the next page number. loading
     * stays true until the consumer gets either a result or an error. requestTotalPraise turns a
     * null result into an error, so both paths clear it.
     */
    public void loadMore() {
        pageNo++;
        loading = true;

        requestTotalPraise(new IConsumer() {
            @Override
            public boolean onResult(Object data) {
                return appendPraiseList((SportTotalPraiseResponseEntity) data);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                loading = false;
            }

            public boolean appendPraiseList(SportTotalPraiseResponseEntity data) {
                loading = false;

                if (null != data) {
                    SportMainEntity entity = activity.getMainEntity();

                    List<SportMainListItemEntity> results = new ArrayList<SportMainListItemEntity>();

                    for (SportTotalPraiseResponseEntity.ListItem item : data.getList()) {
                        SportMainListItemEntity listItemEntity = new SportMainListItemEntity();
                        listItemEntity.setUin(item.getUin());
                        listItemEntity.setPraiseCount(item.getPraiseCount());
                        listItemEntity.setRank(item.getRank());
                        listItemEntity.setName(item.getName());
                        listItemEntity.setIcon(item.getIcon());
                        listItemEntity.setSteps(item.getPoints());
                        listItemEntity.setPraised(item.getPraised());
                        results.add(listItemEntity);
                    }

                    entity.getItems().addAll(results);

                    int size = entity.getItems().size();

                    // Paging stops when a page comes back empty or the total exceeds 999 rows. For
                    // example, 990 held plus 20 new rows gives 1010, which sets noMore, and the
                    // list is then cut back to its first 999 rows.
                    if (results.size() == 0 || size > 999) {
                        noMore = true;

                        activity.onNoMoreData();
                    }

                    // 最多保留999条
                    if (size > 999) {
                        entity.setItems(new ArrayList<SportMainListItemEntity>(entity.getItems().subList(0, 999)));
                    }

                    activity.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            activity.onDataLoaded();
                        }
                    });

                    return true;

                } else {
                    return false;
                }
            }
        });
    }

    /**
     * Needs userRank, so the rank is loaded or reused before the report dialog is built on the
     * activity's handler.
     */
    private void submitDailyReport() {
        ensureRankLoaded(new Runnable() {
            @Override
            public void run() {
                activity.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        final SportDailyReportEntity report = new SportDailyReportEntity();
                        report.setRank(userRank.getRank());
                        report.setStep(userRank.getStep());

                        activity.showDailyReport(report);
                    }
                });
            }
        });
    }

    /**
     * Only non-null results reach the given consumer's onResult. Errors go to activity.onException
     * and are also forwarded to the consumer's onError, as is a null result.
     */
    public void requestTotalPraise(final IConsumer consumer) {
        totalPraiseClient.execute(new IConsumer() {
            @Override
            public boolean onResult(Object data) {
                return dispatchTotalPraise((SportTotalPraiseResponseEntity) data);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                activity.onException(errorCode, errorMsg);
                consumer.onError(errorCode, errorMsg);
            }

            public boolean dispatchTotalPraise(SportTotalPraiseResponseEntity data) {
                if (null != data) {
                    consumer.onResult(data);
                    return true;
                }
                // Unlike a transport error, a null parse result reaches only the caller's onError,
                // not activity.onException. The parser has already reported the problem.
                consumer.onError(1, "response data is empty or invalid");
                return false;
            }
        });
    }

    /**
     * When a non-null message summary arrives, its count is copied into the circle header and a
     * header redraw is posted. If the result is null or an error occurs, the header is left as it
     * was.
     */
    public void refreshPraiseStatus() {

        fetchNewPraisedMessages(new Runnable() {
            @Override
            public void run() {
                activity.getMainEntity().getCircle().setNewMessageCount(messageSummary.getCount());

                activity.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        activity.refreshHeader();
                    }
                });
            }
        });
    }

    private void fetchNewPraisedMessages(final Runnable callback) {
        SportNewPraisedMessageHttpManager manager = SportNewPraisedMessageHttpManager.getInstance();

        manager.refreshPraisedMessages(activity.app, new IConsumer() {
            @Override
            public boolean onResult(Object data) {
                return handleNewMessages((SportNewMessageResponseEntity) data);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                activity.onException(errorCode, errorMsg);
            }

            public boolean handleNewMessages(SportNewMessageResponseEntity data) {
                if (null != data) {
                    // The summary is stored before the callback runs, because the callback reads
                    // messageSummary.getCount().
                    messageSummary = data;

                    callback.run();

                    // A statistics event with type 12 and subtype 2, carrying the message count as
                    // its value, is sent only when the count is above zero.
                    if (messageSummary.getCount() > 0) {
                        ReportDC04962.report(activity.app, new ReportDC04962DataModel.Builder()
                                .setType(12)
                                .setSubType(2)
                                .setValue(String.valueOf(messageSummary.getCount()))
                                .build(activity.app));
                    }

                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    /**
     * Applies the praise to the UI first, then sends the request, and undoes the change if the
     * request fails. Nothing happens if the uin is not in the loaded list or if that row is
     * already praised (praised == 1). This also prevents counting the same praise twice.
     */
    public void praiseFriend(final String uin) {
        SportMainListItemEntity item = findItemByUin(uin);

        if (null == item) {
            return;
        }

        if (item.getPraised() == 1) {
            return;
        }

        // Optimistic update: for example, praiseCount 5 becomes 6 and praised becomes 1 before any
        // response arrives.
        if (item != null) { // 按钮状态改反
            item.setPraiseCount(item.getPraiseCount() + 1);
            item.setPraised(1);
            activity.refreshList();
        }

        final QQAppInterface app = (QQAppInterface) activity.getAppRuntime();

        // When the user praises their own row, the header's rank field, which holds the user's own
        // praise count from reload, is raised too, so the list and header agree.
        if (app.getCurrentUin().equals(uin)) {
            int praiseCount = activity.getMainEntity().getCircle().getRank();
            activity.getMainEntity().getCircle().setRank(praiseCount + 1);
        }

        activity.refreshHeader();// 更新置顶Item状态

        final SportMainListItemEntity finalItem = item;

        // 提交请求
        praiseClient.getBundle().putString(KEY_PRAISED_UIN, uin);
        // Every undo path lowers the count by one and sets praised back to 0, mirroring the
        // optimistic step. UI refreshes are posted to the activity's handler.
        praiseClient.execute(new IConsumer() {
            @Override
            public boolean onResult(Object data) {
                return handlePraiseResponse((SportPraiseFriendResponseEntity) data);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                activity.onException(errorCode, errorMsg);

                if (finalItem != null) { // 按钮状态改反
                    finalItem.setPraiseCount(finalItem.getPraiseCount() - 1);
                    finalItem.setPraised(0);
                    if (app.getCurrentUin().equals(uin)) {
                        int praiseCount = activity.getMainEntity().getCircle().getRank();
                        activity.getMainEntity().getCircle().setRank(praiseCount - 1);
                        activity.getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                activity.refreshHeader();
                            }
                        });
                    }
                    activity.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            activity.refreshList();
                        }
                    });
                }
            }

            public boolean handlePraiseResponse(SportPraiseFriendResponseEntity data) {
                if (null != data) {
                    // A code of 0 or -3001 keeps the optimistic change. -3003 shows a toast and
                    // rolls the change back. Any other code leaves the UI as it is. The method
                    // returns false in every case.
                    if (0 == data.getCode()) {
                    } else if (-3001 == data.getCode()) {
                    } else if (-3003 == data.getCode()) {
                        QQToast.makeText(activity.getBaseContext(), R.string.re, 0).show();
                        if (finalItem != null) { // 按钮状态改反
                            finalItem.setPraiseCount(finalItem.getPraiseCount() - 1);
                            finalItem.setPraised(0);
                            if (app.getCurrentUin().equals(uin)) {
                                int praiseCount = activity.getMainEntity().getCircle().getRank();
                                activity.getMainEntity().getCircle().setRank(praiseCount - 1);
                                activity.getHandler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        activity.refreshHeader();
                                    }
                                });
                            }
                            activity.getHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    activity.refreshList();
                                }
                            });
                        }
                    }
                }
                return false;
            }
        });
    }

    /**
     * Linear search over the loaded rows that returns the first row whose uin matches. It returns
     * null when no row matches, including when the list is empty.
     */
    private SportMainListItemEntity findItemByUin(String uin) {
        SportMainListItemEntity item = null;
        for (int i = 0; i < activity.getMainEntity().getItems().size(); i++) {
            SportMainListItemEntity entity = activity.getMainEntity().getItems().get(i);
            if (entity.getUin().equals(uin)) {
                item = entity;
                break;
            }
            continue;
        }
        return item;
    }

    /**
     * Requires userRank to be non-null, which ensureRankLoaded guarantees only after a successful
     * rank fetch. The 20 slogans fall into bands chosen by step count, and within the highest band
     * also by rank.
     */
    public String randomSlogan() {
        int step = userRank.getStep();
        final int cnt = 4;
        String[] text = {
                "今天主人冷落了我", "仿佛过了假的一天", "真是安静的一天", "生命不息，运动不止",  // 地步小于100
                "走路是一门艺术", "运动还不够哦，继续加油", "走路有益身体健康", "明天也要运动哦", "记得给好友送赞哦", "饭后走一走，活到九十九", // 步数大于100小于step8000
                "离夺冠只差一步哦", "给今天的自己点个赞吧", "今天的你真棒", "真是一个热爱运动的好孩子", "恭喜你喜提第一名", "稳稳的C位", "恭喜你，打败了所有好友", "真是个暴走少年", "守住第一更难，加油哦", "今天的你真优秀" // 步数大于8000
        };

        int index = 0;
        // Up to 100 steps, including exactly 100, the index is 0 to 3.
        if (step <= 100) {
            index = random.nextInt(cnt);
        } else if (step <= 8000) {
            // From 101 to 8000 steps, the index is 4 plus a value from 0 to 5, giving 4 to 9.
            index = cnt + random.nextInt(cnt + 2);
        } else { // 排名第一时从第14条开始，否则从第10条开始
            // Above 8000 steps, rank 1 gets 14 plus a value from 0 to 5, giving 14 to 19. Any
            // other rank gets 10 plus a value from 0 to 3, giving 10 to 13. The top index, 19, is
            // the last array entry.
            if (userRank.getRank() == 1) {
                index = 3 * cnt + 2 + random.nextInt(cnt + 2);
            } else {
                index = 2 * cnt + 2 + random.nextInt(cnt);
            }
        }
        String result = text[index];
        return result;
    }

}
