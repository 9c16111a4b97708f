/*
 * Runs the feed screen. It checks login, builds one list with a pull-to-refresh header, a profile
 * header and a loading footer, and hands the list and an adapter to a feed fragment that fetches
 * the pages. viewMode picks which fragment and adapter own the list: friends' feeds, the user's
 * home feed or the new-message list. onClick, doOnBackPressed and updateUnreadCount swap them by
 * creating and refreshing a new fragment. The shared flags loadingMore, needRefresh and
 * refreshPending gate the scroll and over-scroll listeners, and only onFeedRefreshed, setHasMore,
 * refreshFooter and finishRefresh clear them. Feed element clicks open the gallery, a summary
 * screen, a delete dialog or the like animation, and write events from the event center appear as
 * toasts.
 */
package com.tencent.mobileqq.activity;

import com.tencent.qqlite.activity.LoginActivity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syteria.app.QZoneFeedAlertService;
import com.syteria.common.account.LoginData;
import com.syteria.common.activities.base.QZoneBaseFeedFragment;
import com.syteria.common.activities.base.QZoneFriendFeedFragment;
import com.syteria.common.activities.base.QZoneMyFeedFragment;
import com.syteria.common.activities.base.QZoneUserHomeFeedFragment;
import com.syteria.common.business.service.QZoneWriteOperationService;
import com.syteria.feed.business.service.QZoneFeedService;
import com.syteria.feed.ui.activity.QZoneFriendFeedAdapter;
import com.syteria.module.feedcomponent.ui.FeedContent.LikeBtnClickData;
import com.syteria.module.feedcomponent.ui.ViewDetailHolder;
import com.syteria.proxy.feedcomponent.model.BusinessFeedData;
import com.syteria.proxy.feedcomponent.ui.FeedElement;
import com.syteria.proxy.feedcomponent.ui.OnFeedElementClickListener;
import com.syteria.publish.business.publishqueue.QZonePublishQueue;
import com.syteria.publish.ui.model.QzoneShuoShuoParams;
import com.tencent.component.app.common.ParcelableWrapper;
import com.tencent.mobileqq.activity.aio.item.FrameAnimationActor;
import com.tencent.mobileqq.activity.aio.photo.QqGalleryActivity;
import com.tencent.mobileqq.activity.avatar.FriendProfileImageActivity;
import com.tencent.mobileqq.activity.bindqrcode.TimeReporterForBind;
import com.tencent.mobileqq.activity.fling.FlingGestureHandler;
import com.tencent.mobileqq.activity.photo.LocalMediaInfo;
import com.tencent.mobileqq.activity.qzone.QZoneCompleteShowActivity;
import com.tencent.mobileqq.activity.qzone.QZoneViewPagerAdapter;
import com.tencent.mobileqq.apollo.integral.ApolloTaskManager;
import com.tencent.qqlite.app.BaseActivity;
import com.tencent.mobileqq.app.WatchQQCustomizedController;
import com.tencent.mobileqq.fpsreport.FPSSwipListView;
import com.tencent.mobileqq.statistics.dc.DataReportUtils;
import com.tencent.mobileqq.utils.ClearUtil;
import com.tencent.mobileqq.utils.ImageUtil;
import com.tencent.mobileqq.utils.StartupTracker;
import com.tencent.mobileqq.utils.ZoomView;
import com.tencent.mobileqq.widget.AudioMediaPlayer;
import com.tencent.mobileqq.widget.PullRefreshHeader;
import com.tencent.mobileqq.widget.QQToast;
import com.tencent.module.event.Event;
import com.tencent.module.event.EventCenter;
import com.tencent.module.event.IObserver;
import com.tencent.qphone.base.util.QLog;
import com.tencent.qqlite.R;
import com.tencent.widget.AbsListView;
import com.tencent.widget.ListView;
import com.tencent.widget.OverScrollViewListener;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class QZoneActivity extends BaseActivity implements View.OnClickListener, OnFeedElementClickListener, IObserver.background, OverScrollViewListener {
    private static final String TAG = "QZoneActivity";
    /**
     * Mode 1 is the user home feed, 2 the friends' feed and 3 the new-message list. Modes 1 and 3
     * remove the profile header and the pull header, and leaving either one returns to 2.
     */
    private int viewMode = 2;
    FPSSwipListView listView;
    private RelativeLayout headerLayout;
    protected ViewPager viewPager;
    ImageView avatarView;
    private TextView nicknameView;
    ImageView animationView;
    private ImageView closeView;
    Button publishButton;
    TextView unreadTipView;

    private boolean firstLoad = true;

    private List pendingItems = new ArrayList();
    private String uin;
    private QZoneFriendFeedAdapter userHomeAdapter, newMsgAdapter;
    private QZoneFriendFeedAdapter friendFeedAdapter;
    QZoneBaseFeedFragment feedFragment;

    private int pageSize = 7;
    private ExecutorService executor;
    private ZoomView zoomView;
    QZoneViewPagerAdapter viewPagerAdapter;

    FrameAnimationActor frameAnimationActor;
    View headerView;
    View footerView;
    TextView footerText;
    ProgressBar footerProgress;
    PullRefreshHeader pullRefreshHeader;

    /**
     * onScroll writes both values and onScrollStateChanged reads them. They are equal when the
     * last adapter position is on screen: for example first 5 plus 4 visible gives 9 of 9 rows.
     */
    int lastVisibleItem;
    int totalItemCount;
    /**
     * Blocks a second load from starting while one is running. Only refreshFooter and
     * finishRefresh clear it, and doOnActivityResult also sets it.
     */
    boolean loadingMore = false;
    /**
     * Stays true until the first footer update or finished pull refresh. While it is true,
     * reaching the list end does not call loadMore.
     */
    boolean needRefresh = true;
    /**
     * Lets the first real scroll clear alert 2 only once. updateUnreadCount arms it again when new
     * friends' feeds are reported.
     */
    boolean firstScroll = true;
    /**
     * Set only when the user starts a pull refresh, so finishRefresh closes the pull header only
     * for those refreshes.
     */
    private boolean refreshPending = false;
    boolean zoomShowing = false;

    /**
     * The list size at the last footer update. refreshFooter compares against it to tell whether a
     * load added rows.
     */
    int oldListSize = 0;
    /**
     * Times in milliseconds. The feed-time report uses the span from resume to pause, and
     * doOnDestroy measures usage from the last resume.
     */
    private long resumeTime = 0;
    private long pauseTime = 0;

    /**
     * Bound to the main looper, so both its messages and its posted runnables run on the UI
     * thread. It is also the handler passed to deleteFeed.
     */
    Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                // Messages with this what carry a feed wrapped by ParcelableWrapper in their data
                // bundle. That feed's picture urls are loaded into the view pager adapter.
                case 999900: {
                    Bundle data = msg.getData();
                    BusinessFeedData feed = (BusinessFeedData) ParcelableWrapper.getDataFromBudle(data, BusinessFeedData.CREATOR);
                    viewPagerAdapter.loadPictureUrls(feed);
                }
            }
        }
    };

    public QZoneActivity() {
    }

    /**
     * Prints only when colour-level logging is on, but callers still build the message string
     * either way.
     */
    private void logDebug(String message) {
        if (QLog.isColorLevel()) {
            QLog.d(TAG, 2, message);
        }
    }

    @Override
    public boolean doOnCreate(Bundle bundle) {
        super.doOnCreate(bundle);
        // Without a logged-in account, the login screen starts with the alias component named as
        // its source, this activity finishes, and false returns before any view is built.
        if (!app.isLogin()) {
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("source_activity", "com.tencent.qqlite.modules.qzone.QzoneAliaActivity");
            startActivity(intent);
            finish();
            StartupTracker.track("Main_OnCreat", null);
            return false;
        }

        // Order matters here: the animation view and the list, with its header, footer and
        // friends' adapter, must exist before refreshFeedFragment in doOnResume builds a fragment
        // on that adapter.
        setContentView(com.tencent.qqlite.modules.qzone.R.layout.a);
        initFrameAnimation();
        initListView();

        // Left null on purpose, so the next resume builds the fragment after checking the account.
        feedFragment = null;
        needRefresh = true;

        DataReportUtils.submitReport(app, DataReportUtils.buildTreHomeReport().action("exp_trehome").build(app));
        QZonePublishQueue.getInstance().start();
        // Listens on the WriteOperation source for codes 2, 1 and 15, which
        // onEventBackgroundThread turns into toasts.
        EventCenter.getInstance().addObserver(this, 3, "WriteOperation", new int[]{2, 1, 15});
        // publish the text and image handed over by the launching intent, if any
        new Handler(getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Bundle bundle = QZoneActivity.this.getIntent().getExtras();
                // Both extras must be present. If either one is missing, nothing is published.
                if (bundle == null || !bundle.containsKey("publish_text") || !bundle.containsKey("publish_image")) {
                    return;
                }
                try {
                    String text = bundle.getString("publish_text");
                    String imagePath = bundle.getString("publish_image");
                    // The same path goes into imagePaths and into one unselected LocalMediaInfo,
                    // so the post carries exactly one image.
                    QzoneShuoShuoParams params = new QzoneShuoShuoParams();
                    params.content = text;
                    ArrayList<String> paths = new ArrayList<String>();
                    paths.add(imagePath);
                    params.imagePaths = paths;
                    LocalMediaInfo info = new LocalMediaInfo();
                    info.path = imagePath;
                    info.selected = false;
                    ArrayList<LocalMediaInfo> list = new ArrayList<LocalMediaInfo>();
                    list.add(info);
                    params.mediaInfos = list;
                    QZoneWriteOperationService.getInstance().publishShuoshuo(params);
                    ApolloTaskManager.completeTask(QZoneActivity.this.app, 3);
                    // Posted to the list so it runs after layout, when the header has a real
                    // height. Scrolling by that height moves the header out of view.
                    listView.post(new Runnable() {
                        @Override
                        public void run() {
                            int headerHeight = headerView.getHeight();
                            listView.scrollBy(0, headerHeight);
                        }
                    });
                } catch (Exception e) {
                }
            }
        });

        initFlingGesture();
        return true;
    }

    private void initFlingGesture() {
        // The fling handler is made only when the activity was started through the alias component
        // and isWrapContent holds. The null check keeps it to a single instance.
        if ("com.tencent.qqlite.modules.qzone.QzoneAliaActivity".equals(getIntent().getComponent().getClassName())) {
            if (mFlingHandler == null && isWrapContent()) {
                mFlingHandler = new FlingGestureHandler(this);
            }
        }
    }

    @Override
    protected void doOnResume() {
        super.doOnResume();
        resumeTime = System.currentTimeMillis();
        // Runs on every resume, so an account change made while the screen was away is picked up
        // before the list is used.
        refreshFeedFragment();
    }

    private void refreshFeedFragment() {
        String uin = LoginData.getInstance().getUinString();
        // When the uin cached in LoginData differs from the app's account, the cache, the feed
        // service and the alert service switch to the new account and the old fragment is dropped.
        // Long.parseLong throws NumberFormatException if the account text is not a number.
        if (!uin.equals(app.getAccount())) {
            needRefresh = true;
            long uin_long = Long.parseLong(app.getAccount());
            LoginData.getInstance().setUin(uin_long);
            LoginData.getInstance().setNickName("");
            LoginData.getInstance().setApp(app);
            QZoneFeedService.getInstance().switchAccount(uin_long, uin_long);
            QZoneFeedAlertService.getInstance().reset();
            feedFragment = null;
        }

        // Ordinary resumes reuse the existing fragment. A new friends' fragment is built only
        // after create or after an account switch.
        if (feedFragment == null) {
            feedFragment = new QZoneFriendFeedFragment(this, listView, friendFeedAdapter);
        }
    }

    @Override
    protected void doOnPause() {
        super.doOnPause();
        pauseTime = System.currentTimeMillis();
        TimeReporterForBind.addFeedsTime(resumeTime, pauseTime);
        // Stops audio playback from continuing while the screen is in the background.
        AudioMediaPlayer.getInstance().pause();
    }

    @Override
    protected void doOnDestroy() {
        super.doOnDestroy();
        // Counts from the last resume only: resumed at 1000 and destroyed at 6000 reports the text
        // 5000.
        long usetime = System.currentTimeMillis() - resumeTime;
        String timevalue = String.format("%d", usetime);
        DataReportUtils.submitReport(app, DataReportUtils.buildTreTimeReport().action("tre_use_time").extra(timevalue).build(app));

        // The fragment is destroyed and then nulled, so no later callback reaches a dead fragment
        // through this field.
        if (feedFragment != null) {
            feedFragment.destroy();
            feedFragment = null;
        }

        ClearUtil.clearAll();
    }

    @Override
    public void onEventBackgroundThread(Event event) {
        QLog.d(TAG, 1, "onEventBackgroundThread event:" + event.what);
        Object objs[] = (Object[]) event.params;
        // Runs off the main thread, so every UI step is posted to a main-looper handler.
        final Handler handler = new Handler(Looper.getMainLooper());
        switch (event.what) {
            case 1:
            // Codes 1 and 2 show the same typed toast, and the same handler cancels it 1000 ms
            // later so it stays briefly. Code 15 shows a plain text toast instead.
            case 2: {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        final QQToast toast = QQToast.makeTypedText(getActivity(), 2, R.string.ij, 0);
                        toast.show();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                toast.cancel();
                            }
                        }, 1000);
                    }
                });
                break;

            }
            case 15: {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        QQToast.showText(getActivity(), R.string.or, 0);
                    }
                });
                break;
            }
        }
    }

    private void initListHeader() {

        // 开始初始化QZone的ListView的Header之类的
        pullRefreshHeader = (PullRefreshHeader) LayoutInflater.from(getActivity()).inflate(R.layout.bh, listView, false);
        // The pull header becomes the list's over-scroll header with this activity as listener, so
        // onEdgeReached, onFullyVisible and onFullyVisibleNotReleased drive its pull-to-refresh
        // states.
        listView.setOverScrollHeader(pullRefreshHeader);
        listView.setOverScrollListener(this);

        headerView = View.inflate(getActivity(), com.tencent.qqlite.modules.qzone.R.layout.j, null);

        float listsize = getResources().getDimension(R.dimen.bA);
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT);
        // MATCH_PARENT width with wrap-content height, so the header spans the list like a row and
        // is sized by its content.
        headerView.setLayoutParams(lp);

        // Clicks on this child go to onClick, whose branch for id p switches the list to the user
        // home feed.
        headerView.findViewById(com.tencent.qqlite.modules.qzone.R.id.p).setOnClickListener(this);
        AlphaHelper.setPressDimming(headerView.findViewById(com.tencent.qqlite.modules.qzone.R.id.p));

        avatarView = (ImageView) headerView.findViewById(R.id.dn);
        avatarView.setClickable(true);
        // Avatar taps reach onClick, which opens the profile image of the current uin.
        avatarView.setOnClickListener((View.OnClickListener) this);

        nicknameView = (TextView) headerView.findViewById(R.id.gF);
        publishButton = (Button) headerView.findViewById(com.tencent.qqlite.modules.qzone.R.id.aj);
        publishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), QZonePostActivity.class);
                logDebug("点击发布心情按钮");
                startActivity(intent);
            }
        });
        publishButton.setFocusable(false);

        unreadTipView = (TextView) headerView.findViewById(com.tencent.qqlite.modules.qzone.R.id.af);
        closeView = (ImageView) headerView.findViewById(com.tencent.qqlite.modules.qzone.R.id.b);
        unreadTipView.setOnClickListener(this);
        closeView.setOnClickListener(this);
        AlphaHelper.setPressDimming(unreadTipView);
        AlphaHelper.setPressDimming(closeView);
        // From here on, publish button clicks go to onClick. That branch disables the button for a
        // second and starts the post screen for result.
        publishButton.setOnClickListener(this);
        headerView.findViewById(com.tencent.qqlite.modules.qzone.R.id.y).setVisibility(View.VISIBLE);
        // This one header instance is reused: mode switches remove it from the list and add the
        // same view back.
        listView.addHeaderView(headerView);
        loadUserInfo();
    }

    private void initFooterView() {

        footerView = View.inflate(QZoneActivity.this.getActivity(), R.layout.bR, null);
        footerText = (TextView) footerView.findViewById(R.id.ii);
        footerProgress = (ProgressBar) footerView.findViewById(R.id.ik);
        // The footer starts visible in its loading state. refreshFooter later hides it or turns it
        // into the end-of-list note.
        footerView.setVisibility(View.VISIBLE);
        listView.addFooterView(footerView);
    }

    private void loadUserInfo() {
        uin = app.getCurrentUin();
        if (uin == null) {
            avatarView.setImageDrawable(ImageUtil.getDefaultFaceDrawable());
            nicknameView.setText("");
        } else {
            String nickname = app.getCurrentNickname();
            // A null, empty or whitespace-only nickname falls back to the uin text.
            if (nickname == null || "".equals(nickname.trim())) {
                nickname = uin;
            }
            nicknameView.setText(nickname);
        }
        loadAvatarAsync(uin);
    }

    private void loadAvatarAsync(final String uin) {
        // The single-thread executor is created lazily and reused, so avatar loads run one after
        // another off the UI thread. The drawable is then applied with runOnUiThread because views
        // must be touched there.
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Drawable drawable = QZoneActivity.this.app.getFaceDrawable(uin);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        avatarView.setImageDrawable(drawable);
                    }
                });
            }
        });
    }

    private void initListView() {
        if (listView == null) {
            listView = (FPSSwipListView) findViewById(com.tencent.qqlite.modules.qzone.R.id.am);
        }
        // Header and footer are added first, then initViews sets the adapter and only after that
        // the scroll listener is attached.
        initListHeader();
        initFooterView();
        initViews();
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Fires when the list end is on screen and no load is running: total 9 and first 5
                // plus 4 visible gives 9, so a load starts once.
                if (totalItemCount == lastVisibleItem && !loadingMore) {
                    loadingMore = true;
                    footerView.setVisibility(View.VISIBLE);
                    footerProgress.setVisibility(View.VISIBLE);
                    footerText.setText("正在加载");
                    int count = listView.getAdapter().getCount();
                    logDebug("adapter count " + count);
                    // loadMore runs only when the adapter has rows and a first refresh has
                    // finished. Otherwise only a log line is written and loadingMore stays set
                    // until refreshFooter or finishRefresh clears it.
                    if (count > 0 && !needRefresh) {
                        logDebug("doGetMore");
                        feedFragment.loadMore();
                    } else {
                        logDebug("doRefresh");
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                QZoneActivity.this.totalItemCount = totalItemCount;
                lastVisibleItem = firstVisibleItem + visibleItemCount;
                // The first scroll that leaves the top or shows more than one row clears alert 2.
                // First 0 with 1 visible does not count.
                if (firstScroll && (firstVisibleItem > 0 || visibleItemCount > 1)) {
                    firstScroll = false;
                    QZoneFeedAlertService.getInstance().clearAlert(2);
                }
            }
        });
    }

    public void initViews() {
        // The mode 2 adapter lives for the whole activity and is attached again each time the list
        // returns to the friends' feed.
        friendFeedAdapter = new QZoneFriendFeedAdapter(this, listView, 2);
        listView.setAdapter(friendFeedAdapter);
        headerLayout = (RelativeLayout) findViewById(R.id.T);
        viewPager = (ViewPager) findViewById(R.id.lH);
    }

    @Override
    public void doOnBackPressed() {
        // An open zoom is closed before any mode switch or exit is considered.
        if (zoomShowing) {
            zoomView.restoreZoom();
        } else if (viewMode == 1 || viewMode == 3) {
            viewMode = 2;

            logDebug("右滑返回");

            listView.removeAllViewsInLayout();
            listView.addHeaderView(headerView);
            listView.setAdapter(friendFeedAdapter);
            footerView.setVisibility(View.VISIBLE);
            footerText.setText("正在加载...");
            footerProgress.setVisibility(View.VISIBLE);

            if (feedFragment != null) {
                feedFragment.release();
            }
            feedFragment = new QZoneFriendFeedFragment((QZoneActivity) this.getActivity(), listView, friendFeedAdapter);
            feedFragment.refresh();
            if (listView.getOverScrollHeader() != pullRefreshHeader) {
                listView.setOverScrollHeader(pullRefreshHeader);
            }
        } else {
            // In mode 2, back leaves the screen. When started through the alias component, the
            // splash screen is first brought forward with CLEAR_TOP and a custom transition, then
            // the default back handling runs.
            feedFragment.destroy();
            if ("com.tencent.qqlite.modules.qzone.QzoneAliaActivity".equals(getIntent().getComponent().getClassName())) {
                Intent intent = new Intent(this, SplashActivity.class);
                intent.putExtra("source_activity", "com.tencent.qqlite.modules.qzone.QzoneAliaActivity");
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                overridePendingTransition(R.anim.q, R.anim.u);
            }
            super.doOnBackPressed();
        }
    }

    public void updateUnreadCount(final int unreadFeedCount, final int unreadMsgCount) {
        logDebug("updateUnreadCnt, unreadFeedCnt = " + unreadFeedCount + " , unreadMsgCnt = " + unreadMsgCount);
        // Posted through uiHandler so callers on any thread can report counts.
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                // Any count above zero refreshes the current fragment; with both at zero nothing
                // is reloaded.
                if (feedFragment != null && (unreadFeedCount > 0 || unreadMsgCount > 0)) {
                    feedFragment.refresh();
                }
                // The message count takes priority: 3 feeds with 2 messages shows the message text
                // tagged passive. The tag decides what a tap on the tip does in onClick.
                if (unreadMsgCount > 0) {
                    unreadTipView.setVisibility(View.VISIBLE);
                    unreadTipView.setText(getString(R.string.ou, unreadMsgCount));
                    unreadTipView.setTextColor(getResources().getColor(R.color.B));
                    unreadTipView.setTag("passive");
                } else if (unreadFeedCount > 0) {
                    unreadTipView.setVisibility(View.VISIBLE);
                    unreadTipView.setText(getString(R.string.ot, unreadFeedCount));
                    unreadTipView.setTag("active");
                    // New friends' feeds arm firstScroll again, so the next real scroll clears
                    // alert 2.
                    firstScroll = true;
                } else {
                    unreadTipView.setVisibility(View.GONE);
                    unreadTipView.setText("");
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The unread tip sends its clicks here, since initListHeader registered this activity as
        // its listener.
        if (id == com.tencent.qqlite.modules.qzone.R.id.af) {
            String tag = (String) unreadTipView.getTag();
            // Tag active scrolls to item 1, just below the header. Any other tag, including
            // passive or null, switches to mode 3 with a fresh message adapter and fragment,
            // without the header or pull header, and stops audio.
            if (tag != null && tag.equals("active")) {
                logDebug("scroll to top");
                listView.scrollToItem(1);
            } else {
                logDebug("jump to new message feed list");
                viewMode = 3;
                listView.removeHeaderView(headerView);
                newMsgAdapter = new QZoneFriendFeedAdapter(this, listView, viewMode);
                listView.removeAllViewsInLayout();
                listView.setAdapter(null);
                listView.setAdapter(newMsgAdapter);
                feedFragment = new QZoneMyFeedFragment(this, listView, newMsgAdapter);
                feedFragment.refresh();
                listView.setOverScrollHeader(null);
                AudioMediaPlayer.getInstance().stop();
            }
            logDebug("点击消息提醒");

        } else if (id == com.tencent.qqlite.modules.qzone.R.id.b) {
            // the close view has no action here
        } else if (id == com.tencent.qqlite.modules.qzone.R.id.ar) {

            // Returns to the friends' feed the same way back does from modes 1 and 3, but leaves
            // the footer's visibility as it was.
            viewMode = 2;

            logDebug("点击返回");

            listView.removeAllViewsInLayout();
            listView.addHeaderView(headerView);
            listView.setAdapter(friendFeedAdapter);
            footerText.setText("正在加载...");

            if (feedFragment != null) {
                feedFragment.release();
            }
            feedFragment = new QZoneFriendFeedFragment(this, listView, friendFeedAdapter);
            feedFragment.refresh();
            if (listView.getOverScrollHeader() != pullRefreshHeader) {
                listView.setOverScrollHeader(pullRefreshHeader);
            }

        } else if (id == com.tencent.qqlite.modules.qzone.R.id.p) {
            // Switches to mode 1 with a new home adapter and fragment, after releasing the
            // previous fragment. The header and pull header are removed and audio stops.
            viewMode = 1;
            logDebug("jump to user home feed list");
            listView.removeHeaderView(headerView);
            userHomeAdapter = new QZoneFriendFeedAdapter(this, listView, viewMode);
            listView.removeAllViewsInLayout();
            listView.setAdapter(null);
            listView.setAdapter(userHomeAdapter);
            footerView.setVisibility(View.VISIBLE);
            footerText.setText("正在加载...");
            footerProgress.setVisibility(View.VISIBLE);
            // Zeroed so the first refreshFooter in this mode compares against an empty list.
            oldListSize = 0;

            if (feedFragment != null) {
                feedFragment.release();
            }
            feedFragment = new QZoneUserHomeFeedFragment(this, listView, userHomeAdapter);
            feedFragment.refresh();
            listView.setOverScrollHeader(null);
            AudioMediaPlayer.getInstance().stop();
        } else if (id == com.tencent.qqlite.modules.qzone.R.id.aj) {
            if (publishButton != null) {
                // Disabled for 1000 ms so a quick second tap cannot open a second post screen.
                publishButton.setEnabled(false);
                publishButton.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        publishButton.setEnabled(true);
                    }
                }, 1000L);
            }
            Intent intent = new Intent(this, QZonePostActivity.class);
            // Request code 0 is the one doOnActivityResult checks for.
            startActivityForResult(intent, 0);
        } else if (id == R.id.dn) {

            FriendProfileImageActivity.start(v, this, app.getCurrentUin());
        }
    }

    @Override
    protected void doOnActivityResult(int requestCode, int resultCode,
                                      Intent data) {
        logDebug("doOnActivityResult requestCode="
                + requestCode
                + ", resultCode="
                + resultCode
                + ", RESULT_OK="
                + RESULT_OK
                + ", needRefresh="
                + needRefresh);
        // Only a successful return from the post screen counts. loadingMore is set so the scroll
        // listener starts no load while the list jumps to position 1, the first row after the
        // header.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            loadingMore = true;
            listView.setSelection(1);
        }
    }


    public void finishRefresh() {
        logDebug("refreshFinish");
        // Acts only for a refresh started by pulling. Calls on any other path leave the header and
        // flags as they are.
        if (refreshPending) {
            pullRefreshHeader.showRefreshResult(0);
            // The result stays visible for 800 ms before the header hides and resets to its
            // release state for the next pull.
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    listView.hideOverScrollHeader();
                    pullRefreshHeader.showReleaseToRefresh(0L);
                }
            }, 800);
            loadingMore = false;
            needRefresh = false;
            refreshPending = false;
        }
    }

    private int getListSize() {
        int size;
        // Visible footers and headers are subtracted from the adapter count: 9 rows with one
        // visible header and one visible footer gives 9 - 1 - 1 = 7.
        size = listView.getAdapter().getCount();
        if (footerView.getVisibility() == View.VISIBLE) {
            size -= listView.getFooterViewsCount();
        }
        if (headerView.getVisibility() == View.VISIBLE) {
            size -= listView.getHeaderViewsCount();
        }
        logDebug("getListSize " + size);
        return size;
    }

    /** The friends' feeds answered a refresh: the pull header closes and the footer shows what came. */
    public void onFeedRefreshed() {
        // The pull header closes first, then the footer is checked against the new list size.
        finishRefresh();
        refreshFooter(getListSize() == 0);
    }

    /** A further page came: the footer shows the end of the list when no more follow. */
    public void setHasMore(boolean hasMore) {
        refreshFooter(!hasMore);
    }

    public void refreshFooter(boolean isFeedListEmpty) {
        int listSize = getListSize();
        logDebug("refreshFooter " + isFeedListEmpty + ", listview new size =" + listSize + ", old size =" + oldListSize);

        // A size change hides the footer and records the size: old 7 and new 12 hides it and
        // stores 12. Another call at 12 shows the end-of-list text without progress.
        if (oldListSize != listSize) {
            footerView.setVisibility(View.GONE);
            oldListSize = listSize;
        } else {
            footerView.setVisibility(View.VISIBLE);
            footerText.setText("没有更多内容");
            footerProgress.setVisibility(View.GONE);
        }
        // Both flags clear on every footer update, which re-enables loading more at the list end.
        loadingMore = false;
        needRefresh = false;
    }

    @Override
    public void onFeedElementClick(View v, FeedElement element, int index, Object data) {
        if (element == FeedElement.PHOTO) {
            ViewDetailHolder holder = (ViewDetailHolder) data;
            // A missing holder or an empty url list opens nothing.
            if (holder == null || holder.urls.size() == 0) {
                return;
            }
            // A video whose videoDuration is 21000 or more shows a toast instead of the gallery.
            if (null != holder.videoUrl && holder.videoDuration >= 21000L) {
                QQToast.makeText(this, getResources().getString(R.string.oF), 0).show();
                return;
            }
            Intent intent = new Intent(this, QqGalleryActivity.class);
            Bundle bundle1 = new Bundle();

            bundle1.putStringArrayList("url_list", new ArrayList<String>(holder.urls));

            intent.putExtra("bundle", bundle1);


            // The on-screen bounds of the first image, and of the second when there is one, are
            // passed to the gallery.
            Rect rect1 = new Rect();
            Rect rect2 = new Rect();
            ((View) holder.imageViews.get(0)).getGlobalVisibleRect(rect1);
            intent.putExtra("first_rect", rect1);
            if (holder.imageViews.size() > 1) {
                ((View) holder.imageViews.get(1)).getGlobalVisibleRect(rect2);
                intent.putExtra("second_rect", rect2);
            }
            intent.putExtra("start_index", holder.index);

            // video_url is always present in the intent, as an empty string when the feed has no
            // video.
            if (!TextUtils.isEmpty(holder.videoUrl)) {
                intent.putExtra("video_url", holder.videoUrl);
            } else {
                intent.putExtra("video_url", "");
            }

            startActivity(intent);

        } else if (element == FeedElement.DELETE_BUTTON) {
            final BusinessFeedData feed = (BusinessFeedData) data;
            final Dialog confirmDialog = new Dialog(this, R.style.g);

            // Product type 112 gets a full-screen dialog window.
            if (WatchQQCustomizedController.productType == 112) {
                Window window = confirmDialog.getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }

            confirmDialog.setContentView(R.layout.bP);
            WindowManager.LayoutParams lp = confirmDialog.getWindow().getAttributes();
            // -1 is MATCH_PARENT, and together with zero decor padding the dialog fills the whole
            // window.
            lp.width = -1;
            lp.height = -1;
            confirmDialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
            confirmDialog.getWindow().setAttributes(lp);
            Button yes = (Button) confirmDialog.getWindow().findViewById(R.id.aL);
            Button no = (Button) confirmDialog.getWindow().findViewById(R.id.aT);
            // The yes button only closes the dialog.
            yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDialog.dismiss();
                }
            });
            // The no button reads the feed's ids and operation params and asks the write service
            // to delete the feed, with uiHandler for the reply. It then closes the dialog and
            // reports the click.
            no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String fid = feed.getCommonInfo().feedId;
                    int type = feed.getCommonInfo().feedType;
                    String lucky = feed.getIds().cellId;
                    String name = feed.getIds().subId;
                    Map camream = feed.getOperation().params;
                    QZoneWriteOperationService.getInstance().deleteFeed(uiHandler, feed.getCommonInfo().ugcKey, feed.getCommonInfo().subKey, fid, type, LoginData.getInstance().getUin(), lucky, name, 0, camream, 25);
                    logDebug("deleteFeed begin");
                    confirmDialog.dismiss();
                    DataReportUtils.submitReport(app, DataReportUtils.buildTreMySpaceReport().action("clk_delete").build(app));
                }
            });
            confirmDialog.show();
        } else if (element == FeedElement.SUMMARY) {
            ViewDetailHolder holder = (ViewDetailHolder) data;
            // The holder's urls, summary, start index, summary video and count are parcelled into
            // a Viewdata for the complete-show screen.
            Viewdata mViewdata = new Viewdata();

            mViewdata.setImageUrls(((ViewDetailHolder) holder).urls);
            mViewdata.setSummary(((ViewDetailHolder) holder).summary);
            mViewdata.setStartIndex(((ViewDetailHolder) holder).index);
            mViewdata.setVideoUrl(((ViewDetailHolder) holder).summaryVideoUrl);
            mViewdata.setCount(((ViewDetailHolder) holder).count);

            Bundle bundle = new Bundle();
            bundle.putParcelable("viewdata", mViewdata);

            Intent intent = new Intent(this, QZoneCompleteShowActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);

        } else if (element == FeedElement.PRAISE_BUTTON) {
            LikeBtnClickData clickdata = (LikeBtnClickData) data;
            // The click data decides on its own whether to reload the list and whether to play the
            // like animation.
            if (clickdata.needRefresh) {
                feedFragment.refresh();
            }
            if (clickdata.playAnimation) {
                // Errors from starting the animation are swallowed, so the like click still
                // completes.
                try {
                    frameAnimationActor.start(0L);
                } catch (Exception e) {
                }
            }
        } else if (element == FeedElement.COMMENT_BUTTON) {
            // data must be a non-null Boolean here, because unboxing null throws
            // NullPointerException. A successful comment reloads the list.
            boolean success = (Boolean) data;
            if (success) {
                feedFragment.refresh();
                return;
            }
        }
    }

    private Drawable loadLikeFrame(int index) {
        try {
            // Frame index 3 opens the asset likefeed/likefeed3.webp.
            StringBuilder sb = new StringBuilder().append("likefeed/likefeed").append(index).append(".webp");

            InputStream in = getAssets().open(sb.toString());
            Bitmap bitmap;
            try {
                bitmap = BitmapFactory.decodeStream(in);
            } finally {
                // The stream is closed in finally, so it is released even when decoding throws.
                in.close();
            }

            return new BitmapDrawable(bitmap);
        } catch (Exception e) {
            // Any failure stops the animation and returns null instead of a frame.
            frameAnimationActor.stop();
            return null;
        }
    }

    private void initFrameAnimation() {
        animationView = (ImageView) findViewById(com.tencent.qqlite.modules.qzone.R.id.x);
        // The actor must be assigned before the first frame loads, because loadLikeFrame's failure
        // path calls stop on it.
        frameAnimationActor = new FrameAnimationActor(animationView, null, 25, 25);
        frameAnimationActor.setFrame(loadLikeFrame(0));
        // Each frame is read from assets only when the actor moves to it. While the animation
        // shows, the list is disabled so taps do not reach rows under it.
        FrameAnimationActor.Listener mListener = new FrameAnimationActor.Listener() {
            @Override
            public void onFrameChanged(int i) {
                frameAnimationActor.setFrame(loadLikeFrame(i));
            }

            @Override
            public void onFrameSelected(int selectedFrame) {
            }

            @Override
            public void showAnimation() {
                animationView.setVisibility(View.VISIBLE);
                listView.setClickable(false);
                listView.setEnabled(false);
            }

            @Override
            public void hideAnimation() {
                listView.setClickable(true);
                listView.setEnabled(true);
                animationView.setVisibility(View.GONE);
            }
        };
        frameAnimationActor.setListener(mListener);
    }

    @Override
    public void onFullyVisible(int position, View child, ListView listView) {
        logDebug("完全显示");
        // Tells the user that releasing now will refresh.
        pullRefreshHeader.showReleaseToRefresh(0L);
    }

    @Override
    public boolean onFullyVisibleNotReleased(int position, View child, ListView listView) {
        logDebug("完全显示、未松开");
        // Starts the fragment refresh and sets refreshPending, which lets finishRefresh close this
        // header when the data arrives.
        feedFragment.refresh();
        pullRefreshHeader.showRefreshing(0L);
        refreshPending = true;
        return true;
    }

    @Override
    public void onEdgeReached(int position, View child, ListView listView) {
        logDebug("刚到边界, 准备展示");
        // The header first shows the pull state when it appears at the list edge.
        pullRefreshHeader.showPullToRefresh(0L);
    }

    @Override
    public void onPartiallyVisibleReleased(int position, View child, ListView listView) {
        logDebug("未完全显示、松开了");
    }

    /**
     * Parcelable bundle for the complete-show screen. writeToParcel and the CREATOR must keep the
     * same field order: startIndex, imageUrls, summary, videoUrl, count.
     */
    public static class Viewdata implements Parcelable {
        public int startIndex;
        public List imageUrls;
        public SpannableString summary;
        public String videoUrl;
        public int count;

        /**
         * The raw Creator delegates newArray and createFromParcel to typed helpers that build
         * Viewdata objects.
         */
        public static final Creator CREATOR = new Creator() {
            public Viewdata[] newArrayInternal(int size) {
                return new Viewdata[size];
            }

            @Override
            public Object[] newArray(int size) {
                return newArrayInternal(size);
            }

            @Override
            public Object createFromParcel(Parcel source) {
                return createFromParcelInternal(source);
            }

            public Viewdata createFromParcelInternal(Parcel in) {
                Viewdata mViewdata = new Viewdata();
                mViewdata.setStartIndex(in.readInt());
                // A fresh list must be in place before readStringList fills it, since
                // readStringList writes into an existing list.
                mViewdata.setImageUrls(new ArrayList());
                in.readStringList(mViewdata.imageUrls);
                // The summary is read back with the same TextUtils format that writeToParcel used.
                mViewdata.setSummary((SpannableString) TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in));
                mViewdata.setVideoUrl(in.readString());
                mViewdata.setCount(in.readInt());

                return mViewdata;
            }
        };

        public Viewdata() {

        }

        public void setStartIndex(int startIndex) {
            this.startIndex = startIndex;
        }

        public void setImageUrls(List imageUrls) {
            this.imageUrls = imageUrls;
        }

        public void setSummary(SpannableString summary) {
            this.summary = summary;
        }

        public void setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
        }

        public void setCount(int count) {
            this.count = count;
        }

        @Override
        public int describeContents() {
            // No file descriptors are written, so zero is returned.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Changing this order means changing createFromParcelInternal to match, or every later
            // field is read wrongly.
            dest.writeInt(startIndex);
            dest.writeStringList(imageUrls);
            TextUtils.writeToParcel(summary, dest, flags);
            dest.writeString(videoUrl);
            dest.writeInt(count);
        }

    }

}
