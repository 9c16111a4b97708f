/*
 * Runs the app's main screen: three tabs (conversation, contacts, settings) in a ViewPager, with a
 * title bar, a pop menu and exit dialogs. onCreate picks one of two paths. The splash path sets
 * showingSplash, and every lifecycle callback then goes to the frame methods (startFrame,
 * pauseFrame and so on) until continueAfterSplash waits for the runtime and builds the UI through
 * initViews. The normal path calls super and initViews at once. While the UI is live, observers
 * registered on the app runtime, the unread count and the upgrade detail drive the tab badges,
 * looked up in tabViews by tag plus suffix. onDestroy unregisters everything and, when finishing,
 * releases the download services and either broadcasts an exit or keeps the runtime running.
 */
package com.tencent.mobileqq.activity;

import android.app.ActivityManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.biz.qrcode.activity.ScannerActivity;
import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.common.config.AppSetting;
import com.tencent.mobileqq.activity.fling.ScreenCapture;
import com.tencent.mobileqq.activity.recent.cur.DragRelativeLayout;
import com.tencent.mobileqq.activity.recent.cur.DragTextView;
import com.tencent.qqlite.activity.selectmember.SelectMemberActivity;
import com.tencent.qqlite.app.ConfigHandler;
import com.tencent.qqlite.app.ConfigObserver;
import com.tencent.qqlite.app.Frame;
import com.tencent.qqlite.app.FrameActivity;
import com.tencent.qqlite.app.FrameActivity$TabInfo;
import com.tencent.qqlite.app.IphoneTitleBarActivity;
import com.tencent.qqlite.app.MessageObserver;
import com.tencent.qqlite.app.MsgTabUnreadListener;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.app.QQInitObserver;
import com.tencent.qqlite.app.QQMessageFacade;
import com.tencent.mobileqq.app.SecSigObserver;
import com.tencent.mobileqq.app.upgrade.UpgradeController;
import com.tencent.mobileqq.app.upgrade.UpgradeDetailWrapper;
import com.tencent.qqlite.config.ResourcePluginListener;
import com.tencent.mobileqq.filemanager.core.UniformDownloadMgr;
import com.tencent.qqlite.log.ReportLog;
import com.tencent.mobileqq.managers.LoadingStateManager;
import com.tencent.qqlite.managers.TroopAssistantManager;
import com.tencent.mobileqq.observer.SdCardChangeListener;
import com.tencent.qqlite.phonecontact.ContactBindObserver;
import com.tencent.mobileqq.statistics.MainAcitivityReportHelper;
import com.tencent.mobileqq.statistics.ReportController;
import com.tencent.mobileqq.theme.ThemeUtil;
import com.tencent.mobileqq.util.SystemUtil;
import com.tencent.mobileqq.utils.DialogUtil;
import com.tencent.mobileqq.utils.QQCustomDialog;
import com.tencent.mobileqq.utils.SharedPreferencesHandler;
import com.tencent.mobileqq.utils.StartupTracker;
import com.tencent.mobileqq.widget.PopMenu;
import com.tencent.mobileqq.widget.QQTabWidget;
import com.tencent.mobileqq.widget.QQTabWidget.onTabWidgetTouchMoveListener;
import com.tencent.open.downloadnew.DownloadManager;
import com.tencent.open.downloadnew.common.AppNotificationManager;
import com.tencent.qphone.base.util.BaseApplication;
import com.tencent.qphone.base.util.QLog;
import com.tencent.qqlite.R;
import com.tencent.qqlite.activity.SplashActivity;
import com.tencent.theme.SkinEngine;
import com.tencent.tmassistantsdk.downloadclient.TMAssistantDownloadSDKManager;
import com.tencent.util.SettingCloneUtil;
import com.tencent.widget.ActionSheet;
import com.tencent.mobileqq.activity.conversation.QQUnderlinePageIndicator;

import java.util.HashMap;
import java.util.List;

import mqq.app.Constants;
import mqq.manager.ServerConfigManager;

import unnamed.MainResourceListener;
import unnamed.MainConfigObserver;
import unnamed.PostFocusRunnable;
import unnamed.DelayedMainInitRunnable;
import unnamed.PushStartRunnable;
import unnamed.DelayedResumeRunnable;
import unnamed.TabClickListener;
import unnamed.PopMenuItemListener;
import unnamed.ExitDialogDismissListener;
import unnamed.ExitConfirmClickListener;
import unnamed.ExitCancelClickListener;
import unnamed.MainHandler;
import unnamed.ReceiveMsgCheckListener;
import unnamed.DialogNegativeListener;
import unnamed.DialogPositiveListener;
import unnamed.TabWidgetTouchListener;
import unnamed.SearchClickListener;
import unnamed.MoreClickListener;
import unnamed.PendingRunnable;
import unnamed.InitObserverImpl;
import unnamed.SecSigObserverImpl;
import unnamed.MainUiHandler;
import unnamed.UnreadListenerImpl;
import unnamed.MessageObserverImpl;
import unnamed.ContactBindObserverImpl;
import unnamed.TabPagerAdapter;
import com.tencent.qqlite.activity.SplashActivityCore;
import com.tencent.qqlite.activity.Conversation;
import com.tencent.qqlite.activity.QQSetting;
import com.tencent.qqlite.activity.Contacts;
import com.tencent.qqlite.activity.LoginActivity;
import com.tencent.qqlite.activity.NotificationActivity;
import com.tencent.qqlite.activity.ProfileActivity;

/**
 * Most lifecycle overrides branch on showingSplash. The splash branch delegates to frame helpers
 * and skips the FrameActivity super call; the other branch runs the normal super call plus this
 * screen's own work.
 */
public class MainActivity extends FrameActivity {
    /**
     * Static, so shared by every instance. onCreate sets it true and onWindowFocusChanged clears
     * it after the first focus on the main UI, so first-focus work runs once per creation.
     */
    static boolean mIsFirst;
    /**
     * Set by needClearTask(); the next onCreate then takes the splash path and resets it to false,
     * so one request forces exactly one such start.
     */
    private static boolean sClearTask;
    private static final boolean TALK_BACK = true;
    public static boolean GARY_VERSION;
    public static boolean INDEX_PROBLEM_PHONE = false;
    /**
     * Written in onDestroy when the activity is finishing: true unless keepAliveOnExit was set.
     * initViews resets it to false.
     */
    public static boolean sExitByClearTask = false;
    public static boolean isLoging = false;
    public static String TAG = "MainActivity";
    public static final String LEBA_FEEDBACK = "http://app.example/feedback/index.html?";
    /**
     * Stamped in initViews and read by the next main-path onResume to log render time. onResume
     * then zeroes it, so only the first resume after a build is measured.
     */
    private long createTimeMillis = 0;
    private QQUnderlinePageIndicator pageIndicator;
    public ViewPager viewPager;
    private ImageView searchIcon, moreIcon;
    /**
     * These three request codes evaluate to 10, 11 and 12.
     */
    final int firstRequestCode = 10001 - 9991;
    final int secondRequestCode = 10002 - 9991;
    final int thirdRequestCode = 10003 - 9991;
    public RelativeLayout titleBar;
    private RelativeLayout searchMoreBar;
    /**
     * Built by createTabInfos in initTabs and indexed by pager position; getCurrentTabTag reads
     * the entry at the current item.
     */
    public List tabInfos;
    /**
     * Keys are a tab tag alone (the tab's root view) or the tag plus TAB_TAIL_ICON, TAB_TAIL_NUM
     * or TAB_TAIL_NEW. For example "消息" + "_num" gives the unread-count text view of the first
     * tab.
     */
    public HashMap tabViews;
    /**
     * True while the main screen is in front. onPause and onUserLeaveHint clear it, onResume sets
     * it again only for a logged-in runtime, and isInForeground returns it.
     */
    boolean resumed = true;
    public QQCustomDialog customDialog = null;
    /**
     * Read only when a finishing activity is destroyed: true makes onDestroy keep the runtime
     * running instead of broadcasting the exit action.
     */
    public boolean keepAliveOnExit = false;

    private ResourcePluginListener resourcePluginListener = new MainResourceListener(this);

    /**
     * True from a splash-path onCreate until initViews resets it; decides which branch every
     * lifecycle override takes.
     */
    private boolean showingSplash = false;

    /**
     * While the splash shows, onNewIntent ignores new intents unless this is true, and clears it
     * before calling continueAfterSplash.
     */
    public boolean mainStarted = false;
    private TabPagerAdapter tabPagerAdapter;
    private Dialog popMenu;
    /**
     * Set when the instance is constructed; the develop-level logs in onPostCreate, onPause,
     * onResume and onWindowFocusChanged print time elapsed since then.
     */
    private long appStartTime = System.currentTimeMillis();
    /**
     * Holds the onCreate timestamp when the splash path is taken; stays -1 on the normal path.
     */
    private long noRuntimeStartTime = -1;
    private MsgTabUnreadListener unreadListener = new UnreadListenerImpl(this);
    private MessageObserver messageObserver = new MessageObserverImpl(this);
    private ContactBindObserver contactBindObserver = new ContactBindObserverImpl(this);
    private ConfigObserver configObserver = new MainConfigObserver(this);
    private QQTabWidget.onTabWidgetTouchMoveListener tabTouchListener = new TabWidgetTouchListener(this);
    /**
     * Set by a splash-path onStart and cleared by onStop. continueAfterSplash runs runDelayedStart
     * only if it is still set, so a start that was already followed by a stop is not replayed.
     */
    private boolean startDelayed = false;
    /**
     * Created lazily on the first continueAfterSplash that carries the initFromSplash extra.
     */
    private SplashActivityCore splashCore = null;
    /**
     * Set when the splash flow hands off to the login screen or the low-memory dialog. The next
     * onStop finishes the activity, and onWindowFocusChanged skips the splash focus runnable while
     * it is set.
     */
    private boolean finishPending = false;
    /**
     * Account of the runtime the UI was last built or switched for; onAccountChanged compares
     * against it to detect a switch to a different account.
     */
    private String lastAccount;
    /**
     * Set from the start_from_notification extra in onCreate or onNewIntent; the next main-path
     * onResume consumes it and clears it.
     */
    boolean startedFromNotification = false; //是否从正常的通知栏起来的
    /**
     * Built from the class name in the notifcation_taget extra together with all the original
     * extras; stays null when that name is missing or unknown.
     */
    Intent notificationIntent = null;
    private static final String SEC_SIG_TAG = "sec_sig_tag";

    private MainAcitivityReportHelper reportHelper;
    public ActionSheet actionSheet;
    /**
     * 7 * 24 * 60 * 60 * 1000 = 604,800,000 ms, i.e. seven days.
     */
    private final static long EXPIRED_TIME = 7 * 24 * 60 * 60 * 1000L;

    /**
     * Found in initViews and shared with the first tab's unread DragTextView and with the page
     * indicator, which both take it as their drag container.
     */
    public DragRelativeLayout dragLayout;
    /* 启动带 requestCode 的 Activity 后置为 true，用于在 onSaveInstanceState 中记录 */
    boolean pauseForResult = false;

    static {
        sClearTask = false;
        GARY_VERSION = false;
    }

    public MainActivity() {
    }

    @Override
    protected void onAccountChanged() {
        // The base class runs first. On the splash path nothing is registered, since no main UI
        // exists yet for the new runtime to feed.
        super.onAccountChanged();
        if (!showingSplash) {
            // Re-reads the runtime because the account change may have replaced it; each observer
            // is then added to the current instance.
            appRuntime = (QQAppInterface) getAppRuntime();

            if (appRuntime != null) {
                appRuntime.addObserver(configObserver);
                appRuntime.addLebaListener(resourcePluginListener);
                appRuntime.addObserver(messageObserver);
                appRuntime.addObserver(secSigObserver);
                appRuntime.addObserver(initObserver);
                appRuntime.setMsgTabUnreadListener(unreadListener);
                if (QLog.isColorLevel()) {
                    QLog.d("MainActivity", 2, "onAccountChange.check.new....");
                }
                refreshUpgradeIcon();
                if (reportHelper != null) {
                    // The helper is told which account was left and which one was entered, in that
                    // order.
                    reportHelper.onAccountSwitchFrom(lastAccount);
                    reportHelper.onAccountSwitchTo(appRuntime.getAccount());
                }
                // 如果异账号登录，清除通知栏
                if (!TextUtils.equals(lastAccount, appRuntime.getAccount())) {
                    // TextUtils.equals treats a null lastAccount as different from any account, so
                    // the first switch also clears the three notifications. Failures are swallowed
                    // so they cannot stop the switch.
                    try {
                        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                        nm.cancel(120);
                        nm.cancel(121);
                        nm.cancel(122);
                    } catch (Exception e) {
                    }
                }
                // Updated only after the comparison, so the next switch compares against this
                // account.
                lastAccount = appRuntime.getAccount();
                // With the detail cleared, the following refreshUpgradeIcon always hides the
                // settings-tab icon, because that method shows it only for a non-null detail.
                upgradeDetail = null;
                refreshUpgradeIcon();
            }
        }
    }


    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        if (QLog.isDevelopLevel()) {
            QLog.d(TAG, 4, "MainActivity onPostCreate"
                    + (System.currentTimeMillis() - appStartTime));
        }
        // On the splash path FrameActivity's own post-create is skipped and postCreateFrame runs
        // instead; otherwise the pager is forced onto the first page if it reports no current
        // item.
        if (showingSplash) {
            postCreateFrame(savedInstanceState);
        } else {
            super.onPostCreate(savedInstanceState);
            if (viewPager.getCurrentItem() == -1) {
                viewPager.setCurrentItem(0);
            }
        }
    }

    /**
     * Builds the main UI and wires it to appRuntime, so appRuntime must be set first; both the
     * normal onCreate path and continueAfterSplash call it. Clearing showingSplash here is what
     * moves every later lifecycle callback onto the main branch.
     */
    private void initViews() {
        MainActivity.sExitByClearTask = false;
        appRuntime.isClearTaskBySystem = false;
        showingSplash = false;
        QLog.d(SEC_SIG_TAG, 2, "onCreate");

        createTimeMillis = System.currentTimeMillis();

        // The fullscreen flag is cleared before the layout is set, so the main screen shows with
        // the status bar.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.main_new);

        // Dropping the window background leaves only the layout's own backgrounds to draw.
        getWindow().setBackgroundDrawable(null);

        this.dragLayout = (DragRelativeLayout) findViewById(R.id.drag_relative_layout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        if (appRuntime != null) {
            QLog.d(SEC_SIG_TAG, 2, "onCreate app is not null");
            // Records the account that the UI is built for; onAccountChanged later compares
            // against it.
            lastAccount = appRuntime.getAccount();
            initTitleBar();
            // initTabs must run before the adapter and the indicator, because initPageIndicator
            // reads tabInfos and tabViews, which initTabs fills.
            initTabs();
            tabPagerAdapter = new TabPagerAdapter(MainActivity.this, null);
            viewPager.setAdapter(tabPagerAdapter);
            viewPager.setCurrentItem(0);
            ((FrameActivity$TabInfo) tabInfos.get(ConversationTab)).tabView.setSelected(true); // 设置第一个选中
            initPageIndicator();
            // The indicator listens to page changes so its underline follows swipes; it can only
            // be set after initPageIndicator has found the indicator view.
            viewPager.setOnPageChangeListener(pageIndicator);
            // Loads the current upgrade detail that refreshUpgradeIcon and setTabNotifyIcon use
            // for the settings-tab icon.
            upgradeDetail = UpgradeController.getController().getUpgradeDetail();

            appRuntime.addObserver(contactBindObserver);
            appRuntime.addLebaListener(resourcePluginListener);
            appRuntime.addObserver(messageObserver);
            appRuntime.addObserver(secSigObserver);
            appRuntime.addObserver(initObserver);
            appRuntime.setMsgTabUnreadListener(unreadListener);
            appRuntime.addObserver(configObserver);

            // A listener left from an earlier call is unregistered first, so repeated builds never
            // leave two receivers registered.
            if (sdCardListener != null) {
                unregisterReceiver(sdCardListener);
            }
            // The listener reports media changes to mainHandler, starting in state 0.
            sdCardListener = new SdCardChangeListener(mainHandler);
            sdCardListener.setState(0);
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
            filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
            filter.addAction(Intent.ACTION_MEDIA_REMOVED);
            filter.addAction(Intent.ACTION_MEDIA_EJECT);
            // The media mount and eject broadcasts carry file: data URIs, and an IntentFilter with
            // actions but no data scheme does not match intents that have data, so without this
            // line none of them would arrive.
            filter.addDataScheme("file");
            registerReceiver(sdCardListener, filter);
            if (QLog.isColorLevel()) {
                QLog.d("MainActivity", 2, "onCreat.check.flag....");
            }
        }
        // Created even when appRuntime is null; onAccountChanged, onResume and onDestroy
        // null-check it before use.
        reportHelper = new MainAcitivityReportHelper(this);
        // 清除通知栏
        try {
            // Cancels the same three notification ids as onAccountChanged; any exception is
            // ignored so that startup continues.
            NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            nm.cancel(120);
            nm.cancel(121);
            nm.cancel(122);
        } catch (Exception e) {
        }

        QLog.d("Version", 1, "QQ_Version:3.1.0.305");
        QLog.sBuildNumber = "V 3.1.0.305";
        // Measures only the time spent inside initViews, since createTimeMillis was stamped at its
        // start.
        long gap = System.currentTimeMillis() - createTimeMillis;
        if (QLog.isColorLevel()) {
            if (gap > 100) {
                QLog.i("Q.PerfTrace", 2, "FriendProfileCardActivity onCreate used:" + gap);
            }
        }
    }

    private static final String PERF_LOG_TAG = "AutoMonitor";
    public static long startLogTime = 0;
    public static final boolean PERF_LOG = false;


    /**
     * Logs "prefix:time" under the AutoMonitor tag only when the PERF_LOG constant is true and
     * develop-level logging is on; with PERF_LOG false as declared, calls log nothing.
     */
    public static final void perfLog(String prefix, long time) {
        if (PERF_LOG && QLog.isDevelopLevel()) {
            QLog.d(PERF_LOG_TAG, 4, prefix + ":" + time);
        }

    }

    /**
     * Asks ActivityManager for one running task (the most recent) and reports whether its top
     * activity is MainActivity or ChatActivity. A null list or a task without a top activity gives
     * false.
     */
    private boolean isMainTaskTop() {
        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        List runningTasks = am.getRunningTasks(1);
        boolean top = false;
        if (runningTasks != null) {
            ActivityManager.RunningTaskInfo topTask = (ActivityManager.RunningTaskInfo) runningTasks.get(0);
            if (topTask != null && topTask.topActivity != null) {
                String top_activity = topTask.topActivity.getClassName();
                if (QLog.isColorLevel()) {
                    QLog.d(TAG, 2, "MainActivity onCreate: top:" + top_activity);
                }
                top = top_activity.equals(MainActivity.class.getName()) || top_activity.equals(ChatActivity.class.getName());
            }
        }
        return top;
    }

    /**
     * Makes the next onCreate take the splash path; the flag is static, so it applies whichever
     * instance is created next.
     */
    public static void needClearTask() {
        sClearTask = true;
    }

    /**
     * Decides between the splash path and the normal path; the flags read here decide which
     * lifecycle branch runs until initViews.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        boolean backFromActivityForResult = false;
        if (savedInstanceState != null) {
            // The flag is written by onSaveInstanceState after a launch with a request code. It is
            // removed once read, so it does not travel on inside the state passed to later saves.
            backFromActivityForResult = savedInstanceState.getBoolean("pauseActivityForResult", false);
            if (backFromActivityForResult) {
                savedInstanceState.remove("pauseActivityForResult");
            }
            if (QLog.isColorLevel()) {
                QLog.d(TAG, 2, "MainActivity backFromActivityForResult="
                        + backFromActivityForResult);
            }
        }
        // Each creation re-arms the one-time first-focus work in onWindowFocusChanged.
        mIsFirst = true;
        isLoging = true;
        long currentTimeMillis = System.currentTimeMillis();
        // startLogTime is what onWindowFocusChanged subtracts to report main-screen start time.
        startLogTime = currentTimeMillis;
        Intent intent = getIntent();
        if (QLog.isColorLevel()) {
            QLog.d(TAG, 2, "MainActivity onCreate clear=" + sClearTask + ", ac=" + BaseApplicationImpl.sActivityOnCreated);
        }


        //从通知栏过来的
        if (intent.getBooleanExtra("start_from_notification", false)) {
            if (QLog.isColorLevel()) {
                QLog.d(TAG, 2, "onCreate notification");
            }
            startedFromNotification = true;
            // The flag is set to false and then removed from the activity's own intent, so a later
            // recreation with the same intent does not open the notification target again.
            intent.putExtra("start_from_notification", false);
            try {
                // Class.forName throws NullPointerException for a missing extra and
                // ClassNotFoundException for an unknown name; both leave notificationIntent null,
                // which onResume checks.
                notificationIntent = new Intent(this, Class.forName(intent.getStringExtra("notifcation_taget")));
                notificationIntent.putExtras(intent);
            } catch (ClassNotFoundException | NullPointerException e) { // an unknown or a missing class name
                e.printStackTrace();
            }
            intent.removeExtra("start_from_notification");
        }


        // 需要清理任务栈，或本任务栈顶已是主界面/聊天界面时，先走无运行时的启动流程
        if (sClearTask || (!backFromActivityForResult && !BaseApplicationImpl.sActivityOnCreated && isMainTaskTop()))
        {
            // Splash path: taken when a task clear was requested, or when the app has not yet
            // marked an activity as created, this is not a return from a result launch, and the
            // task already shows MainActivity or ChatActivity on top. The sClearTask request is
            // consumed here.
            sClearTask = false;
            noRuntimeStartTime = currentTimeMillis;
            QLog.d(TAG, 4, "MainActivity onCreate noRuntime");
            // super.onCreate is not called on this path; the frame helpers take over the lifecycle
            // until continueAfterSplash builds the main UI.
            onCreateNoRuntime(savedInstanceState);
            SplashActivity.initConfigLogo(this);
            showingSplash = true;
        } else {
            if (QLog.isDevelopLevel()) {
                QLog.d(TAG, 4, "MainActivity onCreate");
            }
            // Normal path: the base class sets up the runtime and initViews builds the tabs at
            // once.
            super.onCreate(savedInstanceState);
            initViews();
            perfLog("MainActivity_onCreate", System.currentTimeMillis() - currentTimeMillis);
        }

    }

    @Override
    protected boolean allowBackGesture() {
        // Always false, so the main screen opts out of the back gesture.
        return false;
    }

    @Override
    public void onUserLeaveHint() {
        super.onUserLeaveHint();
        // Home and similar user-initiated exits count as leaving the foreground before onPause
        // runs.
        resumed = false;
    }

    @Override
    public void onPause() {
        if (QLog.isDevelopLevel()) {
            QLog.d(TAG, 2, "MainActivity onPause" + (System.currentTimeMillis() - appStartTime));
        }
        if (showingSplash) {
            if (QLog.isDevelopLevel()) {
                QLog.d(TAG, 2, "MainActivity onPause");
            }
            // On the splash path an open action sheet is dismissed before the frame pauses.
            if (actionSheet != null && actionSheet.isShowing()) {
                actionSheet.dismiss();
            }

            pauseFrame();
        } else {
            super.onPause();
            resumed = false;
            // Any open pop menu is closed when the screen pauses; dismissPopMenu also drops the
            // reference.
            dismissPopMenu();
        }
    }

    @Override
    protected void onStart() {
        QLog.d(TAG, 4, "MainActivity onStart splash=" + showingSplash);
        if (showingSplash) {
            // On the splash path the start is remembered in startDelayed, so continueAfterSplash
            // can later run the work a normal start and resume would have done.
            startFrame();
            startDelayed = true;
        } else {
            super.onStart();
        }
    }

    @Override
    protected void onStop() {
        QLog.d(TAG, 4, "MainActivity onStop delay=" + startDelayed + ",splash=" + showingSplash);
        startDelayed = false;
        // A pending finish is carried out here, once the activity is no longer visible, and the
        // flag is reset so it cannot fire twice.
        if (finishPending) {
            finish();
            finishPending = false;
        }
        if (showingSplash) {
            stopFrame();
        } else {
            super.onStop();
        }
    }

    /**
     * Leaves the splash: blocks in waitAppRuntime until the runtime exists, then either hands off
     * to login, setting finishPending and returning, or builds the main UI. It is called from
     * onActivityResult and from onNewIntent while the splash shows.
     */
    public void continueAfterSplash() {
        QQAppInterface app = (QQAppInterface) waitAppRuntime();
        // Marking an activity as created makes later onCreate and onNewIntent calls treat the app
        // as already started.
        BaseApplicationImpl.sActivityOnCreated = true;
        Intent intent = getIntent();

        boolean initFromSplash = intent.getBooleanExtra("initFromSplash", false);
        if (initFromSplash) {
            // The extra is cleared on the activity's intent, so a second call skips the splash
            // initialisation.
            intent.putExtra("initFromSplash", false);
            if (splashCore == null) {
                splashCore = new SplashActivityCore(this);
            }
            // 判断是否需要显示内存不足的对话框
            if (splashCore.isShowRAMDialog()) {
                // When the low-memory dialog is due, the main UI is not built; the activity
                // finishes at its next stop only if the runtime is not logged in.
                finishPending = !getAppRuntime().isLogin();
                return;
            }

            // A true result means runSplashInit sent the user elsewhere (login or the debug
            // check), so this activity finishes at its next stop.
            if (runSplashInit(app)) {
                finishPending = true;
                return;
            }
        } else if (NotificationActivity.instance == null && !app.isLogin()) {
            Intent i = new Intent(this, LoginActivity.class);
            startActivity(i);
            finishPending = true;
            return;
        }
        // prepareMainUi must come first because initViews reads appRuntime for the account and the
        // observer registration.
        prepareMainUi();
        initViews();
        // Replays the deferred resume work only if onStart ran on the splash path and no stop has
        // happened since.
        if (startDelayed) {
            startDelayed = false;
            runDelayedStart();
        }
    }

    /** After the splash: the screen takes the runtime that the splash waited for. */
    private void prepareMainUi() {
        // After these two lines app and appRuntime refer to the same runtime instance.
        app = (QQAppInterface) waitAppRuntime();
        appRuntime = app;
    }

    /** What the resume of the main screen does, put off while the splash showed. */
    private void runDelayedStart() {
        // Repeats the parts of onResume that matter after the splash: foreground flag, pending
        // forward, upgrade icon and unread badge.
        resumed = true;
        handleForward(getIntent());
        refreshUpgradeIcon();
        refreshUnreadBadge();
    }

    /**
     * Runs the splash-time setup and returns true when it has left this screen for another one.
     * The debug check returning true ends it at once; if the runtime is already init-ready the
     * rest is skipped and false comes back.
     */
    public boolean runSplashInit(QQAppInterface app) {
        SystemUtil.init(BaseApplicationImpl.getContext());
        boolean found = false;

        if (QLog.isColorLevel()) {
            StartupTracker.track("SplashWaiting");
        }
        if (QLog.isColorLevel()) {
            StartupTracker.track("SplashWaited");
        }
        // 如果是debug版本，检查是否需要跳转到设置环境页面
        if (AppSetting.APP_ID == 537032257
                && SplashActivityCore.checkDebugVersion(MainActivity.this, app)) {
            // The debug version check handled the start itself, so no further setup runs here.
            found = true;
        }
        else if (NotificationActivity.instance == null && !app.isInitReady()) {
            ReportLog.setUserUin(app.getAccount());
            String logUrl = app.getServerConfigValue(ServerConfigManager.ConfigType.common, "QQIniUrl");
            // A configured log-upload URL replaces ReportLog's default only when it is non-empty;
            // surrounding whitespace is trimmed.
            if (logUrl != null && logUrl.length() > 0) {
                ReportLog.URL_LOG_UPLOAD = logUrl.trim();
            }
            ReportLog.appendLog(null, "SplashActivity onCreate()");

            String aid = app.getCurrentAccountUin();
            if (aid == null || aid.length() == 0) {
                // A null or empty account is reported as "0".
                aid = "0";
            }

            ServerConfigManager scm = (ServerConfigManager) app.getManager(3);
            scm.report((byte) 4, "", AppSetting.getUploadChannel(this, aid));

            SharedPreferences sp = this.getSharedPreferences("QQLite", Context.MODE_PRIVATE);

            //是否第一次启动
            if (sp.getLong("firstTimeRun", 0) == 0) {
                SharedPreferences.Editor editor = sp.edit();
                editor.putLong("firstTimeRun", 1);
                SharedPreferencesHandler.commit(editor);
                // 第一次启动的时候创建快捷方式
                SplashActivityCore.createShortcut(this);
            }

            // 只执行一次：重置皮肤路径并设置主题
            if (sp.getLong("firstTimeTheme305", 0) == 0) {
                SharedPreferences.Editor editor = sp.edit();
                editor.putLong("firstTimeTheme305", 1);
                SharedPreferencesHandler.commit(editor);
                SkinEngine.getInstances().setSkinRootPath(this, null);
                ThemeUtil.setCurrentThemeIdVersion(app, "1000", "0");
            }

            SplashActivityCore.reportDeviceStat(sp, "", this);

            // However far the setup got, a runtime that is not logged in makes the result true and
            // opens the login screen.
            if (!getAppRuntime().isLogin())
                found = true;
            if (found) {
                Intent i = new Intent(this, LoginActivity.class);
                startActivity(i);
            }
            StartupTracker.track("SplashNext");
            QLog.d(TAG, 4, "MainActivity firstInit : " + found);
        }
        return found;
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (QLog.isDevelopLevel()) {
            QLog.d(TAG, 4, "MainActivity onWindowFocusChanged" + (System.currentTimeMillis() - appStartTime) + "," + showingSplash);
        }

        super.onWindowFocusChanged(hasFocus);

        // On the splash path every focus change posts PostFocusRunnable, unless a finish is
        // pending or under way.
        if (showingSplash && !finishPending && !isFinishing()) {
            new Handler().post(new PostFocusRunnable(this));
        } else if (mIsFirst && !showingSplash) {
            Frame frame = getCurrentFrame();
            if (frame != null) frame.onFirstFocus();
            new Handler().postDelayed(new DelayedMainInitRunnable(this), 500);
            MainAcitivityReportHelper.reportMainStartPerformance(this,
                    appRuntime != null ? appRuntime.getCurrentAccountUin() : null, System.currentTimeMillis() - startLogTime);
            // Cleared so this block runs once per onCreate.
            mIsFirst = false;
        }
    }

    @Override
    protected String getLastActivityName() {
        if (showingSplash) {
            if (QLog.isDevelopLevel()) {
                QLog.d(TAG, 4, "MainActivity setLastActivityName");
            }
            // While the splash shows, an empty name is returned instead of the base class's value.
            return "";
        } else
            return super.getLastActivityName();
    }

    @Override
    public void onResume() {
        QLog.d(SEC_SIG_TAG, 2, "onResume");
        long start = System.currentTimeMillis();
        if (QLog.isDevelopLevel()) {
            QLog.d(TAG, 4, "MainActivity onResume:" + showingSplash
                    + ",at:" + (System.currentTimeMillis() - appStartTime));
        }
        // On the splash path only the frame resumes; none of the main-screen work below runs.
        if (showingSplash) {
            resumeFrame();
            if (QLog.isDevelopLevel()) {
                QLog.d(TAG, 4, "MainActivity onResume finish" + (System.currentTimeMillis() - appStartTime));
            }
            return;
        }
        // Marks an activity as created in this process, which changes the splash decision in a
        // later onCreate and onNewIntent.
        BaseApplicationImpl.sActivityOnCreated = true;
        super.onResume();
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // The fullscreen flag is cleared if something set it while the screen was away.
        if ((params.flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // A pending kick intent takes over: it is started and the rest of the resume work is
        // skipped.
        if (appRuntime.getKickIntent() != null) {
            startActivity(appRuntime.getKickIntent());
            return;
        }
        /*	from notification onresume时 跳转到 相应的画面 */
        if (startedFromNotification && !showingSplash) {
            // Cleared before use, so a notification target opens at most once per notification
            // start.
            startedFromNotification = false;
            // Only a screen that other apps may open anyway is opened for the intent, never one kept private to the app.
            ActivityInfo target = notificationIntent == null ? null : notificationIntent.resolveActivityInfo(getPackageManager(), 0);
            // The target must resolve, be exported and not be MainActivity itself; otherwise
            // nothing is started.
            if (target != null && target.exported && !(notificationIntent.getComponent().getClassName().equals(MainActivity.class.getName()))) {
                if (QLog.isColorLevel()) {
                    QLog.d(TAG, 2, "onResume start notification Activity");
                }
                startActivity(notificationIntent);
            }
        }
        if (QLog.isColorLevel()) {
            QLog.e("MainActivity", 2, "on Resume");
        }
        // Logs render time only for the first resume after initViews and only when it exceeds 500
        // ms.
        if (createTimeMillis > 0) {
            long gap = System.currentTimeMillis() - createTimeMillis;
            if (QLog.isColorLevel()) {
                if (gap > 500) {
                    QLog.i("Q.PerfTrace", 2, "MainActivity Ui render used:" + gap);
                }
            }
            createTimeMillis = 0;
        }


        // The screen counts as in front only for a logged-in runtime.
        if (appRuntime != null && appRuntime.isLogin()) {
            resumed = true;
            if (reportHelper != null) reportHelper.onMainResume();
        }
        // The message tab's red icon is hidden when its unread count is zero or cannot be read.
        if (!isMessageTabUnread("消息")) {
            setTabNotifyIcon("消息", false);
        }
        // Handles any forward request still on the activity's intent; handleForward removes the
        // extra, so it runs once.
        handleForward(getIntent());
        refreshUpgradeIcon();
        refreshUnreadBadge();
        if (appRuntime.getDevLockIntent() != null) {
            if (QLog.isColorLevel()) {
                QLog.d(TAG, 2, "onResume start push");
            }
            // A pending device-lock intent is acted on 800 ms after resume, through
            // PushStartRunnable.
            mainHandler.postDelayed(new PushStartRunnable(this), 800);
        }

        // Further resume work runs 500 ms later through DelayedResumeRunnable on mainHandler.
        mainHandler.postDelayed(new DelayedResumeRunnable(this), 500);
        perfLog("MainActivity_onResume", System.currentTimeMillis() - start);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (showingSplash) {
            // On the splash path the frame restores the state instead of the base class.
            restoreFrameState(savedInstanceState);
        } else {
            super.onRestoreInstanceState(savedInstanceState);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (showingSplash) {
            saveFrameState(outState);
        } else {
            // The result-launch flag is written once and cleared, and onCreate reads it back to
            // avoid the splash path.
            if (pauseForResult) {
                if (QLog.isDevelopLevel()) {
                    QLog.d(TAG, 4, "MainActivity:onSaveInstanceState pauseActivityForResult");
                }
                outState.putBoolean("pauseActivityForResult", true);
                pauseForResult = false;
            }
            // The tab manager saves its state before the base class writes the bundle.
            tabManager.onSaveInstanceState();
            super.onSaveInstanceState(outState);
        }
    }

    @Override
    protected void onDestroy() {
        // Observers are removed on both paths, undoing the registration in initViews and
        // onAccountChanged.
        if (appRuntime != null) {
            appRuntime.removeObserver(contactBindObserver);
            appRuntime.removeLebaListener(resourcePluginListener);
            appRuntime.removeObserver(messageObserver);
            appRuntime.removeObserver(secSigObserver);
            appRuntime.removeObserver(initObserver);
            appRuntime.setMsgTabUnreadListener((MsgTabUnreadListener) null);
            appRuntime.removeObserver(configObserver);
        }
        // A pending finish no longer applies once the activity is being destroyed.
        finishPending = false;
        if (showingSplash) {
            destroyFrame();
        } else {
            if (reportHelper != null) {
                reportHelper.onMainDestroy(appRuntime);
            }
            // Only the main path registers the SD-card receiver, so only this branch unregisters
            // it.
            if (sdCardListener != null)
                unregisterReceiver(sdCardListener);
            super.onDestroy();

            // Clears the screen-capture snapshot cache on every main-path destroy.
            ScreenCapture.clearSnapCacheFile(this);
            // The remaining cleanup runs only when the activity is really finishing, not when it
            // is destroyed to be recreated.
            if (isFinishing()) {
                UniformDownloadMgr.getInstance().release();
                try {
                    if (QLog.isColorLevel()) {
                        QLog.d("MemoryManager", 2, "MainActivity.onDestory.TMAssistantDownloadSDKManager.getInstance(BaseApplication.getContext()).closeAllService(BaseApplication.getContext()");
                    }

                    //清理下载管理器的状态数据
                    if (DownloadManager.hasInited()) {
                        DownloadManager.getInstance().release();
                        AppNotificationManager.getInstance().cancelAll();
                    }
                    TMAssistantDownloadSDKManager.closeAllService(BaseApplication.getContext());
                } catch (Exception ne) {
                    ne.printStackTrace();
                }

                // Exit choice: without keepAliveOnExit the runtime is marked as cleared by the
                // system, set to run in the background, and an exit action made of a fixed prefix
                // plus the package name is broadcast; with it, the runtime keeps running.
                sExitByClearTask = !keepAliveOnExit ? true : false;
                appRuntime.isClearTaskBySystem = sExitByClearTask;
                if (sExitByClearTask) {
                    appRuntime.isRunBackground = true;
                    sendBroadcast(new Intent("mqql.intent.action.EXIT" + getPackageName()));
                } else {
                    appRuntime.keepRunningAfterExit();
                }
            }
        }
    }

    /**
     * Field initialisers run when the instance is constructed, so these handlers and observers
     * already exist when onCreate and initViews use them.
     */
    public Handler uiHandler = new MainHandler(this);

    public Runnable pendingRunnable = new PendingRunnable(this);

    private QQInitObserver initObserver = new InitObserverImpl(this);

    private SecSigObserver secSigObserver = new SecSigObserverImpl(this);


    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Always true, so the options menu may show; the menu key itself opens the pop menu in
        // onKeyDown.
        return true;
    }

    /**
     * Closes any previous pop menu first, so at most one is referenced. The only item is logout,
     * and a failure to show is ignored.
     */
    private void showPopMenu() {
        dismissPopMenu();
        PopMenu pm = new PopMenu(this);
        pm.addMenuItem(R.string.cmd_logout, new PopMenuItemListener(this));
        pm.setCanceledOnTouchOutside(true);
        popMenu = pm;
        try {
            popMenu.show();
        } catch (Exception e) {
        }

    }

    /**
     * The reference is dropped even when the menu was already hidden, so the next call does
     * nothing; a failing dismiss is ignored.
     */
    public void dismissPopMenu() {
        if (popMenu != null) {
            if (popMenu.isShowing()) {
                try {
                    popMenu.dismiss();
                } catch (Exception e) {
                }
            }
            popMenu = null;
        }
    }

    /**
     * Resolves the two string resources and delegates to createOkCancelDialog.
     */
    public Dialog createDialogFromRes(int title, int msg, DialogInterface.OnDismissListener dismissListener) {
        return createOkCancelDialog(getResources().getString(title),
                getResources().getString(msg), dismissListener);
    }

    /**
     * Builds the dialog from logout_dialog_layout and fills any of the four views that exist:
     * btn_cancel shows Cancel and btn_ok shows OK. Only the dismiss listener is attached; callers
     * add the button click handlers.
     */
    public Dialog createCancelOkDialog(String title, String msg, DialogInterface.OnDismissListener dismissListener) {
        Dialog dialog = new Dialog(this, R.style.qphone_dialog2);
        dialog.setContentView(R.layout.logout_dialog_layout);
        TextView text = (TextView) dialog.findViewById(R.id.title);
        if (text != null) {
            text.setText(title);
        }
        text = (TextView) dialog.findViewById(R.id.msg);
        if (text != null) {
            text.setText(msg);
        }
        text = (TextView) dialog.findViewById(R.id.btn_cancel);
        if (text != null) {
            text.setText(android.R.string.cancel);
        }
        text = (TextView) dialog.findViewById(R.id.btn_ok);
        if (text != null) {
            text.setText(android.R.string.ok);
        }
        dialog.setOnDismissListener(dismissListener);
        return dialog;
    }

    /**
     * Same as createCancelOkDialog but with the common_dialog layout and the labels the other way
     * round: btn_cancel shows OK and btn_ok shows Cancel.
     */
    public Dialog createOkCancelDialog(String title, String msg, DialogInterface.OnDismissListener dismissListener) {
        Dialog dialog = new Dialog(this, R.style.qphone_dialog2);
        dialog.setContentView(R.layout.common_dialog);
        TextView text = (TextView) dialog.findViewById(R.id.title);
        if (text != null) {
            text.setText(title);
        }
        text = (TextView) dialog.findViewById(R.id.msg);
        if (text != null) {
            text.setText(msg);
        }
        text = (TextView) dialog.findViewById(R.id.btn_cancel);
        if (text != null) {
            text.setText(android.R.string.ok);
        }
        text = (TextView) dialog.findViewById(R.id.btn_ok);
        if (text != null) {
            text.setText(android.R.string.cancel);
        }
        dialog.setOnDismissListener(dismissListener);
        return dialog;
    }

    public void showExitDialog() {
        // Any previous exit dialog is closed first, so at most one is referenced.
        dismissExitDialog();

        Dialog dialog = createCancelOkDialog("退出", "你确定退出QQ？", new ExitDialogDismissListener(this));

        TextView button = (TextView) dialog.findViewById(R.id.btn_ok);
        if (button != null) {
            button.setOnClickListener(new ExitConfirmClickListener(this, dialog));
        }

        button = (TextView) dialog.findViewById(R.id.btn_cancel);
        if (button != null) {
            button.setOnClickListener(new ExitCancelClickListener(this));
        }

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        // The preference key is the string of that resource followed by the account uin; its
        // presence means the user has already stored a choice for this account.
        boolean bHasSetted = sp.contains(getString(2131494117) + appRuntime.getCurrentAccountUin());
        // Reads the stored choice for this account; it defaults to true when nothing is stored.
        receiveMsgWhenExit = SettingCloneUtil.readValue(this,
                appRuntime.getCurrentAccountUin(),
                2131494117,
                "qqsetting_receivemsg_whenexit_key",
                true);
        CheckBox checkBox = (CheckBox) dialog.findViewById(R.id.ck_receive_msg);
        // The checkbox is hidden only when a choice was stored and it is true; otherwise it shows,
        // checked as stored.
        if (bHasSetted && receiveMsgWhenExit) {
            checkBox.setVisibility(View.GONE);
        }
        checkBox.setChecked(receiveMsgWhenExit);
        checkBox.setOnCheckedChangeListener(new ReceiveMsgCheckListener(this));
        exitDialog = dialog;
        exitDialog.show();
    }

    public Dialog exitDialog;

    /**
     * Same pattern as dismissPopMenu: dismiss if showing, ignore failures, drop the reference.
     */
    public void dismissExitDialog() {
        if (exitDialog != null) {
            if (exitDialog.isShowing()) {
                try {
                    exitDialog.dismiss();
                } catch (Exception e) {
                }
            }
            exitDialog = null;
        }
    }


    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        // Always false, so menu item selection is not handled here.
        return false;
    }

    public boolean receiveMsgWhenExit = true;

    @Override
    protected Dialog onCreateDialog(int id) {
        // Only DIALOG_TOAST_PUSH_WHEN_EXIT builds a dialog; any other id returns null.
        QQCustomDialog dialog = null;
        switch (id) {
            case DIALOG_TOAST_PUSH_WHEN_EXIT:
                LinearLayout layout = new LinearLayout(this);
                layout.setOrientation(LinearLayout.VERTICAL);
                TextView tv = new TextView(this);
                // 0xFF000000 is opaque black, used for both the text and the checkbox label.
                tv.setTextColor(0xFF000000);
                tv.setTextSize(getResources().getInteger(R.integer.default_text_size));
                tv.setText(R.string.push_reconnect);
                layout.addView(tv);
                final CheckBox ck = new CheckBox(this);
                ck.setTextColor(0xFF000000);
                ck.setText(R.string.no_more_tip);
                // The "no more tip" checkbox starts checked, and both button listeners receive it.
                ck.setChecked(true);
                layout.addView(ck);
                dialog = DialogUtil.createCustomDialog(this, 230).withTitle(getString(R.string.tips)).withView(
                        layout).withPositiveButton(R.string.ok,
                        new DialogPositiveListener(this, ck)).withNegativeButton(
                        R.string.cancel,
                        new DialogNegativeListener(this, ck));
                break;
            default:
                break;
        }
        return dialog;

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        // Main-screen keys are handled only when the splash is gone and the pager exists;
        // everything else goes to the base class.
        if (!showingSplash && viewPager != null) {
            if (keyCode == KeyEvent.KEYCODE_MENU) {
                showPopMenu();
            } else if (keyCode == KeyEvent.KEYCODE_BACK) {
                // Back first goes to the current frame; if the frame does not use it, the task
                // moves to the background and the runtime is told only if that move succeeded.
                // Menu and back always return true.
                if (!getCurrentFrame().handleBackPressed() && moveTaskToBack(true)) {
                    appRuntime.onMainMovedToBack(this);
                }
            } else {
                handled = super.onKeyDown(keyCode, event);
            }
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }


    public boolean isInForeground() {
        // Reports the resumed flag, which is true only between a logged-in resume and the next
        // pause or leave hint.
        return resumed;
    }


    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // Android's plain startActivity uses request code -1, so only real result launches mark
        // pauseForResult for onSaveInstanceState.
        if (requestCode != -1) {
            QLog.d(TAG, 4, "MainActivity startActivityForResult " + requestCode);
            pauseForResult = true;
        }
        super.startActivityForResult(intent, requestCode);
    }

    /**
     * Sets up the three tab views and fills tabViews, then registers the tabs in the order 0, 1, 2
     * so that they match ConversationTab, ContactTab and SettingTab; createTabInfos must come
     * after the addTab calls.
     */
    private void initTabs() {
        long startTime = System.currentTimeMillis();
        View view1 = findViewById(R.id.tab1);
        View view2 = findViewById(R.id.tab2);
        View view3 = findViewById(R.id.tab3);
        // 初始化各tab
        setTabTitle(R.string.main_tab1_txt, view1);

        // Only the first tab's unread count can be dragged, and only when the drag layout exists.
        if (this.dragLayout != null) {
            DragTextView dragTextView = (DragTextView) view1.findViewById(R.id.tab_num_textview);
            dragTextView.setOnModeChangeListener(this.dragLayout);
            dragTextView.setDragViewType(2);
        }

        setTabTitle(R.string.main_tab2_txt, view2);
        setTabTitle(R.string.main_tab3_txt, view3);

        // tabClickListener is a field initialised at construction, so it already exists here.
        view1.setOnClickListener(tabClickListener);
        view2.setOnClickListener(tabClickListener);
        view3.setOnClickListener(tabClickListener);


        tabViews = new HashMap();
        tabViews.put(TAB_TAG_CONVERSATOIN, view1);
        tabViews.put(TAB_TAG_CONTACT, view2);
        tabViews.put(TAB_TAG_SETTING, view3);

        // The settings tab's icon key points to tab_setting_new_icon, while the other two point to
        // tab_icon; setTabNotifyIcon looks views up through these keys.
        tabViews.put(TAB_TAG_CONVERSATOIN + TAB_TAIL_ICON, view1.findViewById(R.id.tab_icon));
        tabViews.put(TAB_TAG_CONTACT + TAB_TAIL_ICON, view2
                .findViewById(R.id.tab_icon));
        tabViews.put(TAB_TAG_SETTING + TAB_TAIL_ICON, view3
                .findViewById(R.id.tab_setting_new_icon));

        // Only the conversation tab gets a count view, so setTabNotifyNum finds a view only for
        // that tag.
        tabViews.put(TAB_TAG_CONVERSATOIN + TAB_TAIL_NUM,
                view1.findViewById(R.id.tab_num_textview));

        addTab(0, Conversation.class, view1);
        addTab(1, Contacts.class, view2);
        addTab(2, QQSetting.class, view3);
        tabInfos = createTabInfos();
        perfLog("MainActivty_UIInit", System.currentTimeMillis() - startTime);
    }

    /**
     * Suffixes appended to a tab tag to form tabViews keys.
     */
    static final String TAB_TAIL_ICON = "_icon"; //红点图标
    final static String TAB_TAIL_NEW = "_new";
    static final String TAB_TAIL_NUM = "_num"; //未读数目

    /**
     * Needs tabInfos and tabViews from initTabs; the indicator gets the pager, the tab list and
     * the drag layout, and takes the conversation tab's count view as its drag text view.
     */
    private void initPageIndicator() {
        pageIndicator = (QQUnderlinePageIndicator) findViewById(R.id.indicator);
        pageIndicator.setViewPager(tabManager);
        pageIndicator.setContents(tabInfos);
        pageIndicator.setFades(false);
        pageIndicator.setDragRelativeLayout(dragLayout);
        DragTextView  unreadNum = (DragTextView)tabViews.get(TAB_TAG_CONVERSATOIN + TAB_TAIL_NUM);
        pageIndicator.setDragTextView(unreadNum);
    }

    private void setTabTitle(int strId, View view) {
        TextView textView = (TextView) view.findViewById(R.id.tab_textview);
        textView.setText(strId);

    }

    public void handleForward(Intent intent) {
        // Forward codes: 1 opens a chat with the uin, type, voice flag and name from the intent; 2
        // opens the profile card from the AllInOne parcel. Missing or other values do nothing.
        switch (intent.getIntExtra("forward", -1)) {
            case 1:
                Intent chatIntent = new Intent(this, ChatActivity.class);

                chatIntent.putExtra("uin", intent.getStringExtra("uin"));
                chatIntent.putExtra("uintype", intent.getIntExtra("uintype", 0));

                chatIntent.putExtra("yuyin", intent.getBooleanExtra("yuyin", false));
                chatIntent.putExtra("uinname", intent.getStringExtra("uinname"));
                chatIntent.putExtra("enterchatwin", true);
                startActivity(chatIntent);

                // After a chat forward the fromMsgBox extra is removed from the activity's own
                // intent.
                getIntent().removeExtra("fromMsgBox");
                break;

            case 2:
                ProfileActivity.AllInOne profile = (ProfileActivity.AllInOne) intent
                        .getParcelableExtra("AllInOne");
                profile.entryType = 100;
                profile.sourceId = 6;
                ProfileActivity.openProfileCard(this, profile);
                break;
            default:
                break;
        }
        // The forward extra is always removed from the activity's intent, so repeated onResume
        // calls do not forward again.
        getIntent().removeExtra("forward");
    }

    @Override
    protected void onLogout(Constants.LogoutReason reason) {
        QLog.d(SEC_SIG_TAG, 2, "MainActivity:onLogout");
        // Account-specific troop assistant state is switched off and cleared, and the loading
        // state set, before the base class handles the logout.
        if (TroopAssistantManager.getInstance().isEnabled())
            TroopAssistantManager.getInstance().setEnabled(false);
        TroopAssistantManager.getInstance().clearForAccount(appRuntime);
        LoadingStateManager.getInstance().setState(1);
        super.onLogout(reason);
    }

    @Override
    public void onPostThemeChanged() {
        super.onPostThemeChanged();
    }

    private View.OnClickListener tabClickListener = new TabClickListener(this);

    public final static int ACTION_SHOW_TAB_NOTIFY_CONV = 0;
    public final static int ACTION_SHOW_TAB_NOTIFY_LEBA_NEWPLUG = 1;
    public final static int ACTION_GET_ONLINE_FRIENDS = 3;
    public final static int ACTION_SEC_THREAD = 4;

    private final static int DIALOG_TOAST_PUSH_WHEN_EXIT = 0;

    /**
     * Tab tags are also display text: they are the base of tabViews keys and the start of each
     * tab's accessibility description.
     */
    public static final String TAB_TAG_CONVERSATOIN = "消息";
    public static final String TAB_TAG_CONTACT = "联系人";
    public static final String TAB_TAG_SETTING = "我";
    public static final String TAB_TAG_DISCUSSION = "discussion";
    public static final String TAB_TAG_TROOP = "troop";
    public static final String TAB_TAG_FRIEND = "friend";
    /**
     * 5 * 60 * 1000 = 300,000 ms, i.e. five minutes.
     */
    public static final int MAX_GET_ONLINE_FRIENDS_DURATION = 5 * 60 * 1000;


    private SdCardChangeListener sdCardListener;

    public static final String TAB_INDEX = "tab_index";
    /**
     * These indexes match the addTab positions in initTabs and the pager items.
     */
    public static final int ConversationTab = 0;
    public static final int ContactTab = 1;
    public static final int SettingTab = 2; //我

    /**
     * Passed to the SD-card listener in initViews and used by onResume for its delayed runnables.
     */
    public Handler mainHandler = new MainUiHandler(this);

    static {
        INDEX_PROBLEM_PHONE = false;
    }

    private boolean isMessageTabUnread(String tab) {
        // True only for the conversation tag with a runtime, a message facade and an unread count
        // above zero.
        return MainActivity.TAB_TAG_CONVERSATOIN.equals(tab)
                && appRuntime != null
                && appRuntime.getMessageFacade() != null
                && appRuntime.getMessageFacade().getUnreadCount() > 0;
    }

    void setTabNotifyIcon(String tag, boolean visiable) {
        if (QLog.isColorLevel()) {
            QLog.d("MainActivity", 2, "updateTabNotifyIcon.tab="
                    + tag + ",visiable=" + visiable);
        }
        // Special rules apply when the tag is the tab being shown; for any other tab the icon
        // simply follows the requested visibility.
        String currentTag = getCurrentTabTag();
        if (currentTag != null && currentTag.equals(tag)) {
            // Viewing the settings tab marks a pending upgrade's icon as seen by its timestamp and
            // clears upgradeDetail, so later refreshes keep the icon hidden.
            if (TAB_TAG_SETTING.equals(currentTag))
                if (upgradeDetail != null && upgradeDetail.upgradeInfo != null
                        && upgradeDetail.upgradeInfo.iUpgradeType > 0) {
                    ConfigHandler.markNewIcon(appRuntime,
                            upgradeDetail.upgradeInfo.iNewTimeStamp);
                    upgradeDetail = null;
                }
            // A request to show the icon on the tab being viewed is dropped unless that tab is
            // settings; hide requests always go through. For example, on the conversation tab a
            // show for "消息" returns here, while a hide hides it.
            if (visiable) {
                if (!currentTag.equals(TAB_TAG_SETTING)) {
                    return;
                }
            }

        }
        String key = tag + TAB_TAIL_ICON;
        View icon = (View) tabViews.get(key);
        if (icon != null) {
            icon.setVisibility(visiable ? View.VISIBLE : View.GONE);
        }
    }

    void setTabNotifyNum(String tag, int number) {
        if (QLog.isColorLevel()) {
            QLog.d("MainActivity", 2, "updateTabNumNotify.tab="
                    + tag + ",num=" + number);
        }
        // Only tags with a count view in tabViews are updated; for other tags nothing changes.
        String key = tag + TAB_TAIL_NUM;
        View view = (View) tabViews.get(key);
        if (view != null && view instanceof TextView) {
            // 没有未读消息的不显示 有未读消息的就需要显示
            if (number > 0) {
                // 1 to 99 shows the digits on the unread background; above 99 the text is blank on
                // a different background; zero or less hides the view. For example 5 shows "5" and
                // 120 shows a blank badge.
                if (number > 99) {
                    ((TextView) view).setText("");
                    ((TextView) view).setBackgroundResource(R.drawable.bg_vip_level_icon);
                } else {
                    ((TextView) view).setText(number + "");
                    ((TextView) view).setBackgroundResource(R.drawable.unread_count);
                }
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.GONE);
            }
            // The accessibility description is rebuilt with the same count after every badge
            // change.
            updateTabDescription(tag, getCurrentTabTag(), number);
        }
    }

    /**
     * 更新tab的无障碍描述；count 小于0时沿用上次记录的未读数
     */
    private void updateTabDescription(String tag, String currentTag, int isShow) {
        String contentDescription = null;
        View view = (View) tabViews.get(tag);
        if (view != null) {
            // A count of zero or more is stored in the view's tag; a negative count reuses the
            // stored one, or 0 if none was stored.
            if (isShow >= 0) {
                view.setTag(Integer.valueOf(isShow));
            } else {
                Object savedCount = view.getTag();
                if (savedCount != null) {
                    isShow = (Integer) savedCount;
                } else {
                    isShow = 0;
                }
            }

            // Example: tag "消息", shown tab, count 3 gives "消息已选定有3条未读消息"; with count 0 only the
            // tag and, if selected, the selected marker remain.
            StringBuilder sb = new StringBuilder();
            sb.append(tag);
            if (tag.equals(getCurrentTabTag())) {
                sb.append("已选定");
            }
            if (isShow > 0) {
                sb.append("有" + isShow + "条未读消息");
            }
            contentDescription = sb.toString();
            view.setContentDescription(contentDescription);
        }
    }

    // tab上的小红点
    void setTabNewBadge(String tag, boolean visiable) {
        if (QLog.isColorLevel()) {
            QLog.d("MainActivity", 2, "updateTabNew.tab="
                    + tag + ",visiable=" + visiable);
        }
        // Looks the view up under tag plus "_new" and shows or hides it.
        String key = tag + TAB_TAIL_NEW;
        View v = (View) tabViews.get(key);
        if (v != null) {
            if (visiable)
                v.setVisibility(View.VISIBLE);
            else
                v.setVisibility(View.GONE);
        }
    }

    public void refreshUnreadBadge() {
        // Does nothing without a message facade; otherwise updates the conversation count and
        // sends the sync broadcast through the application context.
        QQMessageFacade qqMessageFacade = appRuntime.getMessageFacade();
        if (qqMessageFacade != null) {
            setTabNotifyNum(MainActivity.TAB_TAG_CONVERSATOIN, qqMessageFacade.getUnreadCount());
            Intent i = new Intent("com.tencent.qq.syncQQMessage");
            appRuntime.getApp().sendBroadcast(i);
        }
    }

    // Upgrade detail
    public UpgradeDetailWrapper upgradeDetail;

    public void refreshUpgradeIcon() {
        // The icon shows only with an upgrade type above zero and bNewSwitch equal to 1, and only
        // while that upgrade's timestamp is not yet marked as seen. For example type 1 with switch
        // 1 and an unmarked timestamp shows it; switch 0 hides it.
        boolean show = upgradeDetail != null
                && upgradeDetail.upgradeInfo != null
                && upgradeDetail.upgradeInfo.iUpgradeType > 0 ? (upgradeDetail.upgradeInfo.bNewSwitch == 1) : false;
        if (show) {
            show = !ConfigHandler.isNewIconMark(appRuntime,
                    upgradeDetail.upgradeInfo.iNewTimeStamp);
        }
        // Going through setTabNotifyIcon means that, when settings is the tab being shown, the
        // upgrade is marked as seen at once.
        if (show) {
            setTabNotifyIcon(TAB_TAG_SETTING, true);
        } else
            setTabNotifyIcon(TAB_TAG_SETTING, false);

    }

    private String getCurrentTabTag() {
        // Maps the current page's class name to a tab tag; a null or unknown class name gives
        // null.
        FrameActivity$TabInfo currentTabInfo = (FrameActivity$TabInfo) tabInfos.get(viewPager.getCurrentItem());
        if (null != currentTabInfo.className) {
            if (currentTabInfo.className.equals(
                    Conversation.class.getName())) {
                return TAB_TAG_CONVERSATOIN;
            } else if (currentTabInfo.className.equals(
                    Contacts.class.getName())) {
                return TAB_TAG_CONTACT;
            } else if (currentTabInfo.className.equals(
                    QQSetting.class.getName())) {
                return TAB_TAG_SETTING;

            }
        }

        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // On the splash path a returning result is what continues startup, before the base class
        // sees the result.
        if (showingSplash) {
            continueAfterSplash();
            if (QLog.isColorLevel()) {
                QLog.d(TAG, 2, "MainActivity.onActivityResult");
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Reads the notification target like onCreate, but leaves the extra on the incoming
        // intent.
        if (intent.getBooleanExtra("start_from_notification", false)) {
            startedFromNotification = true;
            if (QLog.isColorLevel())
                QLog.d(TAG, 2, "sonNewIntent notification");
            try {
                notificationIntent = new Intent(this, Class.forName(intent.getStringExtra("notifcation_taget")));
                notificationIntent.putExtras(intent);
            } catch (ClassNotFoundException | NullPointerException e) { // an unknown or a missing class name
                e.printStackTrace();
            }
        }
        if (QLog.isColorLevel()) {
            QLog.d(TAG, 2, "MainActivity onNewIntent BaseApplicationImpl.sActivityOnCreated? "
                    + BaseApplicationImpl.sActivityOnCreated + ", NeedShowSplash? " + showingSplash
                    + ", MainActivityHasStarted? " + mainStarted);
        }
        // Intents are ignored entirely before any activity has been marked created, unless the
        // splash is showing.
        if ((!BaseApplicationImpl.sActivityOnCreated) && (!showingSplash)) {
            return;
        }
        // While the splash shows, only an intent arriving with mainStarted set continues startup;
        // it clears the flag first.
        if (showingSplash && !mainStarted) {
            return;
        }
        if (showingSplash) {
            mainStarted = false;
            continueAfterSplash();
        }
        super.onNewIntent(intent);
        QLog.d(SEC_SIG_TAG, 2, "MainActivity:onNewIntent");
        if (intent != null) {
            // The plugin flag is copied from the new intent onto the activity's own intent,
            // defaulting to false.
            boolean isShowMengban = intent.getBooleanExtra("plugin_is_show_mengban", false);
            getIntent().putExtra("plugin_is_show_mengban", isShowMengban);
        }
        if (intent.getExtras() != null) {
            // An EXIT extra finishes the activity, but the rest of the intent is still processed.
            Boolean dk1 = intent.getExtras().getBoolean("EXIT", false);
            if (dk1) {
                this.finish();
            }

            if (intent.getExtras().containsKey("tab_index")) {
                if (viewPager != null) {
                    int index = intent.getExtras().getInt("tab_index");
                    // A requested tab index is applied only when it lies within the adapter's item
                    // count; for three tabs only 0 to 2 switch pages.
                    if (index >= 0 && viewPager.getAdapter() != null && index < viewPager.getAdapter().getCount()) {
                        viewPager.setCurrentItem(index);
                    }
                } else {
                    if (QLog.isColorLevel()) {
                        QLog.d(TAG, 2, "MainActivity:onNewIntent mTabHost is null");
                    }
                }
            }
            int action = intent.getIntExtra("forward", -1);
            // Only forward code 2 is handled for new intents; the extra is then removed from the
            // incoming intent, not from the activity's own.
            if (action == 2) {
                ProfileActivity.AllInOne profile = (ProfileActivity.AllInOne) intent
                        .getParcelableExtra("AllInOne");
                profile.entryType = 100;
                profile.sourceId = 6;
                ProfileActivity.openProfileCard(this, profile);
            }
            intent.removeExtra("forward");
        }
    }

    /**
     * Finds the title bar and the search and more icons, sets their accessibility labels and
     * images, and attaches their click listeners.
     */
    private void initTitleBar() {
        this.titleBar = (RelativeLayout)this.findViewById(R.id.title_bar);
        IphoneTitleBarActivity.setLayerType(titleBar);

        TextView mainTitle = (TextView) this.titleBar.findViewById(R.id.ivTitleName);
        mainTitle.setFocusable(true);

        searchMoreBar = (RelativeLayout)this.findViewById(R.id.ll_search_more_c);
        searchIcon = (ImageView) this.findViewById(R.id.ivSearch);
        moreIcon = (ImageView)this.findViewById(R.id.ivMore);
        IphoneTitleBarActivity.setLayerType(this.searchMoreBar);
        this.searchMoreBar.setVisibility(View.VISIBLE);
        this.searchIcon.setContentDescription("搜索");
        this.moreIcon.setContentDescription("更多");

        searchIcon.setImageResource(R.drawable.skin_topbar_search_icon);
        searchIcon.setOnClickListener(new SearchClickListener(this));

        moreIcon.setImageResource(R.drawable.skin_topbar_more_icon);
        moreIcon.setOnClickListener(new MoreClickListener(this));
    }

    public final void startSelectMember() {
        Intent intent = new Intent(getAppContext(), SelectMemberActivity.class);
        // The member picker is opened with a maximum of 50 - 1 = 49.
        intent.putExtra("param_type", 3000);
        intent.putExtra("param_subtype", 0);
        intent.putExtra("param_from", 1003);
        intent.putExtra("param_entrance", 0);
        intent.putExtra("param_max", 50 - 1);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Goes through this class's startActivityForResult, so request code 1300 sets
        // pauseForResult.
        startActivityForResult(intent, 1300);
    }

    public final void startAddContacts() {
        // Opens the add-contacts screen and then reports the shortcut click.
        AddContactsActivity.startAddContacts(getAppContext());
        ReportController.reportClickEvent(appRuntime,"CliOper","","",
                "Contacts_shortcut","Contacts_scut",0,0,"","","","");
    }


    public final void startScanner() {
        Intent intent = new Intent(getAppContext(), ScannerActivity.class);
        intent.putExtra("from", "Conversation");
        // CLEAR_TOP reuses a scanner already in the task by closing the activities above it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
}
