/*
 * Runs an account's start-up as a sequence of numbered steps on its own thread. Every 300 ms run
 * takes lock and calls dispatchStep, which calls the method for the current step id. A step method
 * either finishes and calls nextStep, or sends a request, marks subState or a list state as
 * waiting (1) and returns. In that case a later callback moves the step on. nextStep usually adds
 * one to step, so the numeric order of the step ids is the run order: 10000 to 10028 normally, or
 * 30001 to 30005 when loginType is 3, both ending in finishInit. The handler also holds
 * per-account values exposed through getters: signature and session key, vKey, nickname, profile
 * status, and the check-update items.
 */
package com.tencent.qqlite.app;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.tencent.common.config.AppSetting;
import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.ToServiceMsg;
import com.tencent.qphone.base.util.QLog;
import com.tencent.qqlite.config.ResourcePluginListener;
import com.tencent.qqlite.content.MessageProvider;
import com.tencent.qqlite.data.DiscussionInfo;
import com.tencent.qqlite.data.QQEntityManagerFactory;
import com.tencent.qqlite.data.SigInfo;
import com.tencent.qqlite.log.ReportLog;
import com.tencent.qqlite.model.PhoneContactManager;
import com.tencent.qqlite.model.QZoneManager;
import com.tencent.qqlite.observer.GameCenterObserver;
import com.tencent.qqlite.observer.QZoneObserver;
import com.tencent.qqlite.persistence.EntityManager;
import com.tencent.qqlite.persistence.EntityManagerFactory;
import com.tencent.qqlite.phonecontact.ContactBindObserver;
import com.tencent.qqlite.service.message.MessageCache;
import com.tencent.qqlite.service.message.MessageFactoryReceiver;
import com.tencent.qqlite.service.profile.CheckUpdateItemInterface;
import com.tencent.qqlite.servlet.GameCenterManagerImp;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;

import mqq.manager.AccountManager;
import mqq.manager.ServerConfigManager;
import mqq.observer.AccountObserver;

import unnamed.FileTimeComparator;
import unnamed.AccountChangeObserver;
import unnamed.QZoneUnreadObserver;
import unnamed.GameCenterUnreadObserver;
import unnamed.VKeyReceiver;
import unnamed.ContactBindCallback;
import unnamed.CacheCleanTask;
import unnamed.TimeCorrectCallback;
import unnamed.FriendListListener2;
import unnamed.MessageListener;
import unnamed.PublicAccountListener;
import unnamed.LebaPluginListener;
import unnamed.AboutConfigPluginListener;
import unnamed.DiscussionListener;

/**
 * Extends BusinessHandler so requestSign can send through send and sign replies arrive in
 * onReceive. Implements Runnable so this same object is the body of the loop thread that
 * startThread creates.
 */
public class QQInitHandler extends BusinessHandler implements Runnable {
    private static final boolean DEBUG = false;
    /**
     * FAIL, IDLE, WAITING and SUCCESS (2, 0, 1, 3) are the values that subState and the list state
     * fields take. The step methods write them as bare numbers; for example, checkRecentList sets
     * 1 while querying, then 3 or 2 on the result.
     */
    public static final int FAIL = 2;
    public static final int IDLE = 0;
    /**
     * The INIT_TYPE values 0 to 3 are the range setLoginType accepts. A loginType of 3
     * (INIT_TYPE_NOTIFY_PUSH) is the one initStart routes to the notify steps.
     */
    public static final int INIT_TYPE_NEED_PUSH = 1;
    public static final int INIT_TYPE_NOTIFY_PUSH = 3;
    public static final int INIT_TYPE_RECOVER = 0;
    public static final int INIT_TYPE_SILENCE = 2;
    static final int MAX_ERR_TIME = 1;
    /**
     * Same value as the literal in getSplash: the splash step gives up after 15 waiting ticks.
     */
    private static final int MAX_WAIT_COUNT = 15;
    private static final String PREFERENCE_LOGIN = "qq_login_type";
    public static final String PREFERENCE_NAME = "acc_info";
    /**
     * Step ids: 10000 to 10028 form the main sequence that nextStep walks by adding one, 30000 to
     * 30005 form the notify sequence, and 9999, 10989, 10991 and 99999 are set directly to start,
     * refresh, log out or end.
     */
    public static final int STEP_CHECKUPDATE = 10026;
    public static final int STEP_CLEAN_CACHE = 10028;
    public static final int STEP_CORRECT_TIME = 10005;
    public static final int STEP_DISCUSSIONINFO = 10018;
    public static final int STEP_DISCUSSIONLIST = 10006;
    public static final int STEP_FIN = 99999;
    public static final int STEP_FRIENDLIST = 10003;
    public static final int STEP_FRIENDS_LAST_LOGIN_INFO = 10004;
    public static final int STEP_GETBLACKLIST = 10025;
    public static final int STEP_GETCHECKUPDATE = 10016;
    public static final int STEP_GETDISCUSSIONMSG = 10012;
    public static final int STEP_GETGAMECENTER = 10023;
    public static final int STEP_GETLEBA = 10022;
    public static final int STEP_GETMSG = 10010;
    public static final int STEP_GETQZONEUNREAD = 10021;
    public static final int STEP_GETROAMINGDATA = 10009;
    public static final int STEP_GETSELFINFO = 10002;
    public static final int STEP_GETSIG = 10015;
    public static final int STEP_GETSPLASH = 10024;
    public static final int STEP_GETTROOPMSG = 10013;
    public static final int STEP_GETVKEY = 10019;
    public static final int STEP_GET_ABOUT = 10027;
    public static final int STEP_GET_TROOP_ASSIS_MSG = 10014;
    public static final int STEP_IDLE = 0;
    public static final int STEP_INIT = 9999;
    public static final int STEP_INIT_ALL_LIST = 10989;
    public static final int STEP_LOGIN = 10992;
    public static final int STEP_LOGOUT = 10991;
    public static final int STEP_NOTIFY_END = 30005;
    public static final int STEP_NOTIFY_GETDISCUSSIONMSG = 30003;
    public static final int STEP_NOTIFY_GETMSG = 30002;
    public static final int STEP_NOTIFY_GETSELFINFO = 30001;
    public static final int STEP_NOTIFY_REGISTER_NOTIFY_PUSH = 30004;
    public static final int STEP_NOTIFY_START = 30000;
    public static final int STEP_PUBLIC_ACCOUNT_LIST = 10008;
    public static final int STEP_PUBLIC_ACCOUNT_LIST_INCREMENT = 10017;
    public static final int STEP_RECENTLIST = 10001;
    public static final int STEP_REGISTERPUSH = 10011;
    public static final int STEP_SETLOGON = 10020;
    public static final int STEP_START = 10000;
    public static final int STEP_TROOPLIST = 10007;
    public static final int SUCCESS = 3;
    private static final boolean TIME_DBG = true;
    /**
     * 7,200,000 ms is two hours, the same delay scheduleVKeyAlarm adds as a literal.
     */
    private static final long VKEK_ALARM_INTERVAL = 7200000;
    static final String VKEY_ALARM_INTENT_NAME = "com.tencent.getvkey";
    private static final String VKEY_CID_STRING = "msfqq";
    public static final int WAITING = 1;
    /**
     * Same as the 100-tick threshold in dispatchStep; at 300 ms per tick that is about 30 seconds
     * on one step.
     */
    private static final int WARING_STATE_TIMER = 100;
    public static boolean isOpeningShare;
    /**
     * Static, so it is shared by every instance. It holds the time of the previous step change for
     * logStepCost, and nextStep sets it and totalTime back to 0 when a run starts from STEP_INIT
     * or STEP_IDLE.
     */
    static long lastTime;
    final String logTag;
    /**
     * Filled by prepareAccount and read through the accessors at the end. Keys are caller-chosen
     * ints, so a second put with the same key replaces the first item.
     */
    private HashMap<Integer, CheckUpdateItemInterface> checkUpdateItems;
    /**
     * The list state fields hold 0 until their step first runs and 1 while its request is out; a
     * later value lets the step advance. nextStep never resets them; destroy,
     * initAndRefreshAllList and the logged-out branch of onAccountChanged do, and
     * lastLoginInfoState is reset only by initAndRefreshAllList.
     */
    public int discussionListState;
    private DiscussionObserver discussionObserver;
    /**
     * Read only by refreshFriendList: true there makes STEP_GETCHECKUPDATE send a check-update
     * request and wait for onCheckUpdateResponse.
     */
    public boolean friendListPending;
    public int friendListState;
    private FriendListObserver friendListObserver;
    private GameCenterObserver gameCenterObserver;
    private BroadcastReceiver vKeyReceiver;
    private ContactBindObserver contactBindObserver;
    public QQAppInterface app;
    private AccountObserver accountObserver;
    private int loginType;
    private final String loginTypeKey;
    private MessageObserver messageObserver;
    /**
     * Set only when STEP_NOTIFY_END runs; isNotifyInitDone needs it together with loginType 3.
     */
    private boolean notifyInitFinished;
    public String nickname;
    /**
     * dispatchStep runs inside this monitor and nextStep takes it too. A reply thread calling
     * nextStep therefore waits until the current step method returns, while a step method calling
     * nextStep re-enters freely because Java monitors are reentrant.
     */
    final Object lock;
    private QZoneObserver qzoneObserver;
    private int recentListState;
    /**
     * Volatile because destroy, finishInit and startThread may write it from threads other than
     * the loop, which reads it on every pass.
     */
    private volatile boolean running;
    public SharedPreferences preferences;
    /**
     * Raw vKey bytes; getVKeyString decodes them as UTF-8, sendActivatedBroadcast sends them as
     * they are, and destroy clears them.
     */
    public byte[] vKey;
    private int splashWaitCount;
    /**
     * Volatile because onAccountChanged, startRefreshAllList and restartInit write it outside
     * lock; the loop thread sees the new value on its next pass.
     */
    public volatile int step;
    /**
     * Counts dispatch passes on the current step; nextStep and finishInit reset it, and
     * dispatchStep logs and restarts the count past 100.
     */
    private int stepTicks;
    private long startTime;
    PublicAccountObserver publicAccountObserver;
    /**
     * In-memory copy of the stored "getProfileStatusNew" value: 11 until loadAccountPrefs reads
     * the stored one, and 41 after destroy.
     */
    private long profileStatus;
    private ResourcePluginListener lebaListener;
    private ResourcePluginListener aboutConfigListener;
    /**
     * nextStep resets this to 0. Waiting steps send their request only when it is 0 and then set
     * it to 1, so a step left at 1 does nothing on later ticks until a callback changes it or
     * calls nextStep.
     */
    public int subState; //子状态
    public int subStepRetries;
    public int troopListState;
    public int lastLoginInfoState;
    /**
     * Number of resends of the current sign request; retrySignRequest allows two, then puts it
     * back to 0.
     */
    private int signRetryCount;
    private final int maxSignRetries = 2;
    static long totalTime;
    /**
     * Created by setSigInfo and cleared by prepareAccount and destroy; while it is null,
     * getSignature and getSessionKey return null.
     */
    private SigInfo sigInfo;
    /**
     * Non-null while a loop thread is alive. startThread and the end of run both hold this
     * instance's monitor to read or change it.
     */
    private Thread thread;
    final String friendListOkKey;
    public final String troopListOkKey;
    public final String publicAccountListOkKey;
    public int publicAccountState;
    /**
     * Built once, so scheduleVKeyAlarm and cancelVKeyAlarm act on the same PendingIntent, and each
     * new schedule replaces the previous alarm.
     */
    private final PendingIntent vKeyAlarmIntent;
    private final Intent vKeyIntent;
    /**
     * Name of the step now timed by logStepCost. It is null for ids that getStepName does not
     * name, and then that step's cost line is skipped.
     */
    String lastStepName;

    static {
        lastTime = 0;
        totalTime = 0;
        isOpeningShare = false;
    }

    /**
     * Registers every observer with app and the vKey receiver with the Android context; destroy
     * removes both. No thread starts here: init runs the first step on the caller's thread, and
     * start launches the loop.
     */
    public QQInitHandler(QQAppInterface app) {
        super(app);
        this.logTag = "QQInitHandler";
        this.loginTypeKey = "login_type";
        this.friendListOkKey = "isFriendlistok";
        this.troopListOkKey = "isTrooplistok";
        this.publicAccountListOkKey = "isPublicAccountListOK";
        this.friendListPending = false;
        this.lock = new Object();
        this.running = true;
        this.loginType = 0;
        this.step = 0;
        this.notifyInitFinished = false;
        this.stepTicks = 0;
        this.startTime = 0L;
        this.splashWaitCount = 0;
        this.nickname = "";
        this.profileStatus = 11L;
        this.subStepRetries = 0;
        this.recentListState = 0;
        this.friendListState = 0;
        this.troopListState = 0;
        this.discussionListState = 0;
        this.lastLoginInfoState = 0;
        this.publicAccountState = 0;
        this.subState = 0;
        // Each listener is given this handler, the same instance whose state the step methods
        // read.
        this.friendListObserver = new FriendListListener2(this);
        this.messageObserver = new MessageListener(this);
        this.publicAccountObserver = new PublicAccountListener(this);
        this.lebaListener = new LebaPluginListener(this);
        this.aboutConfigListener = new AboutConfigPluginListener(this);
        this.discussionObserver = new DiscussionListener(this);
        this.accountObserver = new AccountChangeObserver(this);
        this.qzoneObserver = new QZoneUnreadObserver(this);
        this.gameCenterObserver = new GameCenterUnreadObserver(this);
        this.signRetryCount = 0;
        this.vKeyReceiver = new VKeyReceiver(this);
        this.contactBindObserver = new ContactBindCallback(this);
        this.lastStepName = null;
        this.checkUpdateItems = new HashMap<>();
        this.app = app;
        app.addObserver(this.friendListObserver);
        app.addObserver(this.messageObserver);
        app.addObserver(this.discussionObserver);
        app.addObserver(this.publicAccountObserver);
        app.addObserver(this.accountObserver);
        app.addObserver(this.qzoneObserver);
        app.addObserver(this.gameCenterObserver);
        app.addObserver(this.contactBindObserver);
        // Same action string as the filter below, so the alarm's broadcast reaches vKeyReceiver.
        this.vKeyIntent = new Intent("com.tencent.getvkey");
        this.vKeyAlarmIntent = PendingIntent.getBroadcast(app.getApp(), 0, this.vKeyIntent, 268435456);
        IntentFilter filter = new IntentFilter("com.tencent.getvkey");
        app.getApp().registerReceiver(this.vKeyReceiver, filter);
    }

    /**
     * Runs initAccount on the caller's thread. With step at its initial STEP_IDLE, the nextStep
     * there moves it to STEP_START for the loop to pick up once start is called.
     */
    public void init() {
        initAccount();
    }

    /**
     * Only 0 to 3 are kept, and each accepted value is saved under "login_type" in the
     * "qq_login_type" preferences, which initAccount reads back with 1 as default. setLoginType(5)
     * changes nothing.
     */
    private void setLoginType(int type) {
        if ((type >= 0) && (type <= 3)) {
            this.loginType = type;
            this.app.getApp().getSharedPreferences("qq_login_type", 0).edit()
                    .putInt("login_type", this.loginType).commit();
        }

        return;
    }

    /**
     * Restarts from STEP_START whenever the type differs, even when setLoginType rejects it. For
     * example, with loginType 1 a call with 7 leaves loginType at 1 but still restarts the steps.
     */
    public void onLoginTypeChanged(int type, boolean changed) {
        if (this.loginType != type) {
            setLoginType(type);
            restartInit();
        }

        return;
    }

    public int getStep() {
        return this.step;
    }

    /** Whether the start has gone past the troop list step. */
    public boolean isAfterTroopListStep() {
        return this.step > STEP_TROOPLIST;
    }

    /** The steps are done (STEP_FIN): the server config may start. */
    public boolean shouldInit() {
        return getStep() == STEP_FIN;
    }

    public void start() {
        startThread();
    }

    /**
     * Sets running first, so a loop that is still alive keeps going. A new thread is made only
     * when none exists; run's ending handles a loop that was already leaving.
     */
    public synchronized void startThread()
    {
        this.running = true;
        if (this.thread == null)
        {
            this.thread = new Thread(this, "QQInitHandler");
            this.thread.start();
        }
    }

    /**
     * Tears down the handler: cancels the vKey alarm, clears keys and list states, stops the loop
     * through finishInit and running, then removes observers and the receiver. Nothing here
     * restarts the steps.
     */
    public void destroy() {
        QLog.d("QQInitHandler", 2, "on destroy:" + this.app.getAccount());
        cancelVKeyAlarm();
        this.profileStatus = 41L;
        this.sigInfo = null;
        this.vKey = null;
        this.recentListState = 0;
        this.friendListState = 0;
        this.troopListState = 0;
        this.discussionListState = 0;
        this.publicAccountState = 0;
        this.subStepRetries = 0;
        this.stepTicks = 0;
        finishInit();
        this.app.removeObserver(this.friendListObserver);
        this.app.removeObserver(this.messageObserver);
        this.app.removeObserver(this.discussionObserver);
        this.app.removeObserver(this.accountObserver);
        this.app.removeObserver(this.qzoneObserver);
        this.app.removeObserver(this.gameCenterObserver);
        this.app.removeObserver(this.contactBindObserver);
        this.app.removeObserver(this.publicAccountObserver);
        this.running = false;
        // unregisterReceiver throws IllegalArgumentException when the receiver is not registered,
        // so a second destroy ends in this empty catch.
        try {
            this.app.getApp().unregisterReceiver(this.vKeyReceiver);
        } catch (Exception e) {
        }

    }

    /**
     * Reads the saved login type (default 1). When logged in, prepareAccount loads the per-account
     * preferences that the list steps read. notifyUI with 9999 reports whether an account is
     * logged in, and nextStep then moves a run at STEP_INIT or STEP_IDLE to STEP_START.
     */
    private void initAccount() {
        QLog.d("QQInitHandler", 2, "Init CURRENT_ACCOUNT: " + this.app.getAccount());
        this.loginType = this.app.getApp().getSharedPreferences("qq_login_type", 0).getInt("login_type", 1);
        if (isLoggedIn()) {
            prepareAccount();
            notifyUI(9999, true, null);
        } else {
            notifyUI(9999, false, null);
        }

        nextStep();
    }

    /**
     * Queries and advances only when recentListState is 0; any other value leaves the step where
     * it is. The query just proves the provider answers: a non-null cursor gives state 3 and is
     * closed unread, and a null one gives state 2.
     */
    private void checkRecentList() {
        if (this.recentListState == 0) {
            QLog.d("QQInitHandler", 2, "on check Recent");
            this.recentListState = 1;
            String uriPrefix = String.valueOf(MessageProvider.RECENT_LIST_URI);
            // The URI is the provider's recent-list prefix, then the account, then "/RecentUser".
            Cursor cursor = this.app.getApp().getContentResolver()
                    .query(Uri.parse(uriPrefix + this.app.getAccount() + "/RecentUser"), null, null, null, null);
            if (cursor != null) {
                this.recentListState = 3;
                cursor.close();
            } else {
                this.recentListState = 2;
            }

            // The Integer argument tells which list a step result is about: 0 here, 1 in
            // checkFriendList, 2 in checkTroopList.
            notifyUI(this.step, this.recentListState == 3, Integer.valueOf(0));
            nextStep();
        }

    }

    /**
     * At state 0, the list comes from the local cache when "isFriendlistok" is set (state 3), and
     * otherwise from a server request (state 1). Any state other than 0 or 1 advances, so the
     * cached path moves on one tick later.
     */
    private void checkFriendList() {
        FriendListHandler friendListHandler;
        if (this.friendListState == 0) {
            ((PhoneContactManagerImp)this.app.getManager("CONTACT_MANAGER")).initContacts();
            QLog.d("QQInitHandler", 2, "on CheckFriendList");
            // preferences is set by loadAccountPrefs inside prepareAccount, so this step needs a
            // logged-in initAccount to have run first.
            if (this.preferences.getBoolean("isFriendlistok", false)) {
                this.friendListState = 3;
                friendListHandler = (FriendListHandler)this.app.getBusinessHandler(QQAppInterface.FRIENDLIST_HANDLER);
                boolean reloaded = ((FriendsManagerImp)this.app.getManager("FRIEND_MANAGER")).reloadFriendCache();
                friendListHandler.notifyUI(1, reloaded, Boolean.valueOf(reloaded));
                notifyUI(this.step, this.friendListState == 3, Integer.valueOf(1));
            } else {
                friendListHandler = (FriendListHandler)this.app.getBusinessHandler(QQAppInterface.FRIENDLIST_HANDLER);
                this.friendListState = 1; // waiting before the request goes: its reply may come at once
                friendListHandler.getFriendList(true);
            }
        } else if (this.friendListState != 1) {
            nextStep();
        }
    }

    /**
     * Serves both STEP_PUBLIC_ACCOUNT_LIST (10008) and STEP_PUBLIC_ACCOUNT_LIST_INCREMENT (10017)
     * with one state field that nextStep does not reset. If 10008 sent a request and a reply left
     * the state at 3, then 10017 skips needUpdateList and advances at once. If 10008 found
     * "isPublicAccountListOK" set, the state is still 0 and 10017 asks needUpdateList. Only state
     * 1 waits.
     */
    private void checkPublicAccountList(int currentStep) {
        if (this.publicAccountState != 1) {
            if (this.publicAccountState == 0) {
                this.step = currentStep;

                PublicAccountHandler publicAccountHandler =  (PublicAccountHandler)this.app.getBusinessHandler(QQAppInterface.HANDLER_PUBLIC_ACCOUNT);

                if (currentStep == 10008)
                {
                    if (!this.preferences.getBoolean("isPublicAccountListOK",false))
                    {
                        publicAccountHandler.prepareListRequest();
                        // waiting before the request goes: its reply may come at once
                        this.publicAccountState = 1;
                        publicAccountHandler.getPublicAccountList();
                        return;
                    }
                }
                else if ((currentStep == 10017) && (publicAccountHandler.needUpdateList()))
                {
                    // waiting before the request goes
                    this.publicAccountState = 1;
                    publicAccountHandler.getPublicAccountList();
                    return;
                }
            }

            nextStep();
        }

    }

    /**
     * At state 0 it sets 1 and asks for last-login info. A false return drops the state back to 0,
     * so the step advances on the same pass without waiting. Any state but 1 advances.
     */
    private void checkFriendListReady() {
        if (this.lastLoginInfoState == 0) {
            this.lastLoginInfoState = 1; // waiting before the request goes: its reply may come at once
            if (!((FriendListHandler)this.app.getBusinessHandler(QQAppInterface.FRIENDLIST_HANDLER)).getFriendsLastLoginInfo())
                this.lastLoginInfoState = 0;
        }
        if (this.lastLoginInfoState != 1)
            nextStep();
    }

    /**
     * Same pattern as checkFriendList, using "isTrooplistok", with the troop cache refreshed on
     * the cached path.
     */
    private void checkTroopList() {
        EntityManagerFactory entityManagerFactory;
        FriendListHandler friendListHandler;
        if (this.troopListState == 0)
        {
            QLog.d("QQInitHandler", 2, "on CheckTroopList");
            this.step = 10007;

            boolean troopListOk = this.preferences.getBoolean("isTrooplistok", false);

            entityManagerFactory = this.app.getEntityManagerFactory();

            // A database the entity factory reports as updated forces a server fetch even when the
            // saved flag says the list is complete.
            if (((entityManagerFactory instanceof QQEntityManagerFactory) )
                    && (((QQEntityManagerFactory)entityManagerFactory).isUpdated()))
            {
                QLog.d("QQInitHandler", 2, "on CheckTroopList,Update DataBase");
                troopListOk = false;
            }
            if (troopListOk){
                friendListHandler = (FriendListHandler)this.app.getBusinessHandler(QQAppInterface.FRIENDLIST_HANDLER);
                ((FriendsManagerImp)this.app.getManager("FRIEND_MANAGER")).refreshTroopCache();
                friendListHandler.notifyUI(5, true, null);
                this.troopListState = 3;
                notifyUI(this.step, this.troopListState == 3, Integer.valueOf(2));
            }
            else
            {
                this.troopListState = 1; // waiting before the request goes
                ((FriendListHandler)this.app.getBusinessHandler(QQAppInterface.FRIENDLIST_HANDLER)).getTroopList(); }
        }
        else if (this.troopListState != 1) {
            nextStep();
        }
    }

    /**
     * Unlike the friend and troop steps, this always sends a server request: the local cache is
     * reloaded and its UI event sent first, then the step waits at state 1. Long.valueOf throws
     * NumberFormatException unless the current uin is a decimal number.
     */
    private void checkDiscussionList()
    {
        FriendListHandler friendListHandler;
        DiscussionHandler discussionHandler;
        if (this.discussionListState == 0)
        {
            QLog.d("QQInitHandler", 2, "on CheckDiscussionList");
            this.step = 10006;
            friendListHandler =(FriendListHandler)  this.app.getBusinessHandler(QQAppInterface.FRIENDLIST_HANDLER);
            ((FriendsManagerImp)this.app.getManager("FRIEND_MANAGER")).reloadDiscussionCache();
            friendListHandler.notifyUI(1000, true, null);
            discussionHandler =(DiscussionHandler)  this.app.getBusinessHandler(QQAppInterface.DISCUSSION_HANDLER);
            // waiting before the request goes
            this.discussionListState = 1;
            discussionHandler.getDiscussionList(Long.valueOf(this.app.getCurrentAccountUin()).longValue());
        }
        else
        {
            if (this.discussionListState != 1)
                nextStep();
        }
    }

    /**
     * Sends the register request and four self-profile requests. Because the first branch does not
     * return, nextStep runs in the same pass, and the step does not wait for any reply. The early
     * return applies only if subState is already 1 on entry.
     */
    private void getSelfInfo()
    {
        FriendListHandler friendListHandler;
        if (this.subState == 0)
        {
            RegisterProxySvcPackHandler registerHandler = (RegisterProxySvcPackHandler)this.app.getBusinessHandler(QQAppInterface.REGPRXYSVCPACK_HANDLER);
            // Register state is reset before sendRegister, so the request goes out as a fresh
            // registration.
            registerHandler.resetRegisterState();
            registerHandler.sendRegister();
            friendListHandler = (FriendListHandler)this.app.getBusinessHandler(QQAppInterface.FRIENDLIST_HANDLER);
            this.subState = 1; // waiting before the requests go

            friendListHandler.getSelfInfo(getSelfUin());

            friendListHandler.getStatus(new String[] { getSelfUin() });

            friendListHandler.getFriendInfo(getSelfUin(), 0, null);

            // the account's own card, which the profile steps read, once at its sign-in
            ((CardHandler)this.app.getBusinessHandler(QQAppInterface.CARD_HANLDER)).requestCard(true);
        }
        else
        {
            if (this.subState == 1)
                return;
        }
        nextStep();
    }

    /**
     * Only receivers holding the "com.tencent.msg.permission.pushnotify" permission get this
     * broadcast. "selfuin" and "account" both carry uin, and "vkey" is null until a vKey has been
     * stored.
     */
    private void sendActivatedBroadcast(String uin, boolean newAccount) {
        Intent intent = new Intent("tencent.qqlite.notify.activity.actived");

        intent.putExtra("selfuin", uin);

        intent.putExtra("newacc", newAccount);

        intent.putExtra("account", uin);
        intent.putExtra("sid", getSid());
        intent.putExtra("nickname", getNickname());

        intent.putExtra("vkey", this.vKey);

        this.app.getApp().sendBroadcast(intent, "com.tencent.msg.permission.pushnotify");
    }

    /**
     * Sends one sign request and waits at subState 1. onSignResponse advances on success, and
     * retrySignRequest advances after the resends run out, both only while step is STEP_GETSIG.
     */
    private void getSig() {
        if (this.subState == 0) {
            QLog.d("QQInitHandler", 2, "on GetSig");
            this.subState = 1;
            requestSign();
        }

    }

    private void refreshFriendList() {
        if ((this.subState == 0) && (this.friendListPending)) {
            this.subState = 1;
            ((FriendListHandler)this.app.getBusinessHandler(QQAppInterface.FRIENDLIST_HANDLER)).sendCheckUpdate(true);
        } else if (this.subState == 0) { // none pending (nothing sets it): the start would stop here
            nextStep();
        }
    }

    /**
     * Clears subState whatever the step, but advances only at STEP_GETCHECKUPDATE (10016). If it
     * arrives during another waiting step, that step sends its request again on the next tick.
     */
    public void onCheckUpdateResponse() {
        QLog.d("ProfileService.CheckUpdateReq", 2, "onGetCheckUpdateResponse called curStep = " + this.step);
        this.subState = 0;
        if (10016 == this.step)
            nextStep();
        QLog.d("ProfileService.CheckUpdateReq", 2, "onGetCheckUpdateResponse gotoNextStep curStep = " + this.step);
    }

    /**
     * Reads two server config strings by plain tag search. In the user config, "<needUploadQQIni>
     * 1 </needUploadQQIni>" trims to "1" and turns report logging on, any other text turns it off,
     * and missing or out-of-order tags leave the setting alone. AppSetting.isForceReportLog
     * overrides all of this.
     */
    private void checkServerConfig()
    {
        ServerConfigManager serverConfigManager = (ServerConfigManager)this.app.getManager("serverconfig.manager");
        String userConfig = serverConfigManager.getServerConfig(this.app.getCurrentAccountUin(), ServerConfigManager.ConfigType.user);
        int uploadStart = userConfig.indexOf("<needUploadQQIni>");
        int uploadEnd = userConfig.indexOf("</needUploadQQIni>");
        if (AppSetting.isForceReportLog)
            ReportLog.setLogOn(this.app.getApp(), true);
        else if ((uploadStart >= 0) && (uploadEnd > uploadStart)) {
            if (userConfig.substring(uploadStart + "<needUploadQQIni>".length(), uploadEnd).trim().equals("1"))
                ReportLog.setLogOn(this.app.getApp(), true);
            else
                ReportLog.setLogOn(this.app.getApp(), false);
        }
        // The app-wide config is fetched under uin "0". "<bit>42</bit>" stores 42 as config bits;
        // a value that is not a number, or is 0 or less, leaves the bits unchanged.
        String appConfig = serverConfigManager.getServerConfig("0", ServerConfigManager.ConfigType.app);
        if ((appConfig != null) && (appConfig.length() > 0))
        {
            int bitStart = appConfig.indexOf("<bit>");
            int bitEnd = appConfig.indexOf("</bit>");
            if ((bitStart >= 0) && (bitEnd > bitStart))
            {
                String bitValue = appConfig.substring(bitStart + "<bit>".length(), bitEnd);
                try
                {
                    long bits = Long.parseLong(bitValue);
                    if (bits > 0L)
                        this.app.setConfigBits(bits);
                }
                catch (Exception e)
                {
                }
            }
        }
        nextStep();
    }

    /**
     * Waits at subState 1 after asking app for the roaming mask; this method never calls nextStep.
     */
    private void setRoamingMask() {
        if (this.subState == 0) {
            QLog.d("QQInitHandler", 2, "on Set Mask roaming zsw");
            this.subState = 1;
            this.app.setRoamingMask(true, false);
        }
    }

    /**
     * Sends version 0 when origin_config.xml is missing, even if a stored "origin_config_ver"
     * exists, so the stored version is only sent alongside the file it belongs to.
     */
    private void checkOriginConfig() {
        long version = 0L;
        File configFile = new File(this.app.getApp().getFilesDir(), "origin_config.xml");
        if (configFile.exists()) {
            version = this.app.getApp().getSharedPreferences("QQLite",
                    0).getLong("origin_config_ver", version);
        }
        ((ConfigHandler)this.app.getBusinessHandler(QQAppInterface.CONFIG_HANDLER))
                .getOriginConfig(version);
    }

    /**
     * The listener is added before initLebaConfig starts, so a result delivered during the call
     * still reaches it. The step then waits at subState 1.
     */
    private void getLeba() {
        if (this.subState == 0) {
            QLog.d("QQInitHandler", 2, "on Get Leba");
            this.subState = 1;
            this.app.addLebaListener(this.lebaListener);
            this.app.initLebaConfig();
        }

    }

    /**
     * Starts two fetches, the about config through its listener and the origin config through
     * ConfigHandler, then waits at subState 1.
     */
    private void getAboutConfig() {
        if (this.subState == 0) {
            QLog.d("QQInitHandler", 2, "on Get AboutConfig");
            this.subState = 1;
            this.app.addAboutListener(this.aboutConfigListener);
            this.app.getAboutConfig();
            checkOriginConfig();
        }

    }

    /**
     * Waits at subState 1; onBlackListCallback advances it, with success or failure, while step is
     * STEP_GETBLACKLIST.
     */
    private void getBlackList() {
        if (this.subState == 0) {
            QLog.d("QQInitHandler", 2, "on GetBlack");
            this.subState = 1;
            this.app.getMsgHandler().getBlackList(0L);
        }

    }

    /**
     * Waits for the splash fetch for at most 16 more ticks. splashWaitCount goes 1, 2, … and
     * advances once it passes 15, which is about 4.8 s at 300 ms per tick. Nothing in this method
     * checks whether the fetch finished.
     */
    private void getSplash() {
        if (this.subState == 0) {
            QLog.d("QQInitHandler", 2, "on GetSplash");
            this.subState = 1;
            this.splashWaitCount = 0;
            this.app.getSplashManager().fetchSplash();
        } else if (this.subState == 1) {
            this.splashWaitCount += 1;
            if (this.splashWaitCount > 15) {
                nextStep();
            }
        }

    }

    /**
     * nextStep runs on every pass, including the one that sends updateConfig(0), so this step
     * lasts one tick.
     */
    private void checkUpdate()
    {
        if (this.subState == 0)
        {
            QLog.d("QQInitHandler", 2, "on CheckUpdate");
            this.subState = 1;
            this.app.updateConfig(0);
        }
        else if (this.subState == 1)
        {
           this.subState =3;
        }
        nextStep();
    }

    private void getDiscussionInfo() {
        QLog.d("QQInitHandler", 2, "on Start Get Discussion Info");
        ((DiscussionHandler)this.app.getBusinessHandler(QQAppInterface.DISCUSSION_HANDLER)).getDiscussionInfo();
        nextStep();
    }

    /**
     * Clears the friend and troop ok flags so both lists are fetched from the server, resets every
     * list state, and restarts from STEP_START. "isPublicAccountListOK" is not cleared, so the
     * public account step may still skip its request.
     */
    private void initAndRefreshAllList()
    {
        QLog.d("QQInitHandler", 2, "onInitAndRefreshAllList()");
        this.preferences.edit().putBoolean("isFriendlistok", false).commit();
        this.preferences.edit().putBoolean("isTrooplistok", false).commit();
        this.recentListState = 0;
        this.friendListState = 0;
        this.lastLoginInfoState = 0;
        this.troopListState = 0;
        this.discussionListState = 0;
        this.publicAccountState = 0;
        restartInit();
    }

    /**
     * Runs inside dispatchStep, so lock is held throughout, and the 10 ms and 100 ms sleeps also
     * hold up any nextStep from a reply thread. The last nextStep, at STEP_CLEAN_CACHE, calls
     * finishInit.
     */
    private void cleanCache() {
        QLog.d("QQInitHandler", 2, "on CleanCache");
        this.app.getApp().getSharedPreferences("HEAD", 0).edit()
                .clear().commit();

        // Deletes each plain file directly inside head/, pausing 10 ms per entry.
        File headDir = new File("head/");
        if (headDir.exists()) {
            for (File headFile : headDir.listFiles())
            {
                if (headFile.isFile()) {
                    headFile.delete();
                    QLog.d("QQInitHandler", "del " + headFile.getAbsolutePath());
                }
                try
                {
                    Thread.sleep(10L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

        }

        // File.delete removes only files and empty directories, so a subdirectory inside head/hd
        // also keeps head/hd itself from being deleted.
        File headHdDir = new File("head/hd/");
        if (headHdDir.exists()) {
            File[] headHdFiles = headHdDir.listFiles();
            for (File headHdFile : headHdFiles)
            {
                headHdFile.delete();
                try
                {
                    Thread.sleep(10L);
                }
                catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
            }
            headHdDir.delete();
        }
        // Trims each cache directory to below 2000 files. With 2300 files, toDelete is 500 + 300 =
        // 800; after k deletions it holds 800 - k, so the break comes after 801 deletions in the
        // order FileTimeComparator gives. The loop pauses 100 ms when the count reaches 600, 400,
        // 200 and 0. Because files.length exceeds toDelete, the break always comes before the
        // array ends.
        int maxFiles = 2000;
        int extraDeletes = 500;
        String[] cacheDirs = { AppConstants.PATH_HEAD_HD,
                AppConstants.PATH_PORTRAIT };
        int dirCount = cacheDirs.length;
        int dirIndex = 0;
        File[] files;
        while (dirIndex < dirCount) {
            File cacheDir = new File(cacheDirs[dirIndex]);
            if (cacheDir.exists()) {
                files = cacheDir.listFiles();
                // Over the limit: delete the excess plus a margin, oldest first
                if ((files != null) && (files.length > maxFiles)) {
                    int toDelete = extraDeletes + (files.length - maxFiles);
                    Arrays.sort(files, new FileTimeComparator(this));
                    int fileCount = files.length;
                    int fileIndex = 0;
                    while (fileIndex < fileCount) {
                        File cacheFile = files[fileIndex];
                        cacheFile.delete();
                        QLog.d("QQInitHandler", "del " +
                                cacheFile.getName() + ","
                                + cacheFile.lastModified());
                        if (--toDelete < 0)
                            break;
                        if (toDelete % 200 == 0)
                            try {
                                Thread.sleep(100L);
                            }
                            catch (InterruptedException e)
                            {
                            }
                        fileIndex++;
                    }
                }
            }
            dirIndex++;
        }
        // CacheCleanTask runs on its own thread, so its work does not delay finishInit.
        new Thread(new CacheCleanTask(this)).start();
        nextStep();
    }

    /**
     * Walks dir recursively and deletes plain files whose last-modified time is more than
     * 2,592,000,000 ms old. A file 31 days old has an age of 2,678,400,000 ms and is deleted.
     * Directories are walked but never deleted, and a null dir or an unreadable listing is
     * skipped.
     */
    public void deleteExpiredFiles(File dir)
    {
        if (dir != null)
        {
            File[] files = dir.listFiles();
            if (files != null)
            {
                int count = files.length;
                for (int index = 0; index < count; index++)
                {
                    File file = files[index];
                    if (file.isFile())
                    {
                        long age = Calendar.getInstance().getTimeInMillis() - file.lastModified();
                        // older than 30 days
                        if (age > 2592000000L)
                        {
                            file.delete();
                            QLog.d("del portrait", "temp: " + age + ", path = " + file.getAbsolutePath());
                        }
                    }
                    else
                    {
                        deleteExpiredFiles(file);
                    }
                }
            }
        }
    }

    /**
     * Waits at subState 1 after asking QZoneManager for the feed count with the current account
     * and sid.
     */
    private void getQZoneUnread() {
        if (this.subState == 0) {
            QLog.d("QQInitHandler", 2, "on GetQZoneFeedCount");
            // waiting before the request goes
            this.subState = 1;
            ((QZoneManager)this.app.getManager("QZONE_MANAGER")).getFeedCount(this.app
                    .getAccount(), this.app.getSid());
        }
    }

    /**
     * Skips the step when the manager is missing. Otherwise it waits at subState 1 for the unread
     * count.
     */
    private void getGameCenterUnread() {
        if (this.subState == 0) {
            QLog.d("QQInitHandler", 2, "on GetGameCenterUnread");
            GameCenterManagerImp gameCenterManager = (GameCenterManagerImp)this.app.getManager("GAMECENTER_MANAGER");
            if (gameCenterManager != null) {
                // waiting before the request goes
                this.subState = 1;
                gameCenterManager.getUnreadCount();
            } else {
                nextStep();
            }
        }

    }

    /**
     * The discussion and troop push flags are set in the message cache before registerMsgPush, so
     * they are already in place when registration is sent. nextStep runs in the same pass, so the
     * step does not wait.
     */
    private void registerPush() {
        if (this.subState == 0) {
            QLog.d("QQInitHandler", 2, "on Regist Push");
            enableDiscussionMsgPushCache();//可接收讨论组推送
            enableTroopMsgPushCache();
            this.app.registerMsgPush();
            ((PhoneContactManager) this.app.getManager("CONTACT_MANAGER")).checkBindState();
            this.subState = 1;
            nextStep();
        }
    }

    /**
     * Message fetch order: mark fetching started, reset the message facade, prepare the handler,
     * turn syncing on, then request offline messages. The step then waits at subState 1; the move
     * from STEP_GET_TROOP_ASSIS_MSG onward later marks the main steps done.
     */
    private void getMsg() {
        if (this.subState == 0) {
            QLog.d("QQInitHandler", 2, "on Get Msg");
            QLog.d("GET_MSG_STEP", 2, "start:" + System.currentTimeMillis());
            this.subState = 1;
            this.app.startGetMsg();
            this.app.getMessageFacade().reset();
            MessageHandler messageHandler = this.app.getMsgHandler();
            messageHandler.prepareGetMsg();
            messageHandler.setMsgSyncing(true);
            messageHandler.getOfflineMsg();
            if (MessageHandler.isDebugGetLbsMsg)
                messageHandler.getLbsMsg(null, 0);
        }

    }

    /**
     * Notify-sequence version of getMsg. It runs only if the per-account boolean (a resource
     * string plus the account) is true, defaults to skipping, and, unlike getMsg, sends no
     * getOfflineMsg.
     */
    private void getMsgIfEnabled() {
        if (this.subState == 0) {
            boolean enabled = PreferenceManager.getDefaultSharedPreferences(this.app.getApp())
                    .getBoolean(this.app.getApp().getString(2131493403) + this.app.getAccount(), false);
            if (enabled) {
                QLog.d("QQInitHandler", 2, "on Get Msg");
                this.subState = 1;
                this.app.startGetMsg();
                this.app.getMessageFacade().reset();
                this.app.getMsgHandler().prepareGetMsg();
                this.app.getMsgHandler().setMsgSyncing(true);
            }
            else{
                QLog.d("QQInitHandler", 2, "dont Need Get Msg");
                nextStep();
            }
        }
    }

    private void getTroopMsg() {
        if (this.subState == 0) {
            QLog.d("QQInitHandler", 2, "on Get Troop Msg");
            this.subState = 1;
            this.app.getMsgHandler().getTroopMsg();
        }
    }

    private void getTroopAssisMsg() {
        if (0 == this.subState) {
            this.subState = 1;
            this.app.getMsgHandler().getAssistantMsg(2);
        }
    }

    private void getDiscussionMsg() {
        if (this.subState == 0) {
            QLog.d("QQInitHandler", 2, "on Get Discussion Msg");
            this.subState = 1;
            this.app.getMsgHandler().getDiscussionMsg();
        }
    }

    /**
     * Notify-sequence version of getDiscussionMsg, gated by "discussion_msg_notify" plus the
     * account, which defaults to false and then skips the step.
     */
    private void getDiscussionMsgIfEnabled() {
        if (this.subState == 0) {
            boolean enabled = PreferenceManager.getDefaultSharedPreferences(this.app.getApp())
                    .getBoolean("discussion_msg_notify" + this.app.getAccount(), false);
            if (enabled) {
                QLog.d("QQInitHandler", 2, "on Get Discussion Msg");
                this.subState = 1;
                this.app.getMsgHandler().getDiscussionMsg();
            }
            else{
                QLog.d("QQInitHandler", 2, "dont Need Get Discussion Msg");
                nextStep();
            }
        }
    }

    /**
     * Waits at subState 1 after requestVKey, which also sets the two-hour alarm.
     */
    private void getVKey() {
        if (this.subState == 0) {
            QLog.d("QQInitHandler", 2, "on Get vKey");
            this.subState = 1;
            requestVKey();
        }
    }

    /**
     * Records startTime for the cost logs. loginType 3 moves step to 30000, so the nextStep below
     * lands on 30001 instead of 10001. Without a logged-in account the run ends here.
     */
    private void initStart()
    {
        QLog.d("QQInitHandler", 2, "on init start");
        this.startTime = System.currentTimeMillis();
        if (this.loginType == 3)
        {
            QLog.d("QQInitHandler", 2, "Move To Notify Init~~~");
            this.step = 30000;
        }
        if (isLoggedIn()){
            nextStep();
        }
        else{
            finishInit();
        }
    }

    private void registerNotifyPush() {
        QLog.d("QQInitHandler", 2, "on Regist Notify Push");
        this.app.resetPushSettings();
        nextStep();
    }

    /**
     * The time correction reports through TimeCorrectCallback; the step advances without waiting
     * for it.
     */
    private void correctLocalTime() {
        QLog.d("QQInitHandler", 2, "on Correct Local Time");
        ((ServerConfigManager)this.app.getManager("serverconfig.manager")).correctTime(new TimeCorrectCallback(this));

        nextStep();
    }

    /**
     * One tick of the loop, called while holding lock. It calls the step method for the current
     * id; ids with no case (0, 30000, 99999) do nothing.
     */
    private void dispatchStep()
    {
        // Logged out, every step except STEP_INIT collapses to STEP_IDLE and stops there;
        // STEP_INIT still runs so initAccount can report the logged-out state.
        if ((!isLoggedIn()) && (this.step != 9999))
        {
            this.step = 0;
            return;
        }
        // After 101 passes on one step, about 30 s, a warning is logged and the count restarts, so
        // a stuck step keeps logging every 30 s.
        this.stepTicks += 1;
        if (this.stepTicks > 100)
        {
            logInfo("State:" + this.step + " keep running so long...");
            this.stepTicks = 0;
        }
        switch (this.step)
        {
            case 9999:
                initAccount();
                break;
            case 10000:
                initStart();
                break;
            case 10001:
                checkRecentList();
                break;
            case 10002:
            case 30001:
                getSelfInfo();
                break;
            case 10003:
                checkFriendList();
                break;
            case 10004:
                checkFriendListReady();
                break;
            case 10005:
                correctLocalTime();
                break;
            case 10006:
                checkDiscussionList();
                break;
            case 10007:
                checkTroopList();
                break;
            case 10008:
            case 10017:
                checkPublicAccountList(this.step);
                break;
            case 10009:
                setRoamingMask();
                break;
            case 10010:
                QLog.d("QQInitHandler", 2, "onStateRunning:STEP_GETMSG");
                getMsg();
                break;
            case 10011:
                registerPush();
                break;
            case 10012:
                getDiscussionMsg();
                break;
            case 10013:
                getTroopMsg();
                break;
            case 10014:
                getTroopAssisMsg();
                break;
            case 10015:
                getSig();
                break;
            case 10016:
                refreshFriendList();
                break;
            case 10018:
                getDiscussionInfo();
                break;
            case 10019:
                getVKey();
                break;
            case 10020:
                checkServerConfig();
                break;
            case 10021:
                getQZoneUnread();
                break;
            case 10022:
                getLeba();
                break;
            case 10023:
                getGameCenterUnread();
                break;
            case 10024:
                getSplash();
                break;
            case 10025:
                getBlackList();
                break;
            case 10026:
                checkUpdate();
                break;
            case 10027:
                getAboutConfig();
                break;
            case 10028:
                cleanCache();
                break;
            case 10989:
                initAndRefreshAllList();
                break;
            // A logout step calls destroy on the loop thread, which stops the loop after this
            // pass.
            case 10991:
                destroy();
                break;
            case 30002:
                getMsgIfEnabled();
                break;
            case 30003:
                getDiscussionMsgIfEnabled();
                break;
            case 30004:
                registerNotifyPush();
                break;
            case 30005:
                QLog.d("QQInitHandler", 2, "on Notify Init End~~~");
                this.notifyInitFinished = true;
                finishInit();
                break;
            default:
                break;
        }
    }

    /**
     * Sets step to STEP_FIN and running to false, so the loop exits after its current pass. The
     * total time is logged only if initStart has set startTime.
     */
    private void finishInit() {
        QLog.d("QQInitHandler", 2, "On Finish Init");
        this.step = 99999;
        this.running = false;
        this.stepTicks = 0;
        if (this.startTime > 0L)
            logInfo("InitHandler on Finish,Total cast:" + (System.currentTimeMillis() - this.startTime) / 1000L + "s");
    }

    /**
     * Setting step before startThread means a new or still-running loop resumes from STEP_START.
     */
    private void restartInit() {
        this.step = 10000;
        startThread();
    }

    /**
     * From STEP_INIT or STEP_IDLE it goes to STEP_START and clears the static timing; from
     * STEP_CLEAN_CACHE it finishes; otherwise it adds one. So 10013 goes to 10014 and 30004 to
     * 30005. Every path clears subState, stepTicks and subStepRetries.
     */
    public final void nextStep()
    {
        synchronized (this.lock)
        {
            if ((this.step == 9999) || (this.step == 0))
            {
                this.step = 10000;
                lastTime = 0L;
                totalTime = 0L;
            }
            else if (this.step == 10028)
            {
                finishInit();
            }
            else
            {
                this.step += 1;
            }
            this.subStepRetries = 0;
            this.stepTicks = 0;
            this.subState = 0;
            // Reaching 10014 means the troop message step has ended, so the handler is told the
            // main message steps are done.
            if (this.step == 10014)
            {
                logInfo("GetMsg End..Main Steps Fin in:" + (System.currentTimeMillis() - this.startTime) / 1000L + "s");
                QLog.d("GET_MSG_STEP", 2, "end:" + System.currentTimeMillis());
                this.app.getMsgHandler().setMainStepsDone(true);
            }
            else if (this.step == 10008)
            {
                logInfo("Check List End in:" + (System.currentTimeMillis() - this.startTime) / 1000L + "s");
            }
            logStepCost(this.step);
        }
    }

    /**
     * Ends when running turns false, from finishInit or destroy. The sleep is outside lock, so
     * callbacks can call nextStep between ticks.
     */
    @Override
    public void run()
    {
        while (this.running)
        {
            synchronized (this.lock)
            {
                dispatchStep();
            }
            try
            {
                Thread.sleep(300L);
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();
            }
        }
        synchronized (this)
        {
            if (this.thread != null)
            {
                QLog.d("QQInitHandler", 2, "Thread run end,piu~");
                this.thread = null;
            }
            // A start requested while this loop was ending gets a fresh thread.
            if (this.running)
                startThread();
        }
    }

    /**
     * Only the sign command, matched case-insensitively, is handled; any other reply is ignored.
     */
    @Override
    public void onReceive(ToServiceMsg msg, FromServiceMsg fromMsg, Object obj) {
        if ("TransService.ReqGetSign".equalsIgnoreCase(fromMsg.getServiceCmd())) {
            onSignResponse(msg, fromMsg, obj);
        }
    }

    @Override
    protected Class observerClass() {
        return QQInitObserver.class;
    }

    /**
     * Creates an empty SigInfo when none exists, then copies both arrays only if both are
     * non-null. The length is cast to short, so a signature of 40000 bytes would store -25536 in
     * wSignatureLen.
     */
    public void setSigInfo(byte[] sessionKey, byte[] signature)
    {
        if (this.sigInfo == null)
            this.sigInfo = new SigInfo();
        if (sessionKey != null)
        {
            if (signature == null)
                return;
            this.sigInfo.sessionKey = new byte[sessionKey.length];
            System.arraycopy(sessionKey, 0, this.sigInfo.sessionKey, 0, sessionKey.length);

            this.sigInfo.signature = new byte[signature.length];
            System.arraycopy(signature, 0, this.sigInfo.signature, 0, signature.length);

            this.sigInfo.wSignatureLen = ((short)this.sigInfo.signature.length);
        }
    }

    /**
     * Synchronized on this instance, like startThread. The check-update items are registered
     * before app data, the message cache and push settings are set up; the preferences are loaded
     * last, right before the activation broadcast, which reads the vKey as it stands.
     */
    private synchronized void prepareAccount()
    {
        sigInfo = null;
        PublicAccountHandler pubHandler = (PublicAccountHandler)app.getBusinessHandler(QQAppInterface.HANDLER_PUBLIC_ACCOUNT);
        if (pubHandler.needUpdateList())
        {
            PublicAccountHandler.PublicAccountCheckUpdateItem checkUpdateItem = pubHandler.new PublicAccountCheckUpdateItem();
            putCheckUpdateItem(checkUpdateItem.getItemKey(), checkUpdateItem);
        }
        SVIPHandler svipHandler = (SVIPHandler)app.getBusinessHandler(QQAppInterface.SVIP_HANDLER);
        CheckUpdateItemInterface checkUpdateItem = svipHandler.new ChatAvatarCheckUpdateItem();
        // The chat avatar item is stored under the fixed key 105, while the public account item
        // uses its own getItemKey.
        putCheckUpdateItem(105, checkUpdateItem);
        this.app.initAccountData();
        this.app.initMessageCache();
        this.app.initPushSettings();
        loadAccountPrefs();
        sendActivatedBroadcast(this.app.getAccount(), true);
        return;
    }

    /**
     * Each account has its own preferences file, "acc_info" plus the account. A stored status of
     * 31 is replaced by 11 and saved back. Any exception leaves preferences as it was, possibly
     * null.
     */
    private void loadAccountPrefs()
    {
        try
        {
            this.preferences = this.app.getApp().getSharedPreferences("acc_info" + this.app.getAccount(), 0);

            this.profileStatus = this.preferences.getLong("getProfileStatusNew", 11L);

            if (this.profileStatus == 31L)
            {
                this.profileStatus = 11L;
                setProfileStatus(this.profileStatus);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Returns -1 when no account is logged in, instead of the stored status.
     */
    public long getProfileStatus() {
        if ((this.app.getAccount() == null) || (!this.app.isLogin())) {
            return -1L;
        }
        return this.profileStatus;
    }

    /** The account's online status (its profile status). */
    public long getOnlineStatus() {
        return getProfileStatus();
    }

    /**
     * Logged out, these getters return fixed values instead of the account's: "00" for the sid and
     * "0" for the uin.
     */
    public String getSid() {
        if ((this.app.getAccount() == null) || (!this.app.isLogin())) {
            return "00";
        }
        return this.app.getSid();
    }

    public String getSelfUin() {
        if ((this.app.getAccount() == null) || (!this.app.isLogin())) {
            return "0";
        }
        return this.app.getAccount();
    }

    public boolean isReady() {
        return isLoggedIn();
    }

    public boolean isLoggedIn() {
        return (this.app.getAccount() != null) && (this.app.isLogin());
    }

    /**
     * Returns the stored array itself, not a copy; null when logged out or before a sign reply.
     */
    public byte[] getSignature() {
        if ((this.app.getAccount() == null) || (!this.app.isLogin()) || (this.sigInfo == null)) {
            return null;
        }
        return this.sigInfo.signature;
    }

    /**
     * Returns the same signature array as getSignature, not the session key.
     */
    public byte[] getSecretKey() {
        return getSignature();
    }

    public byte[] getSessionKey() {
        if ((this.app.getAccount() == null) || (!this.app.isLogin()) || (this.sigInfo == null)) {
            return null;
        }
        return this.sigInfo.sessionKey;
    }

    /**
     * Decodes the stored vKey as UTF-8. When logged in without a vKey it starts requestVKey and
     * returns null, so a caller must ask again after the reply. UTF-8 is always supported, so the
     * catch does not run in practice.
     */
    public String getVKeyString() {
        if ((this.app.getAccount() != null) && (this.app.isLogin()) && (this.vKey != null)) {
            try
            {
                return new String(this.vKey, "utf-8");
            }
            catch (UnsupportedEncodingException e)
            {
                e.printStackTrace();
            }
        } else if ((this.app.getAccount() != null) && (this.app.isLogin()) && (this.vKey == null)) {
            requestVKey();
        }
        return null;
    }

    public String getNickname() {
        return this.nickname;
    }

    /** The client key (the web key, vKey) of the account. */
    public String getClientKey() {
        return getVKeyString();
    }

    public String getUserName() {
        return getNickname();
    }

    /**
     * Stores the name only while logged in; the return value tells whether it was stored.
     */
    public boolean setNickname(String nickname)
    {
        boolean loggedIn = isLoggedIn();
        if (loggedIn)
            this.nickname = nickname;
        return loggedIn;
    }

    /**
     * Stores the status only while logged in, and saves it only when preferences was loaded;
     * otherwise it logs and keeps the value in memory only.
     */
    public void setProfileStatus(long status) {
        if (isLoggedIn()) {
            this.profileStatus = status;

            if (this.preferences != null)
            {
                this.preferences.edit().putLong("getProfileStatusNew", this.profileStatus).commit();
                return;
            }
            else
            {
                QLog.d("QQInitHandler", 2, "Set OnlineStauts Failed:" + this.app.getAccount() + "," + this.app.isLogin());
                return;
            }
        }
    }

    public void setOnlineStatus(long status) {
        setProfileStatus(status);
    }

    /**
     * Logged in with a different uin, it schedules STEP_LOGOUT so destroy runs on the loop thread.
     * The same uin changes nothing and sends no broadcast. Logged out, it clears the step and list
     * states. A non-empty uin gets the activation broadcast.
     */
    public void onAccountChanged(String uin, boolean changed)
    {
        if ((this.app.getAccount() != null) && (this.app.isLogin()))
        {
            if (this.app.getAccount().equals(uin))
                return;
            this.step = 10991;
            if (!this.running)
                startThread();
        }
        else
        {
            this.step = 0;
            this.recentListState = 0;
            this.friendListState = 0;
            this.troopListState = 0;
            this.discussionListState = 0;
            this.publicAccountState = 0;
        }
        if ((uin != null) && (uin.length() > 0))
            sendActivatedBroadcast(uin, true);
    }

    /**
     * reason is only logged. Setting 10989 makes the next tick run initAndRefreshAllList, which
     * restarts from STEP_START.
     */
    public void startRefreshAllList(byte reason) { QLog.d("QQInitHandler", 2, "Start Refrsh All List:" + reason);
        this.step = 10989;
        if (!this.running)
            startThread();
    }

    public int getRecentListState() {
        return this.recentListState;
    }

    public int getFriendListState() {
        return this.friendListState;
    }

    public int getTroopListState() {
        return this.troopListState;
    }

    public int getDiscussionListState() {
        return this.discussionListState;
    }

    public int getPublicAccountState() {
        return this.publicAccountState;
    }

    /**
     * Step-position checks compare raw ids, so they also return true during the notify steps
     * (30001 and up), at STEP_FIN, and at the refresh and logout ids.
     */
    public boolean isPastPublicAccountList(){
        if (this.step > 10008) {
            return true;
        }

        return false;
    }

    /**
     * Reads another account's stored status directly, without a login check; 11 when nothing is
     * stored.
     */
    public long getProfileStatusFor(String uin) {
        SharedPreferences preferences = this.app.getApp()
                .getSharedPreferences("acc_info" + uin, 0);
        return preferences.getLong("getProfileStatusNew", 11L);
    }

    /** The online status stored for the account uin (its profile status). */
    public long getAccountTimestamp(String uin) {
        return getProfileStatusFor(uin);
    }

    public int getLoginType(){
        return this.loginType;
    }

    public int getState(){
        return getLoginType();
    }

    public boolean shouldInitInCall(){
        return isNotifyInitDone();
    }

    public boolean isNotifyInitDone(){
        if ((this.loginType == 3) && (this.notifyInitFinished)) {
            return true;
        }

        return false;
    }

    public boolean isPastDiscussionMsg(){
        if (this.step > 10012) {
            return true;
        }

        return false;
    }

    public boolean isPastTroopMsg(){
        if (this.step > 10013) {
            return true;
        }

        return false;
    }

    /**
     * Uses >= where the other checks use >, so it is already true while STEP_REGISTERPUSH (10011)
     * itself runs.
     */
    public boolean isPastRegisterPush()
    {
        if (this.step >= 10011) {
            return true;
        }

        return false;
    }

    /**
     * Enables push in the message cache for troops of types 1 and 2, each uin with type 1 and
     * true. A null cache or an empty list skips that type with a warning.
     */
    public void enableTroopMsgPushCache() {
        //type = 1
        String[] troopUinArray = app.getTroopUinsByType(1);
        MessageCache cache = app.getMsgHandler().getMessageCache();
        if((troopUinArray != null) && (troopUinArray.length > 0) && (cache != null)){
            QLog.d("QQInitHandler", 2, "enableTroopMsgPushCache type=1"
                    + ", 1st uin=" + troopUinArray[0]);
            //对包含群列表的类别1进行消息推送
            for(int i = 0; i < troopUinArray.length; i++){
                cache.setMsgPushEnabled(troopUinArray[i], 1, true);
                cache.markTroopPush(troopUinArray[i], false);
                QLog.d("QQInitHandler", "--->>enableTroopMsgPushCache troopUinArray[" + i + "]:" + troopUinArray[i]);
            }
        }
        else{
            QLog.w("QQInitHandler", 2, "enableTroopMsgPushCache open troop list is empty!");
        }

        //type = 2
        troopUinArray = app.getTroopUinsByType(2);
        if((troopUinArray != null) && (troopUinArray.length > 0) && (cache != null)){
            QLog.d("QQInitHandler", 2, "enableTroopMsgPushCache type=2"
                    + ", 1st uin=" + troopUinArray[0]);
            //对包含群列表的类别2进行消息推送
            for(int i = 0; i < troopUinArray.length; i++){
                cache.setMsgPushEnabled(troopUinArray[i], 1, true);
                cache.markTroopPush(troopUinArray[i], false);
                QLog.d("QQInitHandler", "--->>enableTroopMsgPushCache troopUinArray[" + i + "]:" + troopUinArray[i]);
            }
        }
        else{
            QLog.w("QQInitHandler", 2, "enableTroopMsgPushCache num troop list is empty!");
        }

    }

    /**
     * Enables push, with type 3000, for each stored discussion uin. "[0-9]*" also accepts an empty
     * uin. continue in a do-while jumps to the condition, so the cursor still advances past a
     * skipped row. The finally block closes the cursor and entity manager even after the catch
     * returns.
     */
    public void enableDiscussionMsgPushCache(){
        EntityManager entityManager = null;
        MessageCache cache = app.getMsgHandler().getMessageCache();
        Cursor cursor = null;
        try {
            entityManager = app.getEntityManagerFactory().createEntityManager();
            cursor = entityManager.query(false, DiscussionInfo.class.getSimpleName(),
                    null, null, null, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                String[] discussionUinArray = new String[cursor.getCount()];
                int i = 0;
                do {
                    String discussionUin = cursor.getString(cursor.getColumnIndex("uin"));
                    if (discussionUin == null || !discussionUin.matches("[0-9]*")) {
                        continue;
                    }
                    discussionUinArray[i] = discussionUin;
                    cache.markDiscussionPush(discussionUin, false);
                    QLog.d("QQInitHandler", "--->>enableTroopMsgPushCache DiscussionUinArray[" + i + "]:"
                            + discussionUinArray[i]);
                    cache.setMsgPushEnabled(discussionUinArray[i], 3000, true);
                    i++;
                } while (cursor.moveToNext());

            }
        } catch (Exception e) {
            return;
        } finally {
            if (cursor != null)
                cursor.close();
            if (entityManager != null)
                entityManager.close();
        }
    }

    /**
     * Acts only at STEP_CHECKUPDATE: it stores 3 or 2 in subState, reports to the UI and advances.
     */
    public void onCheckUpdateDone(boolean success) {
        if (this.step != 10026){
            return;
        }
        if (success){
            this.subState = 3;
        }
        else{
            this.subState = 2;
        }
        notifyUI(this.step, success, null);
        nextStep();
    }

    public void onBlackListCallback(boolean success) {
        QLog.d("QQInitHandler", 2, "on BlackList callBack:" + success);
        if (this.step != 10025){
            return;
        }
        nextStep();
    }

    /**
     * Each request also resets the two-hour alarm. Because set with the same PendingIntent
     * replaces the earlier alarm, only one alarm is ever pending.
     */
    public final void requestVKey() {
        ((AccountManager)this.app
                .getManager("account.manager")).getVKey("msfqq",
                this.accountObserver);
        scheduleVKeyAlarm();
    }

    private void scheduleVKeyAlarm() {
        ((AlarmManager)this.app.getApp().getSystemService("alarm")).set(0,
                System.currentTimeMillis() + 7200000L, this.vKeyAlarmIntent);
    }

    private void cancelVKeyAlarm() {
        ((AlarmManager)this.app.getApp().getSystemService("alarm")).cancel(this.vKeyAlarmIntent);
    }

    /**
     * The reply comes back through onReceive to onSignResponse, which stores the keys and advances
     * STEP_GETSIG.
     */
    public void requestSign()
    {
        QLog.d("QQInitHandler", 2, "get Uin Session key");

        ToServiceMsg msg = createToServiceMsg("TransService.ReqGetSign");
        msg.extraData.putInt("ssover", 1);
        msg.extraData.putInt("app_id", AppSetting.APP_ID);
        msg.extraData.putByte("a2type", (byte)0x04);
        msg.extraData.putByteArray("enkey", this.app.getSessionKey());

        send(msg);
    }

    /**
     * Builds the same request as requestSign, but passes businessObserver into createToServiceMsg.
     */
    public void requestSignWithObserver(BusinessObserver businessObserver){
        ToServiceMsg msg = createToServiceMsg("TransService.ReqGetSign", businessObserver);
        msg.extraData.putInt("ssover", 1);
        msg.extraData.putInt("app_id", AppSetting.APP_ID);
        msg.extraData.putByte("a2type", (byte)0x04);
        msg.extraData.putByteArray("enkey", app.getSessionKey());
        send(msg);
    }

    /**
     * Resends the same message twice at most. On the first failure the count goes 0 to 1, on the
     * second 1 to 2, and on the third it resets to 0 and the step advances without keys.
     */
    private void retrySignRequest(ToServiceMsg msg, FromServiceMsg fromMsg){
        if (this.signRetryCount < 2){
            send(msg);
            this.signRetryCount = (1 + this.signRetryCount);
        }
        else{
            this.signRetryCount = 0;
            if (this.step == 10015){
                nextStep();
            }
        }
    }

    /**
     * Success needs result code 1000 and a payload; anything else counts as a failure and goes to
     * retrySignRequest.
     */
    private void onSignResponse(ToServiceMsg msg, FromServiceMsg fromMsg, Object data) {
        if ((fromMsg.getResultCode() == 1000) && (data != null)) {
            MessageFactoryReceiver.SigStruct sigStruct = (MessageFactoryReceiver.SigStruct)data;
            setSigInfo(sigStruct.sessionKey, sigStruct.signature);
            if (this.step == 10015){
                nextStep();
            }
        }
        else{
            retrySignRequest(msg, fromMsg);
        }
    }

    private void logInfo(String message) {
        QLog.d("QQInitHandler", 2, message);
    }

    /**
     * Logs how long the previous named step took, then times newStep. Right after a run starts,
     * lastTime is 0, so the first change only records the time, and totalTime is set on the
     * second, which makes the "at" figures count from there.
     */
    private void logStepCost(int newStep)
    {
        long now = System.currentTimeMillis();
        if ((this.lastStepName != null) && (lastTime != 0L))
        {
            if (totalTime == 0L)
                totalTime = now;
            QLog.i("InitCost", 2, this.lastStepName + " cost: " + (now - lastTime) + " ms at:" + (now - totalTime) + " ms");
        }
        lastTime = now;
        this.lastStepName = getStepName(newStep);
    }

    /**
     * Ids without a case, such as 10004, 10008, 10014, 10016, 10017 and 99999, return null, and
     * logStepCost then prints no cost line for that step.
     */
    private String getStepName(int stepId)
    {
        String name;
        switch (stepId)
        {
            case 9999:
                name = "STEP_INIT";
                break;
            case 10000:
                name = "STEP_START";
                break;
            case 10001:
                name = "STEP_RECENTLIST";
                break;
            case 10002:
            case 30001:
                name = "STEP_GETSELFINFO";
                break;
            case 10003:
                name = "STEP_FRIENDLIST";
                break;
            case 10005:
                name = "STEP_CORRECT_TIME";
                break;
            case 10006:
                name = "STEP_DISCUSSIONLIST";
                break;
            case 10007:
                name = "STEP_TROOPLIST";
                break;
            case 10009:
                name = "STEP_GETROAMINGDATA";
                break;
            case 10010:
                name = "*STEP_GETMSG";
                break;
            case 10011:
                name = "*STEP_REGISTERPUSH";
                break;
            case 10012:
                name = "STEP_GETDISCUSSIONMSG";
                break;
            case 10013:
                name = "*STEP_GETTROOPMSG";
                break;
            case 10015:
                name = "STEP_GETSIG";
                break;
            case 10018:
                name = "STEP_DISCUSSIONINFO";
                break;
            case 10019:
                name = "STEP_GETVKEY";
                break;
            case 10020:
                name = "STEP_SETLOGON";
                break;
            case 10021:
                name = "STEP_GETQZONEUNREAD";
                break;
            case 10022:
                name = "STEP_GETLEBA";
                break;
            case 10023:
                name = "STEP_GETGAMECENTER";
                break;
            case 10024:
                name = "STEP_GETSPLASH";
                break;
            case 10025:
                name = "STEP_GETBLACKLIST";
                break;
            case 10026:
                name = "STEP_CHECKUPDATE";
                break;
            case 10027:
                name = "STEP_GET_ABOUT";
                break;
            case 10028:
                name = "STEP_CLEAN_CACHE";
                break;
            case 10989:
                name = "STEP_INIT_ALL_LIST";
                break;
            case 10991:
                name = "STEP_LOGOUT";
                break;
            case 30002:
                name = "STEP_NOTIFY_GETMSG";
                break;
            case 30003:
                name = "STEP_NOTIFY_GETDISCUSSIONMSG";
                break;
            case 30004:
                name = "STEP_NOTIFY_REGISTER_NOTIFY_PUSH";
                break;
            case 30005:
                name = "STEP_NOTIFY_END";
                break;
            default:
                name = null;
                break;
        }
        return name;
    }

    /**
     * Returns the map itself, so callers' changes affect the items this handler holds.
     */
    public HashMap<Integer,CheckUpdateItemInterface>getCheckUpdateItems(){
        return checkUpdateItems;
    }
    public void putCheckUpdateItem(int key,CheckUpdateItemInterface checkUpdateItemInterface){
        this.checkUpdateItems.put(key,checkUpdateItemInterface);
    }
    public CheckUpdateItemInterface getCheckUpdateItem(int key){
        return (CheckUpdateItemInterface)checkUpdateItems.get(key);
    }
}
