/*
 * Runs the recent-conversation list screen. It builds the list with its header views, the
 * title-bar loading indicator and pull-to-refresh, and opens chat screens from list actions.
 * Observers and handlers made in the constructor are registered in onInitialize and
 * registerObservers, and removed again in onDestroy. Message-facade updates reach update() and
 * become uiHandler messages. List refreshes go through scheduleRefresh, which either debounces
 * them on refreshHandler or sets needRefresh for onResume to handle. A background thread started
 * last in onInitialize refreshes troop data and the date format, then waits on runLock between
 * passes; fields such as networkUnavailable, isRefreshingRecent, loadingShown and bPushBannerShow
 * carry state between these paths.
 */
package com.tencent.qqlite.activity;

import MessageSvcPack.UinPairReadInfo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welveno.util.image.ImageCacheService;
import com.tencent.qphone.base.util.BaseApplication;
import com.tencent.qphone.base.util.QLog;
import com.tencent.qqlite.activity.contact.SearchResultDialog;
import com.tencent.qqlite.adapter.RecentListAdapter;
import com.tencent.qqlite.app.AppConstants;
import com.tencent.qqlite.app.CardObserver;
import com.tencent.qqlite.app.ConfigObserver;
import com.tencent.qqlite.app.DiscussionObserver;
import com.tencent.qqlite.app.Frame;
import com.tencent.qqlite.app.FriendListObserver;
import com.tencent.qqlite.app.IphoneTitleBarActivity;
import com.tencent.qqlite.app.MessageObserver;
import com.tencent.qqlite.app.PublicAccountHandler;
import com.tencent.qqlite.app.PublicAccountObserver;
import com.tencent.qqlite.app.QQInitObserver;
import com.tencent.qqlite.app.QQMessageFacade;
import com.tencent.qqlite.app.QQServiceEntry;
import com.tencent.qqlite.app.RegisterProxySvcPackObserver;
import com.tencent.qqlite.config.Config;
import com.tencent.qqlite.data.DiscussionInfo;
import com.tencent.qqlite.data.Friends;
import com.tencent.qqlite.data.MessageRecord;
import com.tencent.qqlite.data.RecentUser;
import com.tencent.qqlite.data.TroopInfo;
import com.tencent.qqlite.filemanager.app.FMObserver;
import com.tencent.qqlite.managers.ConversationLoadingStateManager;
import com.tencent.qqlite.managers.ConversationNeedHandleManager;
import com.tencent.qqlite.managers.TroopAssistantManager;
import com.tencent.qqlite.managers.TroopRemindSettingManager;
import com.tencent.qqlite.model.FriendManager;
import com.tencent.qqlite.statistics.StatisticAssist;
import com.tencent.qqlite.struct.PushBanner;
import com.tencent.qqlite.transfile.BuddyTransfileProcessor;
import com.tencent.qqlite.transfile.ForwardImageProcessor;
import com.tencent.qqlite.transfile.LbsTransfileProcessor;
import com.tencent.qqlite.transfile.TransProcessorHandler;
import com.tencent.qqlite.transfile.group.DiscussionTransFileProcessor;
import com.tencent.qqlite.transfile.group.GroupTransFileProcessor;
import com.tencent.qqlite.utils.DialogUtil;
import com.tencent.qqlite.utils.JumpParser;
import com.tencent.qqlite.utils.NetworkUtil;
import com.tencent.qqlite.utils.QQCustomDialog;
import com.tencent.qqlite.utils.SharedPreUtils;
import com.tencent.qqlite.widget.ADView;
import com.tencent.mobileqq.widget.PullRefreshHeader;
import com.tencent.qqlite.widget.RotateableView;
import com.tencent.qqlite.widget.SlideDetectListView;
import com.tencent.widget.AbsListView;
import com.tencent.widget.AdapterView;
import com.tencent.widget.BubblePopupWindow;
import android.widget.HeaderViewListAdapter;
import com.tencent.widget.ListView;
import com.tencent.widget.OverScrollViewListener;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mqq.app.Constants;
import mqq.observer.AccountObserver;

import unnamed.ConversationItemClickListener;
import unnamed.ConversationItemLongClickListener;
import unnamed.HeaderClickListener;
import unnamed.TipsClickListener;
import unnamed.TitleActionListener;
import unnamed.NetworkHeaderClickListener;
import unnamed.UiHandler3;
import unnamed.TipsCloseListener;
import unnamed.ItemRefreshListener;
import unnamed.BannerHandler;
import unnamed.SlideDetectListener;
import unnamed.ScrollToTopListener;
import unnamed.ScrollToTopClickListener;
import unnamed.SearchSlideInListener;
import unnamed.SearchSlideOutListener;
import unnamed.SearchDismissListener;
import unnamed.AccountObserverImpl;
import unnamed.RefreshHandler3;
import unnamed.FriendListObserverImpl2;
import unnamed.ConfigObserverImpl2;
import unnamed.MessageObserverImpl2;
import unnamed.InitObserverImpl;
import unnamed.CardObserverImpl2;
import unnamed.PushBannerCloseListener;
import unnamed.DeleteConfirmListener;
import unnamed.DeleteCancelListener;
import unnamed.RefreshRunnable2;
import unnamed.BannerClickListener;
import unnamed.TimeChangeReceiver;
import unnamed.ServiceIconRunnable;
import unnamed.DiscussionObserverImpl;
import unnamed.TransHandlerImpl;
import unnamed.RegisterProxyObserverImpl;
import unnamed.LoadingTimeoutRunnable;
import unnamed.PublicAccountObserverImpl;
import unnamed.FMObserverImpl;

/**
 * 消息列表页面
 *
 */

public class Conversation extends Frame
  implements AppConstants, OverScrollViewListener, Runnable, Observer
{
    /**
     * The "what" value for refreshHandler messages. scheduleRefresh sends it as the literal 1
     * after removing any pending one, so a burst of requests ends in a single refresh.
     */
    static final int REFLESH_LIST_SIGNAL = 1;//标志刷新页面
	public static final int MSG_UPDATE_QZONE = 11340001;
    public static final int MSG_REFRESH_LEBA = 11340002;
    public static final int MSG_UPGRADE_INFO_SHOW = 11340003;
    public static final int MSG_UPGRADE_INFO_HIDE = 11340004;
    public static final int MSG_UPDATE_BOTTOM_UI = 11340005;
    /**
     * onResume sends this code as the literal 1010 each time the frame comes back to the front.
     */
    public static final int MSG_REFRESH_PUSHBANNER = 1010;
    public static final int MSG_VISIABLE_PUSHBANNER = 11340007;
    public static final String FROM_STRING = "from";
    public static final String FROME_CONVERSATION = "conversation";
    public static final int MSG_UPDATE_HEADER = 10000;
    public static final int MSG_UPDATE_STATUS_INFO = 10001;
    public static final int MSG_UPDATE_ITEM = 1003;//标注刷新消息列表中的某一个Item
    public static final int MSG_UPDATE_FRIENDLIST = 1005;
    public static final int MSG_UPDATE_TROOP = 1004;
    public static final int MSG_REFRESH_TROOPLIST = 1008;
    public static final int MSG_REFRESH_RECENT = 1009;//标注刷新整个列表
    public static final int MSG_SHOW_LONGCLICK_DIALOG = 1013;
    public static final int MSG_DOWNLOAD_PUSHBANNER_All_SUC = 1011;
    public static final int MSG_DOWNLOAD_PUSHBANNER_SUC = 1012;
    public static final int MSG_NEED_REFLESH_LIST = 1014;
    public static final int MSG_REFLESH_LIST_END = 1015;
    public static final int MSG_REFLESH_LIST_ERROR = 1016;
    public static final int MSG_CHECK_SWITCH_RECENT = 1006;
    public static final int MSG_DEL_MSG_HISTORY = 1017;
    public static final int MSG_INVISIABLE_PUSHBANNER = 11340006;
    /**
     * These values match the cases in updateBannerState: 0 shows a view inside headerView, 1 a
     * view inside tipsView, and 3 to 5 drive the push-banner area; 2 and -1 have no case, so they
     * leave everything hidden.
     */
    private static final int BANNER_STATE_UPDATE = 1;
    private static final int BANNER_STATE_NETWORK = 0;
    private static final int BANNER_STATE_HEADSETTING = 2;
    private static final int BANNER_STATE_NULL = -1;
    static final int BANNER_STATE_PUSHBANNER_ALL_SUCESS = 5;
    static final int BANNER_STATE_PUSHBANNER_REFLESH = 3;
    static final int BANNER_STATE_PUSHBANNER_SUCESS = 4;
    public Drawable normalDrawable;
    private View headerView;
    private ImageView mTitleActionButton;
    private LinearLayout bannerCloseLayout;
    public RelativeLayout titleBar;
    private TextView headerTextView;
    public RecentListAdapter recentListAdapter;
    public RecentUser selectedUser;
    private ADView adView;
    public PullRefreshHeader pullRefreshHeader;
    public SlideDetectListView recentListView;
    public BubblePopupWindow bubblePopupWindow;
    public String selectedUin;
    private ExecutorService mExecutor;
    public Drawable pressedDrawable;
    private View tipsView;
    private ImageView tipsCloseButton;
    public LinearLayout searchContainer;
    public RelativeLayout bannerContainer;
    private TextView tipsTextView;
    public RecentUser clickedUser;
    public String selectedTroopUin;
    public int selectedIndex;
    private View footerView;
    public String selectedName;
    private View backToTopView;
    public View loadingView;
    public View refreshView;
    private View loadingTextView;
    private View scrollToTopView;
    /**
     * run() waits on this monitor between passes, and onDestroy notifies it so the background
     * thread wakes and can see that the activity is finishing.
     */
    public final Object runLock = new Object();
    public final long refleshDiscussListFreq;
    public final int MAX_REFLESH_LIST_DELEY;
    public long lastRefreshTime;
    /**
     * Push-banner state used by updateBannerState when no tip outranks it. It starts at -1
     * (nothing to show) and is expected to hold 3, 4 or 5 once banners exist.
     */
    public int bPushBannerState;
    /**
     * True once the banner container has been set up and the ADView started. updateBannerState and
     * showPushBanner set it; onAccountChanged clears it along with the banners.
     */
    private boolean bPushBannerShow;
    /**
     * Set by scheduleRefresh when the list is scrolling. onResume consumes it and sends
     * MSG_REFRESH_RECENT (1009) instead of only redrawing the adapter.
     */
    public boolean needRefresh;
    /**
     * Set true in onResume and false in onPause. updateLoadingState checks it to decide whether to
     * show the spinner now or leave it for startRotateAnimation.
     */
    public boolean isResumed;
    /**
     * Whether backToTopView is currently attached as a list footer. Only updateBackToTop changes
     * it, after adding or removing that footer.
     */
    public boolean backToTopShown;
    /**
     * Marks a loading indicator that is still due to be shown. startRotateAnimation and
     * stopRotateAnimation act only while it is true.
     */
    public boolean loadingShown;
    /**
     * True from requestRecentRefresh until a logout or an account change resets it. While it is
     * true, a new pull does not start a second refresh, and releasing the pull keeps the header
     * spinning.
     */
    public boolean isRefreshingRecent;
    public SearchResultDialog searchResultDialog;
    public Handler uiHandler;
    public Handler refreshHandler;
    private BroadcastReceiver mTimeChangeReceiver;
    public final AdapterView.OnItemClickListener itemClickListener;
    public AdapterView.OnItemLongClickListener itemLongClickListener;
    public View.OnClickListener headerClickListener;
    private View.OnClickListener tipsClickListener;
    public View.OnClickListener itemRefreshListener;
    public Handler bannerHandler;
    public long lastUpdateTime;
    public boolean hasHeadSettingTip;
    /**
     * Set only in onNetworkStateChanged. It outranks every other banner state and switches
     * updateLoadingState to its offline display.
     */
    private boolean networkUnavailable;
    public boolean hasUpgradeTip;
    public boolean hasPushBanner;
    private AccountObserver accountObserver;
    private FriendListObserver friendListObsver;
    private ConfigObserver configObserver;
    private MessageObserver messageObserver;
    private QQInitObserver initObserver;
    CardObserver cardObserver;
    DiscussionObserver discussionObserver;
    private TransProcessorHandler transProcessorHandler;
    RegisterProxySvcPackObserver registerProxyObserver;
    private PublicAccountObserver publicAccountObserver;
    private FMObserver fmObserver;

    /**
     * Each listener, observer and handler gets a back-reference to this frame here. Nothing is
     * registered yet; onInitialize and registerObservers do that, so no callback can reach the
     * frame before its views exist.
     */
    public Conversation()
    {
        this.refleshDiscussListFreq = 500L;
        this.MAX_REFLESH_LIST_DELEY = 60;
        this.lastRefreshTime = 0L;
        this.bPushBannerState = -1;
        this.bPushBannerShow = false;
        this.needRefresh = false;
        this.isResumed = false;
        this.backToTopShown = false;
        this.loadingShown = false;
        this.isRefreshingRecent = false;
        searchResultDialog = null;
        this.uiHandler = new UiHandler3(this);
        this.refreshHandler = new RefreshHandler3(this);
        this.mTimeChangeReceiver = new TimeChangeReceiver(this);
        this.itemClickListener = new ConversationItemClickListener(this);
        this.itemLongClickListener = new ConversationItemLongClickListener(this);
        this.headerClickListener = new HeaderClickListener(this);
        this.tipsClickListener = new TipsClickListener(this);
        this.itemRefreshListener = new ItemRefreshListener(this);
        this.bannerHandler = new BannerHandler(this);
        this.lastUpdateTime = 0L;
        this.hasHeadSettingTip = false;
        this.networkUnavailable = false;
        this.hasUpgradeTip = false;
        this.hasPushBanner = false;
        this.accountObserver = new AccountObserverImpl(this);
        this.friendListObsver = new FriendListObserverImpl2(this);
        this.configObserver = new ConfigObserverImpl2(this);
        this.messageObserver = new MessageObserverImpl2(this);
        this.initObserver = new InitObserverImpl(this);
        this.cardObserver = new CardObserverImpl2(this);
        this.discussionObserver = new DiscussionObserverImpl(this);
        this.transProcessorHandler = new TransHandlerImpl(this);
        this.registerProxyObserver = new RegisterProxyObserverImpl(this);
        this.publicAccountObserver = new PublicAccountObserverImpl(this);
        this.fmObserver = new FMObserverImpl(this);
    }

    /**
     * Picks a single banner state by priority and shows the matching view. Example:
     * networkUnavailable false and hasUpgradeTip true give state 1, whatever the push banners
     * hold. With all four flags false the state is -1 and all three views stay hidden. Does
     * nothing before initListView has set recentListView.
     */
    public void updateBannerState(Message msg)
    {
        if (this.recentListView != null)
        {
            //按优先级决定显示哪个提示：网络、升级、头像设置、推送广告
            int state = this.networkUnavailable ? 0 : this.hasUpgradeTip ? 1 : this.hasHeadSettingTip ? 2 : this.hasPushBanner ? this.bPushBannerState : -1;
            // All three candidate views are hidden first, so that at most one of them is visible
            // after the switch.
            this.headerView.findViewById(2131297158).setVisibility(View.GONE);
            this.tipsView.findViewById(2131297589).setVisibility(View.GONE);
            this.footerView.findViewById(2131297316).setVisibility(View.GONE);
            switch (state)
            {
                case 0:
                    this.headerView.findViewById(2131297158).setVisibility(View.VISIBLE);
                    break;
                case 1:
                    this.tipsView.findViewById(2131297589).setVisibility(View.VISIBLE);
                    break;
                // If the banners are already on screen, only the padding and scrolling are
                // reapplied for the current orientation. Otherwise showPushBanner rebuilds the
                // banners from config before showing them.
                case 3:
                    if (this.bPushBannerShow)
                    {
                        if (isPortrait())
                        {
                            this.bannerContainer.setPadding(0, 0, 0, 0);
                            this.adView.startScroll();
                        }
                        else
                        {
                            this.bannerContainer.setPadding(0, -1, 0, 0);
                        }
                        this.footerView.findViewById(2131297316).setVisibility(View.VISIBLE);
                        break;
                    }
                    this.footerView.findViewById(2131297316).setVisibility(View.VISIBLE);
                    showPushBanner();
                    break;
                // State 4 adds one banner. When msg is not null, msg.obj must be an Integer config
                // index; a null msg adds nothing. If nothing is on screen yet and the user has
                // not switched banners off, display starts.
                case 4:
                    this.footerView.findViewById(2131297316).setVisibility(View.VISIBLE);
                    if (msg != null)
                        addPushBanner(((Integer) msg.obj).intValue());
                    if (!this.bPushBannerShow && isPushBannerDisplayEnabled())
                    {
                        if (isPortrait())
                        {
                            this.bannerContainer.setPadding(0, 0, 0, 0);
                            this.adView.startScroll();
                        }
                        else
                        {
                            this.bannerContainer.setPadding(0, -1, 0, 0);
                        }
                        this.bPushBannerShow = true;
                    }
                    break;
                // Shows the footer view and lets showPushBanner rebuild every banner from config,
                // as in the not-yet-shown branch of state 3.
                case 5:
                    this.footerView.findViewById(2131297316).setVisibility(View.VISIBLE);
                    showPushBanner();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Both checks must pass, in this order. If the user has turned banners off, hasPushBanners is
     * never called, so the ADView keeps its current banners.
     */
    private void showPushBanner()
    {
        if (isPushBannerDisplayEnabled() && hasPushBanners())
        {
            if (isPortrait())
            {
                this.bannerContainer.setPadding(0, 0, 0, 0);
                this.adView.startScroll();
            }
            else
            {
                this.bannerContainer.setPadding(0, -1, 0, 0);
            }
            this.bPushBannerShow = true;
        }
    }

    /**
     * Rebuilds the ADView from every item in config list 8 and returns true if at least one was
     * added. Example: 3 items with one rejected by addPushBanner gives index 2 and returns true.
     * With 0 items it returns false and leaves the ADView untouched.
     */
    private boolean hasPushBanners()
    {
        Config cfg = this.app.getConfig();
        int size = cfg.getItemCount(8);
        int index = 0;
        if (size > 0)
        {
            // Existing banners are cleared only once config holds at least one item, then rebuilt
            // from index 0 upward.
            this.adView.clearBanners();
            boolean b = false;
            for(int i = 0; i < size; ++i)
            {
                if (addPushBanner(i))
                    ++index;
            }
            if (index > 0)
                b = true;
            return b;
        }
        else
        {
            return false;
        }
    }

    /**
     * Builds one banner view from config list 8 at the given index and adds it to the ADView. It
     * returns false with nothing added when the item data fails to parse, the jump URL is empty,
     * JumpParser yields no action, or the item has no image.
     */
    private boolean addPushBanner(int index)
    {
        Config cfg = this.app.getConfig();
        PushBanner banner = new PushBanner(cfg.getItemId(8, index), cfg.getItemName(8, index), cfg.getItemUrl(8, index));
        if (!banner.parse(cfg.getItemData(8, index)))
            return false;
        if ("".equals(banner.jumpUrl))
            return false;
        banner.jumpAction = JumpParser.parser(this.app, this.getActivity(), banner.jumpUrl);
        if (banner.jumpAction == null)
        {
            return false;
        }
        else
        {
            Bitmap bitmap = cfg.getItemImage(8, index);
            if (bitmap == null)
                return false;
            FrameLayout pushBannerDisplayer = (FrameLayout) this.getActivity().getLayoutInflater().inflate(2130903311, null);
            ImageView bannerImageView = (ImageView) pushBannerDisplayer.findViewById(2131297320);
            bannerImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            bannerImageView.setImageBitmap(bitmap);
            DisplayMetrics dm = this.getResources().getDisplayMetrics();
            FrameLayout.LayoutParams param = (FrameLayout.LayoutParams)bannerImageView.getLayoutParams();
            // Height rule: the smaller of 68/320 of the short screen side and the image's height
            // scaled to that side, but at least 30dp. Example: a 480x800 screen, a 640x100 image
            // and density 1.5 give i = 102 and j = 75, so min is 75 and max(45, 75) is 75 px.
            int d1 = Math.min(dm.widthPixels, dm.heightPixels);
            int i = (int)(68 * d1) / 320;
            int j = (int)(bitmap.getHeight() * d1) / bitmap.getWidth();
            int width = Math.min(i, j);
            int height = Math.max((int) (30.0F * dm.density), width);
            param.height = height;
            bannerImageView.setLayoutParams(param);
            ImageView closeImageView = (ImageView) pushBannerDisplayer.findViewById(2131297321);
            // The PushBanner is set as the tag of both the close view and the container, so the
            // click listener and the ADView can read it back from the view.
            closeImageView.setTag(banner);
            closeImageView.setOnClickListener(new BannerClickListener(this));
            pushBannerDisplayer.setTag(banner);
            this.adView.addBanner(pushBannerDisplayer, 0);
            return true;
        }
    }

    /**
     * Scans the visible children only, so rows scrolled off screen are not refreshed. Each
     * matching icon gets a ServiceIconRunnable on the single-thread executor, which runs the tasks
     * one at a time in the order they were submitted. Nothing happens before onInitialize has
     * created the executor, or when serviceUin is null.
     */
    public void updateServiceIcon(String serviceUin)
    {
        if (this.recentListView != null)
        {
            int count = this.recentListView.getChildCount();
            for(int i = 0; i < count; ++i)
            {
                if (recentListView.getChildAt(i) instanceof RelativeLayout)
                {
                    RelativeLayout contentLayout = (RelativeLayout)this.recentListView.getChildAt(i);
                    if (contentLayout != null && serviceUin != null)
                    {
                        ImageView serviceImageView = (ImageView) contentLayout.findViewById(2131296331);
                        if (serviceImageView != null && serviceImageView.getTag() != null && serviceImageView.getTag() instanceof QQServiceEntry.Tag)
                        {
                            QQServiceEntry.Tag tag = (QQServiceEntry.Tag)serviceImageView.getTag();
                            if (tag != null && serviceUin.equals(tag.uin) && this.mExecutor != null)
                                this.mExecutor.execute(new ServiceIconRunnable(this, serviceUin, serviceImageView));
                        }
                    }
                }
            }
        }
    }

    /**
     * Delegates to the FriendManager that the app registers under the name "FRIEND_MANAGER".
     */
    public boolean isFriend(String uin)
    {
        FriendManager friendManager = (FriendManager) this.app.getManager("FRIEND_MANAGER");
        return friendManager.isFriend(uin);
    }

    /**
     * 初始化标题栏、列表、下拉刷新、网络连接提示、提示部分和广告布局
     */
    @Override
    protected void onInitialize()
    {
        super.onInitialize();
        this.app.getFileManagerNotifyCenter().addObserver(this.fmObserver);
        // The executor is created only once. TroopAssistantManager is given the same executor, so
        // its work and the service-icon tasks share one thread.
        if (this.mExecutor == null)
            this.mExecutor = Executors.newSingleThreadExecutor();
        TroopAssistantManager.getInstance().setExecutor(this.mExecutor);
        TroopAssistantManager.getInstance().init(this.app);
        ConversationNeedHandleManager.getInstance().loadUsers(this.app);
        // Registers uiHandler as this class's handler with the app; registerObservers repeats the
        // same call.
        this.app.setHandler(getClass(), this.uiHandler);
        searchContainer = (LinearLayout) findViewById(2131296503);
        this.normalDrawable = this.getResources().getDrawable(2130837841);
        this.pressedDrawable = this.getResources().getDrawable(2130837844);
        // initListView must run first, because every later step adds a header to recentListView or
        // hooks a listener onto it. Headers are added in this order: scrollToTopView, headerView,
        // tipsView, footerView.
        initListView();
        initTitleBar();
        initPullRefresh();
        initBackToTopView();
        initHeaderView();
        initTipsView();
        initAdView();
        // Has to come after initTitleBar, because onAccountAvailable calls updateLoadingState,
        // which uses loadingTextView and refreshView.
        registerObservers();
        // Listens for the clock, date and time-zone change broadcasts; onDestroy unregisters this
        // receiver.
        IntentFilter intentfilter = new IntentFilter("android.intent.action.TIME_SET");
        intentfilter.addAction("android.intent.action.DATE_CHANGED");
        intentfilter.addAction("android.intent.action.TIMEZONE_CHANGED");
        this.getActivity().registerReceiver(this.mTimeChangeReceiver, intentfilter);
        registerTransHandler();
        // The background loop is started last, once the list and the observers exist.
        // refreshDateFormat skips its work while recentListAdapter is still null.
        new Thread(this, "converstaion").start();
    }

    /**
     * 初始化网络连接提示部分Layout 
     */
    private void initHeaderView()
    {
        // The inner view of headerView is hidden at once, so only updateBannerState state 0 can
        // make it visible.
        this.headerView = View.inflate(this.getActivity(), 2130903263, null);
        this.headerTextView = ((TextView) this.headerView.findViewById(2131297077));
        this.headerTextView.setText(this.getString(2131494009));
        this.headerView.setOnClickListener(new NetworkHeaderClickListener(this));
        this.recentListView.addHeaderView(this.headerView);
        this.headerView.findViewById(2131297158).setVisibility(View.GONE);
    }

    /**
     * 初始化提示部分Layout
     */
    private void initTipsView()
    {
        // Like headerView, the inner view of tipsView starts hidden, and only updateBannerState
        // state 1 reveals it.
        this.tipsView = View.inflate(this.getActivity(), 2130903396, null);
        this.tipsTextView = ((TextView) this.tipsView.findViewById(2131297079));
        this.tipsTextView.setOnClickListener(this.tipsClickListener);
        this.tipsTextView.setText(this.getString(2131493283));
        this.tipsCloseButton = ((ImageView) this.tipsView.findViewById(2131297080));
        this.tipsCloseButton.setOnClickListener(new TipsCloseListener(this));
        this.recentListView.addHeaderView(this.tipsView);
        this.tipsView.findViewById(2131297589).setVisibility(View.GONE);
    }

    private void initTitleBar()
    {
        // The loading views found here are used later by updateLoadingState and the
        // rotate-animation methods. refreshView is cast to RotateableView there, so the layout
        // must supply that type.
        this.titleBar = ((RelativeLayout) this.findViewById(2131296767));
        IphoneTitleBarActivity.setLayerType(this.titleBar);
        this.mTitleActionButton = ((ImageView) this.findViewById(2131296781));
        IphoneTitleBarActivity.setLayerType(this.mTitleActionButton);
        this.mTitleActionButton.setVisibility(View.VISIBLE);
        this.mTitleActionButton.setImageResource(2130837843);
        this.mTitleActionButton.setOnClickListener(new TitleActionListener(this));
        this.loadingView = this.findViewById(2131296768);
        this.refreshView = this.findViewById(2131296770);
        this.loadingTextView = this.findViewById(2131296771);
        IphoneTitleBarActivity.setLayerType(this.loadingView);
        IphoneTitleBarActivity.setLayerType(this.refreshView);
        IphoneTitleBarActivity.setLayerType(this.loadingTextView);
    }

    private void initPullRefresh()
    {
    	//recentListView须先于下拉刷新头初始化
        this.pullRefreshHeader = ((PullRefreshHeader) LayoutInflater.from(this.getActivity()).inflate(2130903309, this.recentListView, false));
        // This frame becomes the over-scroll listener, so pull gestures reach onOverScrollStart,
        // onOverScrollMove, onOverScrollRelease and onOverScrollEnd.
        this.recentListView.setOverScrollHeader(this.pullRefreshHeader);
        this.recentListView.setOverScrollListener(this);//设置listener监听下拉刷新中行为
    }

    private void initListView()
    {
        this.recentListView = ((SlideDetectListView) this
                .findViewById(2131296769));
        recentListView.setContentBackground(2130837608);
        this.recentListView.setOnSlideListener(new SlideDetectListener(this));
        // backToTopView is only inflated here. updateBackToTop adds it as a footer or removes it,
        // depending on how far the list has scrolled.
        this.backToTopView = getActivity().getLayoutInflater().inflate(2130903112, null);
        this.backToTopView.setLongClickable(true);
    }

    private void initBackToTopView()
    {
        // scrollToTopView is the first header added to the list, ahead of the tip and banner
        // headers.
        this.scrollToTopView = getActivity().getLayoutInflater().inflate(2130903338, null);
        recentListView.addHeaderView(this.scrollToTopView);
        recentListView.setOnScrollToTopListener(new ScrollToTopListener(this));
        this.scrollToTopView.setOnClickListener(new ScrollToTopClickListener(this));
        IphoneTitleBarActivity.setLayerType(this.scrollToTopView);
    }

    public void showSearchDialog()
    {
        // Moves searchContainer up by the title-bar height over 200 ms, and setFillAfter keeps it
        // there. slideDown, the reverse move, is handed to the dismiss listener. Example: a 96 px
        // title bar moves the container from 0 to -96.
        int height = titleBar.getHeight();
        searchResultDialog = new SearchResultDialog(this.getActivity(), this.app, 0);
        searchResultDialog.setCanceledOnTouchOutside(true);
        TranslateAnimation slideUp = new TranslateAnimation(0.0F, 0.0F, 0.0F, -height);
        slideUp.setDuration(200L);
        slideUp.setFillAfter(true);
        TranslateAnimation slideDown = new TranslateAnimation(0.0F, 0.0F, -height, 0.0F);
        slideDown.setDuration(200L);
        slideUp.setAnimationListener(new SearchSlideInListener(this));
        slideDown.setAnimationListener(new SearchSlideOutListener(this, height));
        searchResultDialog.setOnDismissListener(new SearchDismissListener(this, height, slideDown));
        searchContainer.startAnimation(slideUp);
    }

    private void registerTransHandler()
    {
        // Only transfer events from these five processor classes reach transProcessorHandler.
        // onDestroy removes the handler from the activity.
        this.transProcessorHandler.addFilter(LbsTransfileProcessor.class, BuddyTransfileProcessor.class, GroupTransFileProcessor.class, ForwardImageProcessor.class, DiscussionTransFileProcessor.class);
        this.getActivity().addHandler(this.transProcessorHandler);
    }

    @Override
    public void refresh()
    {
        super.refresh();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Cleared before anything else, so loading-state updates that arrive while paused are held
        // back until onResume. The search dialog and any slid-open row are closed, and the spinner
        // stops.
        this.isResumed = false;
        if (searchResultDialog != null)
            searchResultDialog.dismiss();
        if (this.recentListView != null)
            this.recentListView.resetSlide();
        stopRotateAnimation();
    }

    @Override
    public void registerObservers()
    {
        initTroopManagers();
        // Only on the account's first run: an extra MSG_UPDATE_STATUS_INFO (10001) after 500 ms,
        // then the first-run flag is cleared so this happens once per account.
        if (SharedPreUtils.getFirstRunApp(this.getActivity(), this.app.getCurrentAccountUin()))
        {
            this.uiHandler.sendEmptyMessageDelayed(10001, 500L);
            SharedPreUtils.setFirstRunApp(this.getActivity(), this.app.getCurrentAccountUin(), false);
        }
        this.app.addObserver(this.friendListObsver);
        this.app.addObserver(this.configObserver);
        this.app.addObserver(this.messageObserver);
        this.app.addObserver(this.initObserver);
        this.app.addObserver(this.cardObserver);
        this.app.addObserver(this.discussionObserver);
        this.app.addObserver(this.accountObserver);
        this.app.addObserver(this.registerProxyObserver);
        this.app.addObserver(this.publicAccountObserver);
        this.app.setHandler(getClass(), this.uiHandler);
        // Sent on every registration, 2 s later, on top of the first-run message.
        this.uiHandler.sendEmptyMessageDelayed(10001, 2000L);
        // Runs last, after every observer is registered; it does its work only when the app is
        // logged in.
        onAccountAvailable();
    }

    /**
     * When logged in, subscribes this frame to the message facade so update() receives changes. It
     * then schedules a list refresh, updates the loading indicator and starts a sync 100 ms later.
     * Synchronized, so two callers cannot interleave the subscription and sync steps.
     */
    public synchronized void onAccountAvailable()
    {
        if (this.app.isLogin())
        {
            QQMessageFacade messageFacade = this.app.getMessageFacade();
            messageFacade.addObserver(this);
            scheduleRefresh();
            QLog.i("reflesh_recentlist", "from_accountAvilable");
            updateLoadingState();
            this.app.onAccountReady();
            this.app.scheduleSync(true, 100L);
        }
    }

    /**
     * Each manager loads from the database only when it reports that it needs to. Any exception is
     * logged and swallowed, so a failed load does not stop registerObservers.
     */
    private void initTroopManagers()
    {
        try
        {
            if (TroopAssistantManager.getInstance().needLoadFromDb(this.app))
                TroopAssistantManager.getInstance().loadFromDb(this.app.getEntityManagerFactory().createEntityManager(), this.app);
            TroopAssistantManager.getInstance().updateTroopInfo(this.app);
            if (TroopRemindSettingManager.getInstance().needLoadFromDb(this.app))
                TroopRemindSettingManager.getInstance().loadFromDb(this.app.getEntityManagerFactory().createEntityManager(), this.app);
        }
        catch (Exception e)
        {
            QLog.w("Conversation", "initTroopManager error");
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        this.isResumed = true;
        // 32 is SOFT_INPUT_ADJUST_RESIZE, so the window resizes when the soft keyboard opens.
        getActivity().getWindow().setSoftInputMode(32);
        
        uiHandler.sendEmptyMessage(1010);

        // A refresh postponed because the list was scrolling runs now as a full
        // MSG_REFRESH_RECENT. Otherwise the adapter only redraws its current data.
        if (this.needRefresh)
        {
            needRefresh = false;
            uiHandler.sendEmptyMessage(1009);
        }
        else if (recentListAdapter != null)
        {
            recentListAdapter.notifyDataSetChanged();
        }
        // A banner message stored on the app while this frame was away is applied once, then
        // cleared.
        if (this.app != null && this.app.pendingBannerMessage != null)
        {
            updateBannerState(this.app.pendingBannerMessage);
            this.app.pendingBannerMessage = null;
        }
        // MSG_UPDATE_BOTTOM_UI is debounced: any pending copy is dropped and one is sent 100 ms
        // later, as onConfigurationChanged also does.
        this.uiHandler.removeMessages(11340005);
        uiHandler.sendEmptyMessageDelayed(11340005, 100L);
        ImageCacheService imgCacheService = ImageCacheService.getInstance();
        if (imgCacheService != null)
            imgCacheService.clearAll();
        refreshTitleBar();
        // Shows the spinner that updateLoadingState held back while the frame was paused.
        startRotateAnimation();
    }

    /**
     * Drops the title bar's drawing cache and forces a relayout and redraw.
     */
    private void refreshTitleBar()
    {
        if (this.titleBar != null)
        {
            this.titleBar.destroyDrawingCache();
            this.titleBar.requestLayout();
            this.titleBar.invalidate();
        }
    }

    @Override
    protected void onDestroy()
    {
        // Undoes the registrations done in registerTransHandler, registerObservers,
        // onAccountAvailable and onInitialize.
        this.getActivity().removeHandler(this.transProcessorHandler);
        this.app.removeObserver(this.friendListObsver);
        this.app.removeObserver(this.configObserver);
        this.app.removeObserver(this.initObserver);
        this.app.removeObserver(this.messageObserver);
        this.app.removeObserver(this.cardObserver);
        this.app.removeObserver(this.discussionObserver);
        this.app.removeObserver(this.publicAccountObserver);
        this.app.removeObserver(this.accountObserver);
        this.app.removeObserver(this.registerProxyObserver);
        QQMessageFacade messageFacade = this.app.getMessageFacade();
        if (messageFacade != null)
            messageFacade.deleteObserver(this);
        this.getActivity().unregisterReceiver(mTimeChangeReceiver);
        this.app.getFileManagerNotifyCenter().deleteObserver(this.fmObserver);
        // Detaches the adapter only when one is set, as in clearAdapter.
        if (getListAdapter() != null)
            recentListView.setAdapter(null);
        TroopAssistantManager.getInstance().clear();
        TroopRemindSettingManager.destroy();
        //唤醒后台刷新线程
        synchronized (this.runLock)
        {
            try
            {
                this.runLock.notify();
            }
            catch (Exception e)
            {
            }
        }
    	super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // 0 is RESULT_CANCELED and -1 is RESULT_OK. Request 1000 cancelled triggers refresh and
        // onLoginCanceled. Request 1300 with a roomId opens a chat of type 3000 for that room,
        // with a string resource as the name when the discussion is unknown or unnamed.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1000 && resultCode == 0)
        {
            refresh();
            this.app.onLoginCanceled();
        }
        if (-1 == resultCode && requestCode == 1300 && data != null)
        {
            String roomId = data.getStringExtra("roomId");
            if (roomId != null)
            {
                DiscussionInfo info = ((FriendManager) this.app.getManager("FRIEND_MANAGER")).findDiscussionInfo(roomId);
                String name = info != null && info.discussionName != null ? info.discussionName : this.getString(2131493357);
                Intent intent = new Intent(this.getActivity(), ChatActivity.class);
                intent.putExtra("uin", roomId);
                intent.putExtra("uintype", 3000);
                intent.putExtra("uinname", name);
                startActivity(intent);
                StatisticAssist.add(this.getActivity(), this.app.getAccount(), "count_conversation_popupbtn_multichat");
            }
        }
    }

    /**
     * 初始化广告布局
     */
    private void initAdView()
    {
        // Despite its name, footerView is added as a header, after tipsView. It is full width and
        // wrap-content high, and its inner view stays hidden until updateBannerState shows it.
        this.footerView = getActivity().getLayoutInflater().inflate(2130903310, null);
        AbsListView.LayoutParams param = new AbsListView.LayoutParams(-1, -2);
        this.footerView.setLayoutParams(param);
        recentListView.addHeaderView(this.footerView);
        this.footerView.findViewById(2131297316).setVisibility(View.GONE);
        this.bannerContainer = ((RelativeLayout)footerView.findViewById(2131297315));
        this.adView = ((ADView)footerView.findViewById(2131297317));
        this.bannerCloseLayout = ((LinearLayout)footerView.findViewById(2131297318));
        SharedPreferences sp = getActivity().getSharedPreferences("QQLite", 0);
        // The close listener gets the "QQLite" preferences, the same file
        // isPushBannerDisplayEnabled reads.
        this.bannerCloseLayout.setOnClickListener(new PushBannerCloseListener(this, sp));
    }

    /**
     * Reads "push_banner_display" from the private "QQLite" preferences, defaulting to true when
     * it was never written.
     */
    private boolean isPushBannerDisplayEnabled()
    {
        return getActivity().getSharedPreferences("QQLite", 0).getBoolean("push_banner_display", true);
    }

    /**
     * Always sends uin, uintype, uinname and entrance=1, plus has_new_message when the
     * conversation has unread messages. Type 1 adds troop_uin when the troop and its code are
     * known. Type 0 adds cSpecialFlag when the friend is found. Type 1008 also reports a click
     * event. Type 3000 and any other type add nothing more.
     */
    public void openChat(String puin, int type, String uinName)
    {
        Intent intent = new Intent(this.getActivity(), ChatActivity.class);
        intent.putExtra("uin", puin);
        QQMessageFacade messageFacade = app.getMessageFacade();
        QQMessageFacade.Message msg = messageFacade.getOrCreateMessage(puin, type);
        if (msg != null && msg.unReadNum > 0)
            intent.putExtra("has_new_message", true);
        if (type == 1)
        {
            FriendManager fm = (FriendManager)this.app.getManager("FRIEND_MANAGER");
            TroopInfo tinfo = fm.findTroopInfo("" + puin);
            if (tinfo != null && tinfo.troopcode != null)
                intent.putExtra("troop_uin", tinfo.troopcode);
        }
        else if (type == 0)
        {
            FriendManager fm = (FriendManager)this.app.getManager("FRIEND_MANAGER");
            Friends friend = fm.findFriend("" + puin);
            if (friend != null)
            {
                int specialcareflag = (int) friend.cSpecialFlag;
                intent.putExtra("cSpecialFlag", specialcareflag);
            }
        } else if (type != 3000)
        {
            if (type == 1008)
            {
                PublicAccountHandler.reportClickPublicAccountEvent(this.app, puin, "Pb_account_lifeservice", "mp_msg_sys_3", "msg_aio");
            }
        }
        intent.putExtra("uintype", type);
        intent.putExtra("uinname", uinName);
        intent.putExtra("entrance", 1);
        startActivity(intent);
    }

    /**
     * Unlike openChat, this sends no unread or entrance extras; the second argument is sent as
     * troop_uin as it stands.
     */
    public final void openTroopChat(String curFriendUin, String curFriendNick, int curType, String title)
    {
        Intent intent = new Intent(this.getActivity(), ChatActivity.class);
        intent.putExtra("uin", curFriendUin);
        intent.putExtra("troop_uin", curFriendNick);
        intent.putExtra("uintype", curType);
        intent.putExtra("uinname", title);
        startActivity(intent);
    }

    /**
     * Returns the adapter set on the list, unwrapped from a HeaderViewListAdapter when it is one.
     * Returns null when the list does not exist yet or has no adapter.
     */
    public ListAdapter getListAdapter()
    {
        ListAdapter la = null;
        if (this.recentListView != null)
        {
            la = this.recentListView.getAdapter();
            if (la instanceof HeaderViewListAdapter)
            {
                HeaderViewListAdapter hla = (HeaderViewListAdapter)la;
                la = hla.getWrappedAdapter();
            }
        }
        return la;
    }

    /**
     * Cached recent data is cleared first, so the scheduled refresh rebuilds from the source
     * rather than the cache.
     */
    public void refreshRecentList()
    {
        this.app.getMessageFacade().clearAllRecentData();
        scheduleRefresh();
    }

    /**
     * Builds the confirm dialog; the confirm button gets DeleteConfirmListener and the cancel
     * button gets DeleteCancelListener.
     */
    public QQCustomDialog createDeleteDialog()
    {
        return DialogUtil.createCustomDialog(this.getActivity(), 230, this.getString(2131493129), this.getString(2131493131), 2131493130, 2131493042, new DeleteConfirmListener(this), new DeleteCancelListener(this));
    }

    /**
     * Removes selectedUser from the recent list, reports it read, marks it read and drops any
     * need-handle entry. The user is taken from the selectedUser field, which must be set before
     * the dialog is confirmed.
     */
    public void onDeleteConfirmed()
    {
        if (this.selectedUser != null)
        {
            FriendManager fm = (FriendManager)this.app.getManager("FRIEND_MANAGER");
            fm.deleteRecentUser(this.selectedUser);
            // sendReadReport sends only while the conversation still shows unread messages, so it
            // runs before markAsRead.
            sendReadReport(this.selectedUser.uin, this.selectedUser.type);
            QQMessageFacade messageFacade = this.app.getMessageFacade();
            messageFacade.markAsRead(selectedUser.uin, selectedUser.type);
            if (ConversationNeedHandleManager.getInstance().isNeedHandle(this.selectedUser.uin, this.selectedUser.type))
            {
                ConversationNeedHandleManager.getInstance().removeUser(this.app, this.selectedUser.uin, this.selectedUser.type);
            }
            // For type 5000 the troop assistant is cleared. If any troop remains, the first row's
            // troop message time becomes the assistant's last-message time. The cursor is closed
            // whether or not it had rows.
            if (selectedUser.type == 5000)
            {
                TroopAssistantManager.getInstance().clearTroopAssistant(this.app, true);
                Cursor c = TroopAssistantManager.getInstance().queryTroopList(this.app);
                if ((c != null) && (c.getCount() > 0))
                {
                    c.moveToFirst();
                    String uin = c.getString(c.getColumnIndex("troopUin"));
                    QQMessageFacade.Message msg = this.app.getMessageFacade().getOrCreateMessage(uin, 1);
                    if (msg != null)
                    {
                        TroopAssistantManager.getInstance().setLastMsgTime(this.app, msg.time);
                        scheduleRefresh();
                    }
                }
                if (c != null)
                    c.close();
            }
        }
        // Runs even when selectedUser is null. The 300 ms debounce in scheduleRefresh merges it
        // with the call made inside the type-5000 branch.
        scheduleRefresh();
    }

    /**
     * Sends a read confirmation only when the conversation has unread messages. Types 1 and 3000
     * send the message's shmsgseq. Type 0 sends its time as the sequence, inside a one-item list.
     * Other types send nothing. Long.valueOf throws NumberFormatException if the uin is not
     * numeric.
     */
    public void sendReadReport(String curFriendUin, int curType)
    {
        QQMessageFacade messageFacade = this.app.getMessageFacade();
        QQMessageFacade.Message msg = messageFacade.getOrCreateMessage(curFriendUin, curType);
        ArrayList<UinPairReadInfo> readInfos;
        long shmsgseq;
        if ((msg != null) && (msg.unReadNum > 0))
        {
            if (curType == 1)
            {
                shmsgseq = this.app.getMessageFacade().getOrCreateMessage(curFriendUin, 1).shmsgseq;
                QLog.d("sendGroupMsgReadConfirm", "curFriendUin is " + curFriendUin + ", shmsgseq  is " + shmsgseq);
                this.app.getMsgHandler().sendGroupMsgReadConfirm(Long.valueOf(curFriendUin).longValue(), shmsgseq);
            }
            if (curType == 3000)
            {
                shmsgseq = this.app.getMessageFacade().getOrCreateMessage(curFriendUin, 3000).shmsgseq;
                QLog.d("sendDisMsgReadConfirm", "curFriendUin is " + curFriendUin + ", shmsgseq  is " + shmsgseq);
                this.app.getMsgHandler().sendDisMsgReadConfirm(Long.valueOf(curFriendUin).longValue(), shmsgseq);
            }
            if (curType == 0)
            {
                shmsgseq = this.app.getMessageFacade().getOrCreateMessage(curFriendUin, 0).time;
                QLog.d("sendMsgReadedReport", "curFriendUin is " + curFriendUin + ", shmsgseq  is " + shmsgseq);
                readInfos = new ArrayList<UinPairReadInfo>();
                readInfos.add(new UinPairReadInfo(Long.valueOf(curFriendUin).longValue(), shmsgseq));
                this.app.getMsgHandler().sendMsgReadedReport(readInfos);
            }
        }
    }

    /**
     * Background loop. Each pass refreshes troop data and the date format off the UI thread, posts
     * the list refresh to the UI thread, then waits on runLock. onDestroy notifies runLock so the
     * thread leaves its wait and checks isFinishing(). It checks isFinishing() again under the lock
     * before waiting, so a notify sent while it is between passes is not lost.
     */
    @Override
    public void run()
    {
        while (true)
        {
            if (this.getActivity().isFinishing())
                return;
            TroopAssistantManager.getInstance().refreshTroops(this.app);
            refreshDateFormat();
            // The list rebuild is posted to the UI thread, while troop and date-format work stays
            // on this thread.
            runOnUiThread( new RefreshRunnable2( this ) );
            if (getActivity().isFinishing())
                return;
            synchronized (this.runLock)
            {
                try
                {
                    if (getActivity().isFinishing())
                        return;
                    this.runLock.wait();
                }
                catch (InterruptedException e)
                {
                    // An interrupt is only logged; the loop goes on and checks isFinishing() again
                    // before its next pass.
                    e.printStackTrace();
                }
            }
        }
    }

    public void scheduleRefresh()
    {
        //列表静止时才刷新，否则等恢复时再刷新
        if ((this.recentListView != null) && (this.recentListView.getScrollState() == 0))
        {
            // The refresh is debounced: a pending message is removed and a new one is sent 300 ms
            // later. Example: three calls within 100 ms lead to one refresh.
            refreshHandler.removeMessages(1);
            refreshHandler.sendEmptyMessageDelayed(1, 300L);
        }
        else
        {
            this.needRefresh = true;
        }
    }

    /**
     * The adapter's time format is refreshed, then refreshed again after the system "date_format"
     * setting is applied when that setting exists. Called from the background loop, and does
     * nothing while recentListAdapter is null.
     */
    private void refreshDateFormat()
    {
        if (this.recentListAdapter != null)
        {
            recentListAdapter.refreshTimeFormat();
            String format = Settings.System.getString(this.getActivity().getContentResolver(), "date_format");
            if (format != null)
            {
                recentListAdapter.setDateFormat(format);
                recentListAdapter.refreshTimeFormat();
            }
        }
    }

    private boolean isPortrait()
    {
        // 1 is Configuration.ORIENTATION_PORTRAIT.
        return getResources().getConfiguration().orientation == 1;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        // 2 is ORIENTATION_LANDSCAPE: a banner already shown is hidden in landscape and shown
        // again otherwise. An open bubble popup is dismissed, and the bottom UI update is
        // debounced to 100 ms.
        super.onConfigurationChanged(newConfig);
        this.uiHandler.removeMessages(11340005);
        this.uiHandler.sendEmptyMessageDelayed(11340005, 100L);
        if (this.bPushBannerShow)
        {
            if (newConfig.orientation == 2)
                this.uiHandler.sendEmptyMessage(11340006);
            else
                this.uiHandler.sendEmptyMessage(11340007);
        }
        if (this.bubblePopupWindow != null && this.bubblePopupWindow.isShowing())
            this.bubblePopupWindow.dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater)
    {
    	return inflater.inflate(2130903128, null);
    }

    /**
     * Builds the unread count for the title. Example: 0 unread gives "", 7 gives "(7)", 150 gives
     * "(99+)". No message facade gives "".
     */
    private String getUnreadTitleSuffix()
    {
        QQMessageFacade messageFacade = this.app.getMessageFacade();
        if (messageFacade == null)
        {
            return "";
        }
        else
        {
            int unReadCount = messageFacade.getUnreadNotTaMessages();
            if (unReadCount == 0)
                return "";
            if (unReadCount > 99)
                return "(99+)";
            else
            {
                return "(" + unReadCount + ")";
            }
        }
    }

    @Override
    protected String getTitle()
    {
        return this.getString(2131493145) + getUnreadTitleSuffix();
    }

    @Override
    protected void onAccountChanged()
    {
        // Reloads the per-account managers and points the adapter at the app again. A running pull
        // refresh is cancelled, and the banners are stopped and cleared. bPushBannerShow is reset
        // so the next banner update starts display again.
        super.onAccountChanged();
        TroopAssistantManager.getInstance().init(this.app);
        ConversationNeedHandleManager.getInstance().loadUsers(this.app);
        if (recentListAdapter != null)
            recentListAdapter.setAppInterface(this.app);
        if (this.isRefreshingRecent && recentListView != null)
        {
            isRefreshingRecent = false;
            recentListView.resetOverScrollHeader();
        }
        this.adView.stopScroll();
        adView.clearBanners();
        this.bannerContainer.setPadding(0, -1, 0, 0);
        this.bPushBannerShow = false;
    }

    /**
     * networkUnavailable is already true when this runs. That lets updateLoadingState show the
     * offline display, and an active pull refresh ends with MSG_REFLESH_LIST_ERROR (1016) 800 ms
     * later.
     */
    private void onNetworkUnavailable()
    {
        hideLoadingState();
        delayTimeout(800L);
        updateLoadingState();
    }

    /**
     * Hides the loading view unless the loading manager still reports that loading is in progress.
     */
    private void onNetworkAvailable()
    {
        if ((!ConversationLoadingStateManager.getInstance().isLoading()) && (this.loadingView != null))
            this.loadingView.setVisibility(View.GONE);
    }

    /**
     * Moves the loading manager to state 3, but only while it reports loading; that lets
     * updateLoadingState hide the indicator.
     */
    private void hideLoadingState()
    {
        if (ConversationLoadingStateManager.getInstance().isLoading())
            ConversationLoadingStateManager.getInstance().setState(3);
    }

    /**
     * Only while a pull refresh is running: replaces any pending MSG_REFLESH_LIST_ERROR (1016)
     * with one sent after the given delay.
     */
    private void delayTimeout(long delay)
    {
        if (this.isRefreshingRecent)
        {
            this.uiHandler.removeMessages(1016);
            this.uiHandler.sendEmptyMessageDelayed(1016, delay);
        }
    }

    /**
     * Stops the spinner only while loadingShown is true and the loading view is visible.
     */
    private void stopRotateAnimation()
    {
        if (this.loadingShown)
        {
            View loadingView = this.findViewById(2131296768);
            if (loadingView != null && loadingView.getVisibility() == View.VISIBLE)
            {
                RotateableView rotateableView = (RotateableView)this.refreshView;
                rotateableView.stopRotate();
            }
        }
    }

    /**
     * Counterpart of the paused branch of updateLoadingState: if loading was marked as due, it
     * makes the loading view visible and starts the rotation.
     */
    private void startRotateAnimation()
    {
        if ((!this.loadingShown) || (this.findViewById(2131296770) == null))
            return;
        View loadingView = this.findViewById(2131296768);
        if (loadingView != null)
        {
            loadingView.setVisibility(View.VISIBLE);
        }
        this.refreshView.setBackgroundResource(2130837838);
        RotateableView rotateableView = (RotateableView)this.refreshView;
        rotateableView.startRotate();
    }

    /**
     * Offline, it shows the loading view with a different text and background and stops the
     * rotation. Online and loading, the indicator is set up once; if the frame is paused,
     * loadingShown is set so onResume shows it later. Online and not loading, a visible indicator
     * is hidden and loadingShown cleared. Every setup schedules a 180 s timeout.
     */
    public void updateLoadingState()
    {
        if (!this.networkUnavailable)
        {
            if (ConversationLoadingStateManager.getInstance().isLoading())
            {
                if (!this.loadingShown)
                {
                    ((TextView) this.loadingTextView).setText(2131493876);
                    this.refreshView.setBackgroundResource(2130837838);
                    if (!this.isResumed)
                    {
                        this.loadingShown = true;
                        scheduleLoadingTimeout();
                    }
                    else
                    {
                        if (this.loadingView != null)
                            this.loadingView.setVisibility(View.VISIBLE);
                        RotateableView rotateableView = (RotateableView)this.refreshView;
                        rotateableView.startRotate();
                        scheduleLoadingTimeout();
                    }
                }
            }
            else if ((this.loadingView != null) && (this.loadingView.getVisibility() == View.VISIBLE))
            {
                this.loadingView.setVisibility(View.GONE);
                this.loadingShown = false;
            }
        }
        else
        {
            this.loadingView.setVisibility(View.VISIBLE);
            ((TextView) this.loadingTextView).setText(2131493877);
            this.refreshView.setBackgroundResource(2130837842);
            RotateableView rotateableView = (RotateableView)this.refreshView;
            rotateableView.stopRotate();
        }
    }

    /**
     * Posts LoadingTimeoutRunnable to run 180000 ms (three minutes) later on refreshView.
     */
    private void scheduleLoadingTimeout()
    {
        if (this.refreshView != null)
            this.refreshView.postDelayed(new LoadingTimeoutRunnable(this), 180000L);
    }

    /**
     * Stores the count under "reflesh_recentlist_count_" plus the uin in the private "QQLite"
     * preferences; commit() writes it synchronously.
     */
    public static void setRefleshRecentListCount(Context context, String uin, int count)
    {
        SharedPreferences acache = context.getSharedPreferences("QQLite", 0);
        SharedPreferences.Editor editor = acache.edit();
        editor.putInt("reflesh_recentlist_count_" + uin, count);
        editor.commit();
    }

    /**
     * Returns 0 for an account that has no stored count.
     */
    public static int getRefleshRecentListCount(Context context, String uin)
    {
        SharedPreferences acache = context.getSharedPreferences("QQLite", 0);
        int cout = acache.getInt("reflesh_recentlist_count_" + uin, 0);
        return cout;
    }

    /**
     * Needs an account. It sets isRefreshingRecent and updates the loading indicator. Offline, it
     * only schedules the error message after 800 ms. Online, it asks the refresher to refresh,
     * schedules the error message after 60 s, and increments the per-account count, for example
     * from 4 to 5.
     */
    public void requestRecentRefresh()
    {
        if (this.app.getAccount() != null)
        {
            this.isRefreshingRecent = true;
            this.hideLoadingState();
            this.updateLoadingState();
            if (networkUnavailable)
            {
                this.delayTimeout(800);
            }
            else{
                this.app.recentListRefresher.refresh(2);
                this.delayTimeout(60000L);
                int count = getRefleshRecentListCount(BaseApplication.getContext(), this.app.getAccount());
                setRefleshRecentListCount(BaseApplication.getContext(), this.app.getAccount(), count + 1);
            }
        }
    }

    /**
     * If a refresh is running, the header keeps spinning after release; otherwise it resets at
     * once.
     */
    @Override
    public void onOverScrollRelease(int orientation, View view, ListView listView)
    {
        if (this.isRefreshingRecent)
            this.pullRefreshHeader.keepRefreshing();
        else
            this.pullRefreshHeader.reset(0L);
    }

    /**
     * A refresh starts only if none is running. The method always returns true.
     */
    @Override
    public boolean onOverScrollStart(int orientation, View view, ListView listView)
    {
        if (!this.isRefreshingRecent)
        {
            this.pullRefreshHeader.startRefresh(0L);
            requestRecentRefresh();
        }
        return true;
    }

    /**
     * The header tracks the pull only when no refresh is running.
     */
    @Override
    public void onOverScrollMove(int orientation, View view, ListView listView)
    {
        if (!this.isRefreshingRecent)
            this.pullRefreshHeader.updatePull(0L);
    }

    /**
     * Nothing to do when the over-scroll ends.
     */
    @Override
    public void onOverScrollEnd(int orientation, View view, ListView listView)
    {
        return;
    }

    /**
     * Turns off the list's search-view flag and pulls the refresh header back if a refresh was
     * running.
     */
    @Override
    protected void onLogout(Constants.LogoutReason reason)
    {
        super.onLogout(reason);
        if (this.recentListView != null)
        {
            this.recentListView.setIsLoadSearchViewAdd(false);
            if (this.isRefreshingRecent)
            {
                this.isRefreshingRecent = false;
                this.recentListView.springBackOverScrollHeaderView();
            }
        }
    }

    /**
     * With a null obj, or an obj whose text equals a string resource, the flag comes from
     * NetworkUtil.isNetSupport. Any other obj marks the network available. The loading indicator
     * and then the banner are updated, and a null message makes state 4 add no banner.
     */
    public void onNetworkStateChanged(Message msg)
    {
        if (msg.obj == null)
        {
            if (NetworkUtil.isNetSupport(BaseApplication.getContext()))
                this.networkUnavailable = false;
            else
                this.networkUnavailable = true;
        }
        else if (msg.obj.toString().equals(getString(2131493039)))
        {
            if (NetworkUtil.isNetSupport(BaseApplication.getContext()))
                this.networkUnavailable = false;
            else
                this.networkUnavailable = true;
        }
        else
        {
            this.networkUnavailable = false;
        }
        if (this.networkUnavailable)
            onNetworkUnavailable();
        else
            onNetworkAvailable();
        updateBannerState(null);
    }

    /**
     * Shows backToTopView as a footer once the first item's top plus 60dp passes the list bottom
     * minus 60dp, and removes it once that point rises above the list bottom. Example at density 2
     * with a list from 0 to 800 px: it shows when the first item's top is below 560 and hides when
     * the top is below 680. An empty list also removes it.
     */
    public void updateBackToTop()
    {
        if (this.recentListView != null)
        {
        	if (this.backToTopShown)
            {
                if (this.recentListView.getChildCount() == 0)
                {
                    if (this.recentListView.getFooterViewsCount() > 0)
                    {
                        this.backToTopView.setVisibility(View.GONE);
                        this.recentListView.removeFooterView(this.backToTopView);
                        this.backToTopShown = false;
                    }
                } else if (this.recentListView.getChildCount() > this.recentListView.getHeaderViewsCount())
                {
                    View firstChild = this.recentListView.getChildAt(this.recentListView.getHeaderViewsCount());
                    if (firstChild != null)
                    {
                        int[] location = new int[2];
                        firstChild.getLocationOnScreen(location);
                        int yPos = (int)(location[1] + this.getResources().getDisplayMetrics().density * 60.0F);
                        this.recentListView.getLocationOnScreen(location);
                        if (yPos < location[1] + this.recentListView.getHeight())
                        {
                            this.backToTopView.setVisibility(View.GONE);
                            this.recentListView.removeFooterView(this.backToTopView);
                            this.backToTopShown = false;
                        }
                    }
                }
            }
            else if (this.recentListView.getChildCount() > this.recentListView.getHeaderViewsCount())
            {
                View firstChild = this.recentListView.getChildAt(this.recentListView.getHeaderViewsCount());
                if (firstChild != null)
                {
                    int[] location = new int[2];
                    firstChild.getLocationOnScreen(location);
                    int yPos = (int)(location[1] + this.getResources().getDisplayMetrics().density * 60.0F);
                    this.recentListView.getLocationOnScreen(location);
                    if (yPos > location[1] + this.recentListView.getHeight() - this.getResources().getDisplayMetrics().density * 60.0F)
                    {
                        this.backToTopView.setVisibility(View.VISIBLE);
                        this.recentListView.addFooterView(this.backToTopView);
                        if (this.recentListAdapter != null)
                        {
                            // After the footer is added, the adapter is set again on the list.
                            this.recentListView.setAdapter(this.recentListAdapter);
                        }
                        this.backToTopShown = true;
                    }
                }
            }
        }
    }

    /**
     * Called through the message facade that onAccountAvailable subscribes to. A MessageRecord
     * sends MSG_UPDATE_ITEM (1003) at once, unless it was sent locally with msgtype -2002. A
     * RecentUser replaces any pending 1003 with one sent 200 ms later, so a burst collapses into
     * one update.
     */
    @Override
    public void update(Observable observable, Object data)
    {
        if (data instanceof MessageRecord)
        {
            MessageRecord mr = (MessageRecord)data;
            if ((!mr.isSendFromLocal()) || (mr.msgtype != -2002))
            	this.uiHandler.sendEmptyMessage(1003);
        }
        else if ((data instanceof RecentUser))
        {
            if (uiHandler.hasMessages(1003))
                uiHandler.removeMessages(1003);
            this.uiHandler.sendEmptyMessageDelayed(1003, 200L);
        }
    }

    /**
     * Detaches the adapter only if one is set; getListAdapter also returns null when the list does
     * not exist.
     */
    public final void clearAdapter()
    {
        if (this.getListAdapter() != null)
        {
            this.recentListView.setAdapter(null);
        }
    }

    /**
     * Redraws in place the visible row for uin and type. Tag -2 holds the row's RecentUser and tag
     * -3 its adapter position. The scan starts at the second child and skips children (headers)
     * with no tag -2.
     */
    public final void refreshRecentItem(String uin, int type)
    {
        if (this.recentListView == null || uin == null || this.recentListAdapter == null)
            return;
        int count = this.recentListView.getChildCount();
        for(int i = 1; i < count; ++i)
        {
            View item = this.recentListView.getChildAt(i);
            Object itemTag = null;
            if (item != null)
            {
                itemTag = item.getTag(-2);
            }
            if (itemTag == null)
                continue;
            RecentUser ru = (RecentUser) itemTag;
            if (uin.equals(ru.uin) && type == ru.type)
            {
                int pos = (int) ((Integer) item.getTag(-3));
                this.recentListAdapter.getRecentItemView(pos, item, this.recentListView, ru);
                return;
            }
        }
    }

    /**
     * Scans the visible rows like refreshRecentItem, but only replaces the title text in the
     * holder stored under tag -1. No matching visible row, a null uin, or a missing list or
     * adapter leaves everything unchanged.
     */
    private void updateItemMessage(String uin, int type, String msg)
    {
        if (this.recentListView == null || uin == null || this.recentListAdapter == null)
            return;
        int count = this.recentListView.getChildCount();
        for(int i = 1; i < count; ++i)
        {
            View item = this.recentListView.getChildAt(i);
            Object itemTag = null;
            if (item != null)
            {
                itemTag = item.getTag(-2);
            }
            if (itemTag == null)
                continue;
            RecentUser ru = (RecentUser) itemTag;
            if (uin.equals(ru.uin) && type == ru.type)
            {
                RecentListAdapter.RecentListHolder item_holder = (RecentListAdapter.RecentListHolder) item.getTag(-1);
                item_holder.titleView.setText(msg);
                return;
            }
        }
    }

}
