/*
 * Shows one group's shared files in an expandable list with time, type and uploader filter tabs, a
 * transfer-count badge and an upload menu, and uploads files the user picks. onCreate builds the
 * views, starts the member-list refresher and error observer, and schedules a 5-second status
 * timer. The file list itself is not loaded there: the first window focus posts INIT_DATA, and
 * startLoadFiles, guarded by the viewCreated and initialized flags, fetches the per-group file and
 * transfer managers and asks the adapter for a time-sorted refresh. Picked files return through
 * onActivityResult or onNewIntent, pass checkNetAndSend's network check, and sendFiles turns them
 * into a path list for the transfer manager; onStop and onDestroy undo the observer, cache, timers
 * and managers.
 */
package com.tencent.mobileqq.troop.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welveno.util.file.SendInfo;
import com.tencent.mobileqq.activity.ChatActivity;
import com.tencent.qqlite.app.IphoneTitleBarActivity;
import com.tencent.qqlite.filemanager.data.FileInfo;
import com.tencent.qqlite.filemanager.widget.NoFileRelativeLayout;
import com.tencent.mobileqq.statistics.ReportController;
import com.tencent.mobileqq.troop.data.TroopFileExpandableListAdapter;
import com.tencent.mobileqq.troop.data.TroopMemberListRefresher;
import com.tencent.mobileqq.troop.utils.RollangleImageView$ImageCache;
import com.tencent.mobileqq.troop.utils.TroopFileError;
import com.tencent.mobileqq.troop.utils.TroopFileError$TroopFileErrorObserver;
import com.tencent.mobileqq.troop.utils.TroopFileManager;
import com.tencent.mobileqq.troop.utils.TroopFileTransferManager;
import com.tencent.mobileqq.troop.utils.TroopFileUtils;
import com.tencent.mobileqq.troop.widget.TroopFileExpandableListView;
import com.tencent.mobileqq.troop.widget.TroopFileViewMoreRelativeLayout;
import com.tencent.mobileqq.utils.DialogUtil;
import com.tencent.mobileqq.utils.NetworkUtil;
import com.tencent.mobileqq.widget.PullRefreshHeader;
import com.tencent.qphone.base.util.BaseApplication;
import com.tencent.qphone.base.util.QLog;
import com.tencent.widget.ActionSheet;
import com.tencent.widget.OverScrollViewListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;

import unnamed.MemberRefreshHandler;
import unnamed.InitDataHandler;
import unnamed.UploadMenuClickListener;
import unnamed.TransferStatusTimerTask;
import unnamed.ViewMoreClickListener;
import unnamed.SendConfirmDialogListener;
import unnamed.HideHeaderHandler;
import unnamed.FileListOverScrollListener;

public class TroopFileBroswerActivity extends IphoneTitleBarActivity implements View.OnClickListener{
    /**
     * Message code that onWindowFocusChanged sends to windowFocusHandler; setTitleLoading also
     * uses it as array index 0.
     */
    protected static final int INIT_DATA = 0;
    /**
     * stopPullRefresh sends the literal 1 to headerHideHandler, which equals this code.
     */
    static final int MSG_HIDE_LIST_HEADER = 1;
    public static int PULL_REFRESH_FREQUENTCY_BY_TYPE = 30;
    public static int PULL_REFRESH_FREQUENTCY_BY_UPLOADUIN = 30;
    /**
     * Frequency argument 0 passed to refreshFiles for the first load and whenever getNetworkType
     * returns 1.
     */
    public static int REFRESH_NOW = 0;
    public static final int REQUEST_FILE = 2;
    public static final int REQUEST_PICTURE = 0;
    public static final int REQUEST_TROOP_FILE = 110;
    public static final int REQUEST_VIDEO = 1;
    /**
     * Static, so its contents outlive any one activity instance; sendFiles casts each entry to
     * FileInfo, copies its path and clears the list, and onActivityResult only sends files when it
     * is non-empty.
     */
    public static ArrayList SelectedFiles = new ArrayList();
    /**
     * Frequency arguments passed to refreshFiles for the time, type and uploader filters when
     * getNetworkType returns anything other than 1.
     */
    public static int SWITCH_TO_TIME_REFRESH_FREQUENTCY = 30;
    public static int SWITCH_TO_TYPE_REFRESH_FREQUENTCY = 1800;
    public static int SWITCH_TO_UPLOADUIN_REFRESH_FREQUENTCY = 1800;
    public static final String TROOP_FILE_FLAG = "troop_file";
    /**
     * Intent extra key holding the group id; onCreate reads it and onClick forwards it to the
     * upload activity.
     */
    public static String TROOP_UIN_KEY = "key_qun_id";
    public static String TROOP_UPLOAD_FILE_TYPE = "fileType";
    public static final int UPDATE_TROOP_FILE = 1;
    public static final int BUISNESS_ID_PERMANENT = 102;
    public static final int BUISNESS_ID_TEMP = 104;
    public static final int BUISNESS_ID_XUANFENG = 105;
    public Drawable animatedDrawable;
    Handler memberRefreshHandler;
    public ActionSheet actionSheet;
    ActionSheet.OnButtonClickListener actionSheetListener;
    public Timer autoRefreshTimer;
    private Drawable[] compoundDrawables;
    public TroopFileError$TroopFileErrorObserver errorObserver;
    public Timer fileStatusTimer;
    public TroopFileExpandableListAdapter fileListAdapter;
    public TroopFileExpandableListView fileListView;
    public Button filterTimeButton;
    public Button filterTypeButton;
    public Button filterUploaderButton;
    public View filterTabView;
    Handler headerHideHandler;
    public Drawable iconDrawable;
    public List itemList;
    /**
     * Set only by stopPullRefresh, and only when its index is 0.
     */
    public long lastRefreshTime;
    public RotateAnimation refreshRotateAnimation;
    public PullRefreshHeader refreshHeader;
    public RotateAnimation rotateAnimation;
    public Context hostContext;
    public TroopFileManager fileManager;
    public TroopFileTransferManager transferManager;
    /**
     * Set once at the start of startLoadFiles; afterwards later focus changes post no INIT_DATA
     * and repeated startLoadFiles calls return at once.
     */
    protected boolean initialized;
    /**
     * Stays 0 when the id string fails to parse, which makes startLoadFiles skip fetching the
     * managers.
     */
    public long troopUinNum;
    public String troopUinStr;
    public final String logTag;
    public TroopFileViewMoreRelativeLayout viewMoreLayout;
    protected Handler windowFocusHandler;
    public TextView emptyTextView;
    public TextView statusTextView;
    public View emptyView;
    public ImageView emptyImageView;
    public ImageView noFileImageView;
    TroopMemberListRefresher memberListRefresher;
    public NoFileRelativeLayout noFileLayout;
    public OverScrollViewListener overScrollListener;
    /**
     * Becomes true only at the end of initViews; startLoadFiles does nothing while it is false.
     */
    protected boolean viewCreated;
    private AnimationDrawable loadingAnimation;
    public RelativeLayout transferStatusLayout;
    private TextView transferCountText;
    private ImageView transferAnimIcon;
    /**
     * Cached by updateTransferStatus; onClick reads it to decide whether the status badge opens
     * the upload activity.
     */
    private int transferCount;
    ImageView uploadArrowIcon;
    RelativeLayout uploadEntryLayout;
    public PullRefreshHeader overScrollHeader;
    /**
     * Title padding saved by setTitleLoading before it sets 10, so stopping can restore it.
     */
    private int savedDrawablePadding;
    ImageView uploadIcon;

    /**
     * Handlers and timers are created here, bound to this instance, so they exist before onCreate
     * uses them; both timers are cancelled in onDestroy.
     */
    public TroopFileBroswerActivity()
    {
        this.logTag = "TroopFileBroswerActivity";
        this.overScrollHeader = null;
        this.overScrollListener = null;
        this.emptyView = null;
        this.emptyImageView = null;
        this.noFileImageView = null;
        this.emptyTextView = null;
        this.noFileLayout = null;
        this.transferStatusLayout = null;
        this.transferCountText = null;
        this.transferAnimIcon = null;
        this.transferCount = 0;
        this.memberRefreshHandler = new MemberRefreshHandler(this);
        this.autoRefreshTimer = new Timer();
        this.fileStatusTimer = new Timer();
        this.initialized = false;
        this.viewCreated = false;
        this.windowFocusHandler = new InitDataHandler(this);
        this.actionSheetListener = new UploadMenuClickListener(this);
        this.headerHideHandler = new HideHeaderHandler(this);
        this.lastRefreshTime = 0L;
    }

    /**
     * Looks up the title text and icon views into inherited fields, applies setLayerType to the
     * text and returns it.
     */
    protected View getTitleView()
    {
        titleText = (TextView)findViewById(2131296696);
        setLayerType(titleText);
        titleIcon = (ImageView)findViewById(2131296697);
        return titleText;
    }

    /**
     * Builds the three-button action sheet on first use and reuses it afterwards; button clicks go
     * to the listener created in the constructor.
     */
    void showUploadMenu()
    {
        if (this.actionSheet == null)
        {
            this.actionSheet = ActionSheet.create(this);
            this.actionSheet.addButton(2131493160);
            this.actionSheet.addButton(2131493158);
            this.actionSheet.addButton(2131493159);
            this.actionSheet.setOnButtonClickListener(this.actionSheetListener);
        }
        this.actionSheet.show();
    }

    /**
     * Does nothing until startLoadFiles has fetched transferManager; after that a non-zero count
     * shows the badge with the number and runs the loading animation, and zero stops the animation
     * and hides the badge. loadingAnimation must already be set by initViews.
     */
    public void updateTransferStatus()
    {
        if (this.transferManager != null)
        {
            this.transferCount = this.transferManager.getTransferringCount();
            if (this.transferCount != 0)
            {
                this.transferStatusLayout.setVisibility(View.VISIBLE);
                this.transferCountText.setText("" + this.transferCount);
                this.loadingAnimation.start();
            }
            else
            {
                this.loadingAnimation.stop();
                this.transferStatusLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onDestroy()
    {
        // After releasing, the timers cannot be scheduled again, so this instance cannot restart
        // its status polling.
        super.onDestroy();
        if (this.fileManager != null)
        {
            // Detaches the adapter before release so the manager stops notifying a list that is
            // going away.
            this.fileManager.unregisterObserver(this.fileListAdapter);
            this.fileManager.release();
        }
        this.memberListRefresher.release();
        this.autoRefreshTimer.cancel();
        this.fileStatusTimer.cancel();
        this.transferManager = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(2130903267);
        this.hostContext = this;
        // The extra is read through toString, so a numeric extra is accepted as well as a string.
        this.troopUinStr = getIntent().getExtras().get(TROOP_UIN_KEY).toString();
        try
        {
            this.troopUinNum = Long.valueOf(this.troopUinStr).longValue();
        }
        catch (NumberFormatException nfe)
        {
            // On failure troopUinNum keeps its default 0 and the file list is never bound to
            // managers.
            QLog.e("TroopFileBroswerActivity", 2, "NumberFormatException");
        }
        QLog.d("TroopFileBroswerActivity", 4, "QUN_UIN:" + this.troopUinNum);
        // initViews must run first: initOverScrollHeader uses fileListView, and the adapter it
        // builds needs troopUinNum already parsed.
        initViews();
        initOverScrollHeader();
        this.memberListRefresher = new TroopMemberListRefresher(this.appContext, this, this.troopUinStr, this.memberRefreshHandler);
        this.memberListRefresher.init();
        this.memberListRefresher.refresh();
        this.errorObserver = new TroopFileError$TroopFileErrorObserver(this, this.troopUinNum, this.appContext);
        // First run 5000 ms after creation, then every 5000 ms on the timer's own thread until
        // onDestroy cancels it.
        this.fileStatusTimer.schedule(new TransferStatusTimerTask(this), 5000L, 5000L);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Refreshes the badge each time the screen returns, for example after leaving the upload
        // activity.
        updateTransferStatus();
        if (this.fileListAdapter != null) {
            // Static flag on the adapter class, cleared on every resume once an adapter exists.
            TroopFileExpandableListAdapter.needToShowTab = false;
        }
        // Registered on every resume and removed in onStop, so the observer is only attached while
        // the screen is in the foreground.
        TroopFileError.addErrorHandleObserver(this.appContext, this.errorObserver);
    }

    @Override
    protected void onStop()
    {
        TroopFileError.removeErrorHandleObserver(this.appContext, this.errorObserver);
        // Clears the shared image cache singleton each time the screen stops, so images are
        // fetched again after returning.
        RollangleImageView$ImageCache.getInstance().clear();
        super.onStop();
    }

    /**
     * Looks up and wires every view used by the other methods; it ends by setting viewCreated,
     * which startLoadFiles waits for.
     */
    protected void initViews()
    {
        setTitle(2131493130);
        this.transferStatusLayout = ((RelativeLayout)findViewById(2131296692));
        this.transferCountText = ((TextView)findViewById(2131296695));
        this.transferAnimIcon = ((ImageView)findViewById(2131296693));
        this.transferAnimIcon.setBackgroundResource(2130838570);
        // The animation is taken from the background just set, so it is non-null before
        // updateTransferStatus uses it.
        this.loadingAnimation = ((AnimationDrawable)this.transferAnimIcon.getBackground());
        this.transferStatusLayout.setOnClickListener(this);
        // transferManager is still null here, so this call leaves the badge as laid out.
        updateTransferStatus();
        this.transferStatusLayout.setOnClickListener(this);
        this.fileListView = ((TroopFileExpandableListView)findViewById(2131297150));
        // Inflates a pull header tagged with a fresh OverScrollViewTag; initOverScrollHeader, run
        // right after, passes a second header to the same setter, and stopPullRefresh reads the
        // tag of that second one.
        this.refreshHeader = ((PullRefreshHeader)LayoutInflater.from(this.hostContext).inflate(2130903254, fileListView, false));
        TroopFileBroswerActivity$OverScrollViewTag tag = new TroopFileBroswerActivity$OverScrollViewTag();
        this.refreshHeader.setTag(tag);
        this.fileListView.setOverScrollHeader(this.refreshHeader);
        this.viewMoreLayout = new TroopFileViewMoreRelativeLayout(this);
        this.fileListView.addFooter(this.viewMoreLayout);
        // The view-more footer starts hidden; its clicks go to ViewMoreClickListener.
        this.viewMoreLayout.setVisibility(View.GONE);
        this.viewMoreLayout.setOnClickListener(new ViewMoreClickListener(this));
        this.fileListView.setGroupIndicator(null);
        // Built with troopUinNum, so the id must be parsed before this runs.
        this.fileListAdapter = new TroopFileExpandableListAdapter(this.troopUinNum, this, this.appContext, this.fileListView);
        this.fileListView.setAdapter(this.fileListAdapter);
        // The adapter supplies the slide listener and is the scroll listener itself.
        this.fileListView.setOnExpandableListSlideListener(this.fileListAdapter.getSlideListener());
        this.fileListView.setOnScrollListener(this.fileListAdapter);
        this.filterTabView = LayoutInflater.from(this.hostContext).inflate(2130903270, null);
        this.filterTabView.setOnClickListener(this);
        this.filterTabView.setVisibility(View.GONE);
        this.filterTimeButton = ((Button)this.filterTabView.findViewById(2131297170));
        this.filterTypeButton = ((Button)this.filterTabView.findViewById(2131297171));
        this.filterUploaderButton = ((Button)this.filterTabView.findViewById(2131297172));
        // Highlights the time tab to match the FILTER_TIME refresh made by startLoadFiles.
        updateFilterSelection(TroopFileBroswerActivity$PolicyType.FILTER_TIME);
        this.filterTimeButton.setOnClickListener(this);
        this.filterTypeButton.setOnClickListener(this);
        this.filterUploaderButton.setOnClickListener(this);
        this.filterTabView.setOnClickListener(this);
        // The filter tabs are a list header, kept GONE until setHeadView shows TAB_VIEW.
        this.fileListView.addHeader(this.filterTabView);
        this.emptyView = findViewById(2131297152);
        this.emptyImageView = ((ImageView)findViewById(2131297153));
        this.emptyTextView = ((TextView)findViewById(2131297154));
        this.noFileImageView = ((ImageView)findViewById(2131297151));
        // The default state hides the list and shows the empty view until data arrives.
        setHeadView(TroopFileBroswerActivity$HeadViewEnum.DEFAULT_VIEW);
        this.uploadIcon = ((ImageView)findViewById(2131296697));
        this.uploadEntryLayout = ((RelativeLayout)findViewById(2131296698));
        this.uploadArrowIcon = ((ImageView)findViewById(2131296699));
        // Same view id as titleIcon in getTitleView; kept invisible while the entry layout beside
        // it opens the upload menu.
        this.uploadIcon.setVisibility(View.INVISIBLE);
        this.uploadIcon.setImageResource(2130837764);
        this.uploadArrowIcon.setImageResource(2130838330);
        this.uploadEntryLayout.setVisibility(View.VISIBLE);
        this.uploadEntryLayout.setOnClickListener(this);
        setLayerType(this.uploadEntryLayout);
        this.viewCreated = true;
    }

    /**
     * 把目录加载需要的重要成员变量初始化后，开始加载目录
     */
    public final void startLoadFiles() {
        // Returns until initViews has finished, and after a first run; initialized is set before
        // any work, so a failure later in this method still blocks a retry.
        if (this.initialized || !this.viewCreated) {
            return;
        }
        this.initialized = true;
        // If the id did not parse or appContext is null, fileManager and transferManager stay
        // null, the refresh is still requested and the reported count is 0.
        if ((troopUinNum != 0) && (appContext != null)) {
            fileManager = TroopFileManager.getMgrByTroopUin(appContext, this.troopUinNum);
            transferManager = TroopFileTransferManager.getMgrByTroopUin(appContext, this.troopUinNum);
            fileManager.registerObserver(fileListAdapter);
        }
        if (fileListAdapter != null) {
            // Being offline only shows a notice; the refresh below is still requested.
            if (!NetworkUtil.isNetworkAvailable(getActivityContext())) {
                TroopFileUtils.showNetworkUnable(appContext, this.troopUinNum);
            }
            // Frequency REFRESH_NOW (0) and uploader 0 for the first time-sorted load.
            fileListAdapter.refreshFiles(TroopFileBroswerActivity$PolicyType.FILTER_TIME, REFRESH_NOW, 0);
            int fileSum = (fileManager != null) ? fileManager.getFileCount() : 0;
            QLog.d("in_fileslist", 4, "troopUin :" + this.troopUinStr + "fileSum :" + fileSum);
            // Reports opening the list with the group id and file count as fields.
            ReportController.reportClickEvent(appContext, "CliOper", "", "", "Grp", "in_fileslist", 0, 0, "",
                    this.troopUinStr, "" + fileSum, "");
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Only posts while initialized is false, so once startLoadFiles has run, later focus gains
        // do nothing.
        if (hasFocus && !this.initialized) {
            this.windowFocusHandler.sendEmptyMessage(INIT_DATA);
        }
    }

    /**
     * Shows or removes a spinner to the right of the centered title text, keeping the original
     * compound drawables and padding so they can be restored.
     */
    public void setTitleLoading(boolean bLoading)
    {
        if (bLoading)
        {
            // The animatedDrawable null check makes a second start call a no-op, so the saved
            // drawables are never overwritten by the spinner itself.
            if ((this.centerTitleText != null) && (this.animatedDrawable == null))
            {
                this.animatedDrawable = getResources().getDrawable(2130838213);
                this.compoundDrawables = this.centerTitleText.getCompoundDrawables();
                this.savedDrawablePadding = this.centerTitleText.getCompoundDrawablePadding();
                this.centerTitleText.setCompoundDrawablePadding(10);
                // getCompoundDrawables returns left, top, right, bottom, so slot 2 (right) is
                // replaced by the spinner and the others are kept.
                this.centerTitleText.setCompoundDrawablesWithIntrinsicBounds(this.compoundDrawables[INIT_DATA], this.compoundDrawables[1], this.animatedDrawable, this.compoundDrawables[3]);
                ((Animatable)this.animatedDrawable).start();
            }
        }
        else
        {
            if ((this.centerTitleText != null) && (this.animatedDrawable != null))
            {
                ((Animatable)this.animatedDrawable).stop();
                // Clearing the field lets a later start call run again.
                this.animatedDrawable = null;
                this.centerTitleText.setCompoundDrawablePadding(this.savedDrawablePadding);
                // setCompoundDrawables keeps the saved drawables' existing bounds rather than
                // resetting them to intrinsic size.
                this.centerTitleText.setCompoundDrawables(this.compoundDrawables[INIT_DATA], this.compoundDrawables[1], this.compoundDrawables[2], this.compoundDrawables[3]);
            }
            // The empty view is hidden on every stop call, even when no title spinner was running.
            this.emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Switches which of the list, filter tab, no-file image and empty view show for each state;
     * each case sets its views and returns.
     */
    public void setHeadView(TroopFileBroswerActivity$HeadViewEnum headViewType)
    {
        switch (headViewType)
        {
            // Loading and default states share one layout: list hidden, empty view with the
            // default image and text.
            case LOADING_DATA_VIEW:
            case DEFAULT_VIEW:
                this.fileListView.setVisibility(View.GONE);
                this.filterTabView.setVisibility(View.GONE);
                this.noFileImageView.setVisibility(View.GONE);
                this.emptyView.setVisibility(View.VISIBLE);
                this.emptyImageView.setImageResource(2130838494);
                this.emptyTextView.setText(2131493173);
                return;
            case TRY_TO_REFRESH_VIEW:
                // The list stays visible under the empty view so a pull to refresh is still
                // possible.
                this.fileListView.setVisibility(View.VISIBLE);
                this.filterTabView.setVisibility(View.GONE);
                this.noFileImageView.setVisibility(View.GONE);
                this.emptyView.setVisibility(View.VISIBLE);
                this.emptyImageView.setImageResource(2130838494);
                this.emptyTextView.setText(2131494007);
                return;
            case NOFILE_VIEW:
                this.fileListView.setVisibility(View.GONE);
                this.filterTabView.setVisibility(View.GONE);
                this.noFileImageView.setVisibility(View.VISIBLE);
                this.emptyView.setVisibility(View.VISIBLE);
                this.emptyImageView.setImageResource(2130838516);
                this.emptyTextView.setText(2131493137);
                return;
            case TAB_VIEW:
                this.emptyView.setVisibility(View.GONE);
                this.noFileImageView.setVisibility(View.GONE);
                this.fileListView.setVisibility(View.VISIBLE);
                this.filterTabView.setVisibility(View.VISIBLE);
                return;
            // Unlike the other cases, the no-file image is left as it was.
            case LOADING_FAILED:
                this.fileListView.setVisibility(View.VISIBLE);
                this.filterTabView.setVisibility(View.GONE);
                this.emptyView.setVisibility(View.VISIBLE);
                this.emptyImageView.setImageResource(2130838494);
                this.emptyTextView.setText(2131493138);
                return;
            default:
                return;
        }
    }

    public void switchToUploaderFilter(int uploaderUin)
    {
        // A zero uploader id, or no adapter, is ignored and leaves the current filter and
        // highlight unchanged.
        if ((this.fileListAdapter != null) && (uploaderUin != 0))
        {
            this.fileListAdapter.refreshFiles(TroopFileBroswerActivity$PolicyType.FILTER_UPLOADUIN, SWITCH_TO_UPLOADUIN_REFRESH_FREQUENTCY, uploaderUin);
            updateFilterSelection(TroopFileBroswerActivity$PolicyType.FILTER_UPLOADUIN);
        }
    }

    private void updateFilterSelection(TroopFileBroswerActivity$PolicyType policyType)
    {
        // Exactly one button is selected for each of the three policies, and none for any other
        // value.
        this.filterTimeButton.setSelected(policyType == TroopFileBroswerActivity$PolicyType.FILTER_TIME);
        this.filterTypeButton.setSelected(policyType == TroopFileBroswerActivity$PolicyType.FILTER_TYPE);
        this.filterUploaderButton.setSelected(policyType == TroopFileBroswerActivity$PolicyType.FILTER_UPLOADUIN);
    }

    @Override
    public void onClick(View msg) {
        switch (msg.getId()) {
            // The transfer badge opens the upload activity, with file type -1, only while
            // transfers are counted; otherwise the tap does nothing.
            case 2131296692:
                if (this.transferCount != 0) {
                    Intent intent = new Intent();
                    intent.putExtra(TROOP_UIN_KEY, this.troopUinStr);
                    intent.putExtra(TROOP_UPLOAD_FILE_TYPE, -1);
                    intent.setClass(this, TroopFileUploadActivity.class);
                    startActivity(intent);
                }
                return;
            case 2131297171:
                updateFilterSelection(TroopFileBroswerActivity$PolicyType.FILTER_TYPE);
                // Each filter tab highlights itself, runs the network check, then refreshes: with
                // getNetworkType returning 1 the frequency is REFRESH_NOW (0), otherwise the type
                // filter passes 1800.
                TroopFileUtils.checkNetType(this.appContext, this.hostContext, this.troopUinNum);
                if (NetworkUtil.getNetworkType(BaseApplication.getContext()) == 1) {
                    this.fileListAdapter.refreshFiles(TroopFileBroswerActivity$PolicyType.FILTER_TYPE, REFRESH_NOW, 0);
                } else {
                    this.fileListAdapter.refreshFiles(TroopFileBroswerActivity$PolicyType.FILTER_TYPE, SWITCH_TO_TYPE_REFRESH_FREQUENTCY, 0);
                }
                return;
            case 2131297172:
                updateFilterSelection(TroopFileBroswerActivity$PolicyType.FILTER_UPLOADUIN);
                TroopFileUtils.checkNetType(this.appContext, this.hostContext, this.troopUinNum);
                if (NetworkUtil.getNetworkType(BaseApplication.getContext()) == 1) {
                    // Same pattern for the uploader tab: frequency 0 on network type 1, otherwise
                    // 1800, with uploader 0.
                    this.fileListAdapter.refreshFiles(TroopFileBroswerActivity$PolicyType.FILTER_UPLOADUIN, REFRESH_NOW, 0);
                } else {
                    this.fileListAdapter.refreshFiles(TroopFileBroswerActivity$PolicyType.FILTER_UPLOADUIN, SWITCH_TO_UPLOADUIN_REFRESH_FREQUENTCY, 0);
                }
                return;
            case 2131297170:
                updateFilterSelection(TroopFileBroswerActivity$PolicyType.FILTER_TIME);
                TroopFileUtils.checkNetType(this.appContext, this.hostContext, this.troopUinNum);

                if (NetworkUtil.getNetworkType(BaseApplication.getContext()) == 1) {
                    // The time tab passes 0 on network type 1 and 30 on any other type.
                    this.fileListAdapter.refreshFiles(TroopFileBroswerActivity$PolicyType.FILTER_TIME, REFRESH_NOW, 0);
                } else {
                    this.fileListAdapter.refreshFiles(TroopFileBroswerActivity$PolicyType.FILTER_TIME, SWITCH_TO_TIME_REFRESH_FREQUENTCY, 0);
                }
                return;
            case 2131296698:
                // Opens the upload menu and reports the click with the group id.
                showUploadMenu();
                ReportController.reportClickEvent(this.appContext, "CliOper", "", "", "Grp", "Clk_fileslist_upload", 0, 0, "", this.troopUinStr, "", "");
                return;
            default:
                return;
        }
    }

    /**
     * Routes a send by network check result: 0 shows a toast then sends at once; 1 opens a
     * confirmation dialog whose listener gets both buttons plus the intent and request code; any
     * other value sends directly.
     */
    public void checkNetAndSend(Intent intent, int nRequestCode) {
        int theType = TroopFileUtils.checkNetType(this);
        if (theType == 0) {
            TroopFileError.showTipsToast(this, getString(2131493193));
            sendFiles(intent, nRequestCode);
        } else if (1 == theType) {
            SendConfirmDialogListener lis = new SendConfirmDialogListener(this, intent, nRequestCode);
            DialogUtil.createCustomDialog(this, 230, getString(2131493175), getString(2131493180), 2131493345, 2131493144, lis, lis).show();
        } else {
            sendFiles(intent, nRequestCode);
        }

    }

    /**
     * Builds a path list from the result of the chosen picker and hands it to the group's transfer
     * manager; requestCode picks how the paths are read.
     */
    public void sendFiles(Intent intent, int requestCode) {
        QLog.e("TroopFileBroswerActivity", 4, "sendFile --begin");
        ArrayList pathList = null;
        int count = 0;
        switch (requestCode) {
            case REQUEST_PICTURE:
                if (intent != null) {
                    Bundle b = intent.getExtras();
                    // Picture paths come from a string-list extra; a null intent or missing list
                    // leaves pathList null and nothing is uploaded.
                    pathList = b.getStringArrayList("PhotoConst.PHOTO_PATHS");
                    if (pathList != null) {
                        count = pathList.size();
                    }
                }
                break;
            case REQUEST_VIDEO:
                if (intent == null) {
                    break;
                }

                ArrayList pathAndImgList = intent.getParcelableArrayListExtra("sendInfo");
                // A null or empty video list returns at once, so no upload and no report happen.
                if ((pathAndImgList == null) || (pathAndImgList.size() <= 0)) {
                    return;
                }
                // count is the size of the incoming list, so null entries skipped below still
                // count; three items with one null give count 3 and two paths.
                count = pathAndImgList.size();
                pathList = new ArrayList();
                Iterator iter = pathAndImgList.iterator();
                while (iter.hasNext()) {
                    SendInfo item = (SendInfo) iter.next();
                    if (item != null) {
                        pathList.add(item.getPath()); //视频文件路径
                    }
                }
                // Clears the list taken from the intent after its paths are copied.
                pathAndImgList.clear();
                break;
            case REQUEST_FILE:
                pathList = new ArrayList();
                // Reads the shared static list, then clears it so the same files are not sent
                // twice.
                count = SelectedFiles.size();
                for (int i = 0; i < SelectedFiles.size(); ++i) {
                    FileInfo info = (FileInfo) SelectedFiles.get(i);
                    pathList.add(info.getFilePath());
                }
                SelectedFiles.clear();
                break;
        }
        // pathList stays null for an unknown requestCode or missing picture paths, which skips
        // upload and report.
        if (pathList != null) {
            // Re-parses the id string instead of using troopUinNum and fetches the manager again
            // rather than using the transferManager field.
            long longTroopUin = Long.parseLong(this.troopUinStr);
            TroopFileTransferManager transferMgr = TroopFileTransferManager.getMgrByTroopUin(appContext,
                    longTroopUin);
            transferMgr.uploadFiles(pathList, false);
            // The final report field carries the number of picked items as text.
            ReportController.reportClickEvent(appContext, "CliOper", "", "", "Grp", "Clk_fileslist_send",
                    0, 0, "", this.troopUinStr, "", "" + count);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Every new intent is treated as a picture result and sent through the network check.
        checkNetAndSend(intent, REQUEST_PICTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Result code 4 forwards the returned extras to ChatActivity with two intent flags, sets
        // the same result code, and finishes, passing the result up to this screen's caller.
        if (resultCode == 4) {
            if ((intent != null) && (intent.getExtras() != null)) {
                Bundle bundle = intent.getExtras();
                Intent chatintent = new Intent(this, ChatActivity.class);
                chatintent.putExtras(new Bundle(bundle));
                chatintent.addFlags(268435456);
                chatintent.addFlags(67108864);

                startActivity(chatintent);
            }
            // The result is set and the screen finished even when the intent or its extras are
            // null.
            setResult(4, intent);
            finish();
            return;
        } else {
            switch (requestCode) {
                case REQUEST_VIDEO:
                    // Video picks are sent only for resultCode -1 with an intent.
                    if ((resultCode == -1) && (intent != null)) {
                        checkNetAndSend(intent, REQUEST_VIDEO);
                    }
                    break;
                case REQUEST_FILE:
                    // The file picker case ignores resultCode and sends only when the shared
                    // SelectedFiles list is non-empty; requestCode 0 has no branch here, as
                    // pictures arrive through onNewIntent.
                    if (SelectedFiles.size() != 0) {
                        checkNetAndSend(intent, REQUEST_FILE);
                        break;
                    }
            }
        }
    }

    /**
     * Ends a pull refresh on the header built by initOverScrollHeader: clears its refreshing flag,
     * schedules the hide message 800 ms later and shows the result for index.
     */
    public void stopPullRefresh(int index) {

        if (this.overScrollHeader != null) {
            TroopFileBroswerActivity$OverScrollViewTag tag = (TroopFileBroswerActivity$OverScrollViewTag) this.overScrollHeader.getTag();
            // A header without its tag, or no header at all, makes the call do nothing.
            if (tag != null) {
                tag.isRefreshing = false;
                this.headerHideHandler.sendEmptyMessageDelayed(1, 800L);
                if (index == 0) {
                    // Only index 0 records the refresh time; other values still show a result and
                    // hide the header.
                    this.lastRefreshTime = System.currentTimeMillis();
                }

                this.overScrollHeader.showRefreshResult(index);
            }
        }
    }

    /**
     * Inflates a tagged pull header, installs it with the content background and
     * FileListOverScrollListener on the file list; must run after initViews, since it uses
     * fileListView.
     */
    private void initOverScrollHeader() {
        this.overScrollHeader = ((PullRefreshHeader) LayoutInflater.from(getActivityContext()).inflate(
                2130903254, this.fileListView, false));
        TroopFileBroswerActivity$OverScrollViewTag tag = new TroopFileBroswerActivity$OverScrollViewTag();
        this.overScrollHeader.setTag(tag);
        this.overScrollListener = new FileListOverScrollListener(this);
        this.fileListView.setOverScrollHeader(this.overScrollHeader);
        this.fileListView.setContentBackground(2130838749);
        this.fileListView.setOverScrollListener(this.overScrollListener);
    }

}
