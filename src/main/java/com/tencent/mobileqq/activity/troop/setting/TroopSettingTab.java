/*
 * Troop settings screen shown as a tab, with three views. An info page holds the avatar, name,
 * code, announcement and homework entries and action buttons. A member list page and a settings
 * panel (pin, mute, rename, clear history) cover it when opened. onViewCreated binds the views and
 * builds the presenter and stick model. The first onResume after chatReady loads the troop info,
 * derives the user's role, builds the list and switches, and sends message 101. Later resumes only
 * post a member snapshot task. The package's listener classes read and write this tab's
 * package-visible fields directly.
 */
package com.tencent.mobileqq.activity.troop.setting;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.mobileqq.activity.SettingTab;
import com.tencent.mobileqq.activity.homework.TroopHomeWorkListActivity;
import com.tencent.mobileqq.activity.recent.RecentFaceDecoder;
import com.tencent.mobileqq.activity.troop.setting.model.StickConversationModel;
import com.tencent.mobileqq.activity.troop.setting.presenter.TroopSettingTabPresenter;
import com.tencent.mobileqq.activity.troop.setting.view.ListAdapter;
import com.tencent.mobileqq.app.BizTroopHandler;
import com.tencent.mobileqq.app.BizTroopObserver;
import com.tencent.qqlite.app.FriendListObserver;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.mobileqq.app.ThreadManager;
import com.tencent.qqlite.data.DiscussionInfo;
import com.tencent.qqlite.data.TroopInfo;
import com.tencent.qqlite.model.FriendManager;
import com.tencent.mobileqq.qqrecord.PublicRecordActivity;
import com.tencent.mobileqq.statistics.dc.DataReportUtils;
import com.tencent.mobileqq.troop.announcement.view.TroopAnnouncementDetailActivity;
import com.tencent.mobileqq.troop.utils.TroopUtils;
import com.tencent.mobileqq.utils.ChnToSpell;
import com.tencent.mobileqq.utils.ContactUtils;
import com.tencent.mobileqq.utils.DialogUtil;
import com.tencent.mobileqq.utils.NetworkUtil;
import com.tencent.mobileqq.utils.QQCustomDialog;
import com.tencent.mobileqq.utils.WatchSpecificSettings;
import com.tencent.mobileqq.widget.FormSwitchItem;
import com.tencent.qqlite.widget.PinnedDividerListView;
import com.tencent.qqlite.widget.QQProgressDialog;
import com.tencent.mobileqq.widget.QQProgressNotifier;
import com.tencent.mobileqq.widget.QQToast;
import com.tencent.qphone.base.util.QLog;
import com.tencent.qqlite.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 群管理界面
 */
public class TroopSettingTab extends SettingTab implements View.OnClickListener {

    /** 是否是管理员*/
    public boolean isManager = false;
    /** 群UIN*/
    public String troopUin = "";
    /** 群号*/
    public String troopCode = "";
    /** 群主QQ*/
    public String ownerUin = "";
    /** 管理员QQ*/
    public String adminUins = "";
    /** 群成员列表*/
    public List memberList = new ArrayList();
    /** 适配器*/
    public ListAdapter adapter = null;
    public boolean dataLoaded = false;
    /** 打开群管理来源*/
    public int fromType = 0;
    public long lastRequestTime = 0L;
    public long lastUpdateTime = 0L;
    /** 用户在群里的身份*/
    public String userRole = "2";
    /** 群资料*/
    public TroopInfo troopInfo;
    /**
     * Only read when fromType is 1, to take the owner uin from it. Nothing in this class assigns
     * it.
     */
    protected DiscussionInfo discussionInfo;
    /** presenter*/
    TroopSettingTabPresenter presenter;
    /** 是否处于管理模式*/
    public boolean manageMode;
    /** 等待对话框*/
    public QQProgressDialog progressDialog;
    /**
     * Created on demand by the disband and quit confirm listeners and shared by both.
     */
    public QQProgressNotifier progressNotifier;
    /** presenter状态*/
    protected boolean presenterStarted = false;
    /**
     * Set to true on a first resume that found troop info with fromType other than 1. Later
     * resumes stop with a toast while it is false.
     */
    private boolean hasTroopInfo = false;
    /**
     * False while the member list or the settings panel covers the info page. onBackPressed sets
     * it back to true.
     */
    private boolean flingEnabled = true;
    /** 顶部区域*/
    protected RelativeLayout topLayout;
    /** 群成员列表*/
    protected PinnedDividerListView listView;
    protected View infoView;
    protected LayoutInflater inflater;
    private View headerView;
    protected View emptyView;
    /** 邀请好友*/
    private RelativeLayout inviteLayout;
    /** 管理界面*/
    private RelativeLayout manageLayout;
    private TextView manageText;

    /** 进入群公告按钮*/
    private RelativeLayout announcementLayout;

    /** 进入群作业按钮*/
    private RelativeLayout homeworkLayout;
    /**
     * Package-visible so FaceDecodeListener can put the decoded bitmap here.
     */
    ImageView faceImage;
    private TextView nameText;
    private TextView codeText;
    /** 群信息区域内*/
    private View mainContentView;
    /**
     * Package-visible for TroopObserver2. initSettingSwitches looks up all switches and items
     * inside it.
     */
    View settingPanel;
    private Button settingsButton;
    private Button dismissOrQuitButton;
    public Button showListButton;
    /** 屏蔽群消息开关*/
    public FormSwitchItem muteSwitch;
    /** 避免多次点击*/
    private long lastClickTime = 0L;

    /** handler*/
    public Handler messageHandler = new SettingMessageHandler(this);
    /** 群管理监听器*/
    protected BizTroopObserver troopObserver = new TroopObserver2(this);

    /** 群置顶管理类*/
    StickConversationModel stickModel;
    /** 好友监听器*/
    private FriendListObserver friendObserver = new FriendObserver(this);

    /**
     * onCreate
     */
    @Override
    public View onCreateView(LayoutInflater layoutInflater) {
        if (QLog.isColorLevel())
            QLog.d("TroopSettingTab", 2, "doOnCreate, troopCode=" + this.troopCode + " troopUin=" + this.troopUin + " from=" + this.fromType);
        // The superclass runs first, but only the freshly inflated troop_setting_tab view, created
        // without a parent, is returned.
        super.onCreateView(layoutInflater);
        View view =  View.inflate(getActivity(), R.layout.troop_setting_tab, null);
        return view;
    }

    @Override
    public void onViewCreated() {
        // initViews must run before onResume, because that method uses the views bound here, such
        // as faceImage, nameText and settingPanel.
        View view = getContentView();
        inflater = getActivity().getLayoutInflater();
        ChnToSpell.init(getActivity());
        initViews(view);

        presenter = new TroopSettingTabPresenter(this);
        stickModel = new StickConversationModel();
        // The stick model starts from the current pinned state. Only the notice flag raised later
        // by ChatAtTopCheckListener makes cleanUp send a change.
        stickModel.setStickTop(TroopUtils.isChatAtTop(app, troopUin, 1));
    }

    @Override
    public void onDestroy() {
        cleanUp();
    }


    /**
     * 注册监听，首次进入时读取群资料，否则刷新群成员
     */
    @Override
    public void onResume() {
        // Observers are added on every resume and removed in onPause, so each registration is
        // paired with one removal.
        app.addObserver(presenter.observer);
        app.addObserver(troopObserver);
        app.addObserver(friendObserver);
        // chatReady marks the first resume for a session. Clearing it sends every later resume to
        // the lighter else branch.
        if (this.chatReady) {
            this.chatReady = false;
            // The Intent only carries the session's troop code and uin into the fields, with
            // param_from fixed to 0.
            Intent intent = new Intent();
            intent.putExtra("troop_code", sessionInfo.troopCode);
            intent.putExtra("troop_uin", sessionInfo.troopUin);
            intent.putExtra("param_from", 0);
            this.troopUin = intent.getStringExtra("troop_uin");
            this.troopCode = intent.getStringExtra("troop_code");
            this.fromType = intent.getIntExtra("param_from", 0);
            getContentView();
            // Manager index 8 is cast to FriendManager. When it is null, troopInfo keeps whatever
            // value it already had.
            FriendManager friendManager = (FriendManager) this.app.getManager(8);
            if (friendManager != null) {
                this.troopInfo = friendManager.findTroopInfo(this.troopCode);
            } else if (QLog.isColorLevel()) {
                QLog.d("TroopSettingTab", 2, "doOnCreate, app.getManager(QQAppInterface.FRIEND_MANAGER) is null");
            }
            // Without troop info the tab shows troop_info_missing and returns before the list, the
            // switches, the header texts or the report are set up.
            if (this.troopInfo == null) {
                QQToast.makeText(getActivity(), R.string.troop_info_missing, 1).show(getActivity().getTitleBarHeight());
                return;
            }
            if (this.fromType != 1) {
                this.manageMode = false;
                if (this.troopInfo != null) {
                    this.hasTroopInfo = true;
                    if (this.troopInfo.troopowneruin != null)
                        this.ownerUin = this.troopInfo.troopowneruin;
                    if (this.troopInfo.Administrator != null)
                        this.adminUins = this.troopInfo.Administrator;
                    // Manager means owner, or the account uin is listed in the admin string.
                    this.isManager = (((this.troopInfo.troopowneruin != null) && (this.troopInfo.troopowneruin.equals(this.app.getCurrentAccountUin()))) || ((this.adminUins != null) && containsUin(this.adminUins, this.app.getCurrentAccountUin())));
                } else {
                    this.hasTroopInfo = false;
                    if (QLog.isColorLevel())
                        QLog.d("TroopSettingTab", 2, "doOnCreate, mTroopInfo==null");
                }
                if (QLog.isColorLevel())
                    QLog.d("TroopSettingTab", 2, "doOnCreate, mTroopInfo admin: " + this.adminUins + "  owner:" + this.ownerUin + "  mTroopCode:" + this.troopCode);

            } else {
                // fromType 1 turns manage mode on and takes the owner from discussionInfo. The
                // admin string is not consulted for isManager.
                this.manageMode = true;
                if (this.discussionInfo != null) {
                    this.ownerUin = this.discussionInfo.ownerUin;
                } else if (QLog.isColorLevel()) {
                    QLog.d("TroopSettingTab", 2, "doOnCreate, mDiscussionInfo==null");
                }
                if ((this.ownerUin != null) && (this.ownerUin.equals(this.app.getCurrentAccountUin())))
                    this.isManager = true;
                if (QLog.isColorLevel())
                    QLog.d("TroopSettingTab", 2, "doOnCreate, mDiscussionInfo owner: " + this.ownerUin);
            }
            // Role codes are "0" when the owner uin equals the account, "1" when containsUin finds
            // the account among the admins, and "2" otherwise. updateButtons, initSettingSwitches
            // and showDisbandOrQuitDialog parse this string as an int.
            String role = "2";
            if ((this.ownerUin != null) && (this.ownerUin.equals(this.app.getCurrentAccountUin())))
                role = "0";
            else if ((this.adminUins != null) && containsUin(this.adminUins, this.app.getCurrentAccountUin()))
                role = "1";
            this.userRole = role;
            if (this.troopInfo != null) {
                // The mask is re-read from the app on each first resume, replacing the cached
                // value, before the buttons and switches read it.
                int i = this.app.getTroopMask(this.troopCode);
                this.troopInfo.nTroopMask = i;
            }
            // Order matters. initListView creates inviteLayout, manageLayout and manageText, which
            // updateButtons then uses. initSettingSwitches creates muteSwitch, so on the tab's
            // first pass updateButtons finds it null and the switch state comes from
            // initSettingSwitches.
            initListView();
            updateButtons(this.manageMode);
            initSettingSwitches();
            this.presenter.init();
            // 101 is sent only while presenterStarted is false. The handler sets it on first
            // receipt, so member loading starts once.
            if (!this.presenterStarted&&this.messageHandler!=null) {
                this.messageHandler.sendEmptyMessage(101);
            }
        }else{
            //notifyResume
            if (QLog.isColorLevel())
                QLog.d("TroopSettingTab", 2, "notifyResume, getTroopMemberFromDB");
            // Later resumes reload members on a background task that posts message 1, but only if
            // the first pass found troop info.
            if (!this.hasTroopInfo) {
                QQToast.makeText(getActivity(), R.string.troop_info_missing, 1).show(getActivity().getTitleBarHeight());
                return;
            }
            TroopMemberSnapshotTask snapshotTask = new TroopMemberSnapshotTask(this);
            this.app.execute(snapshotTask);
        }
        // Reached on both paths. The decoder's immediate drawable is shown now, and
        // FaceDecodeListener later swaps in the decoded bitmap.
        RecentFaceDecoder faceDecoder = new RecentFaceDecoder(app, new FaceDecodeListener(this));
        faceImage.setImageDrawable(faceDecoder.getFaceDrawable(1, troopCode));
        nameText.setText(ContactUtils.getTroopName(app, troopCode, false));
        codeText.setText(troopCode);

        DataReportUtils.submitReport(app, DataReportUtils.buildGroupAioSetReport().action("exp_groset").build(app));
    }

    /**
     * Whole-number search of uin inside a list string: an occurrence counts only when no digit
     * touches it on either side. With list "10001|2000" and uin "1000", the hit at index 0 is
     * followed by the digit '1' and is rejected, and the search from index 1 finds nothing, so the
     * result is false. For uin "2000", the hit at index 6 has '|' before it and the string end
     * after it, so the result is true. A null list, a null uin or an empty uin returns false.
     */
    public static boolean containsUin(String list, String uin) {
        if (list == null || uin == null || uin.length() == 0) {
            return false;
        }
        int idx = list.indexOf(uin);
        while (idx >= 0) {
            int end = idx + uin.length();
            boolean startOk = idx == 0 || !Character.isDigit(list.charAt(idx - 1));
            boolean endOk = end == list.length() || !Character.isDigit(list.charAt(end));
            if (startOk && endOk) {
                return true;
            }
            // Resuming one character past the previous start also finds overlapping occurrences.
            idx = list.indexOf(uin, idx + 1);
        }
        return false;
    }

    /**
     * Exceptions are swallowed so onPause and cleanUp can both call this. For example, a presenter
     * that is still null throws on presenter.observer and is ignored here.
     */
    private void unregisterListeners() {
        try {
            unregisterObserver(presenter.observer);
            unregisterObserver(troopObserver);
            unregisterObserver(friendObserver);
        } catch (Exception e) {
        }
    }

    @Override
    public void onPause() {
        unregisterListeners();
    }

    /**
     * 释放资源，提交置顶状态
     */
    @Override
    protected void cleanUp() {
        try {
            // Pending and delayed handler messages are removed first, so no queued result reaches
            // the views after teardown.
            messageHandler.removeCallbacksAndMessages(null);
        } catch (Exception e) {
        }
        unregisterListeners();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (adapter != null) {
            adapter.destroy();
        }

        // A pin change is sent only if the top switch was toggled while online. setChatAtTop then
        // decides the direction from the current pinned state.
        if (stickModel != null && stickModel.getStickNotice()) {
            setChatAtTop(app, troopUin);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // A configuration change only redraws the decor view. The tab's views and state are not
        // rebuilt.
        getActivity().getWindow().getDecorView().invalidate();
    }

    /**
     * 初始化区域
     *
     * @param root
     */

    protected void initViews(View root) {
        this.topLayout = ((RelativeLayout) root.findViewById(R.id.top_layout));
        this.listView = ((PinnedDividerListView) root.findViewById(R.id.member_list));
        this.infoView = root.findViewById(R.id.info_view);
        this.announcementLayout = ((RelativeLayout) this.infoView.findViewById(R.id.announcement_layout));
        this.homeworkLayout = ((RelativeLayout) this.infoView.findViewById(R.id.homework_layout));
        this.mainContentView = root.findViewById(R.id.main_content);
        this.settingPanel = root.findViewById(R.id.setting_panel);
        this.faceImage = ((ImageView) this.infoView.findViewById(R.id.troop_face));
        this.nameText = ((TextView) this.infoView.findViewById(R.id.troop_name));
        this.codeText = ((TextView) this.infoView.findViewById(R.id.troop_code));

        // emptyView is looked up through the tab, while the other views come from root or
        // infoView.
        this.emptyView = findViewById(R.id.empty_view);
        this.showListButton = ((Button) infoView.findViewById(R.id.show_list_button));
        this.settingsButton = ((Button) infoView.findViewById(R.id.settings_button));
        this.dismissOrQuitButton = ((Button) infoView.findViewById(R.id.dismiss_or_quit_button));
        // The member list starts hidden. The show-list button reveals it, and back hides it again.
        this.listView.setVisibility(View.GONE);
        setInfoVisible(WatchSpecificSettings.getInstance().isNormalMode());
    }

    /**
     * 公告、群作业
     * @param visible
     */
    void setInfoVisible(boolean visible){
        // The announcement and homework entries follow the watch's normal mode. The
        // homework-hidden setting is checked afterwards, so it hides homework even in normal mode.
        if (!visible)
            hideAdminEntries();
        else
            showAdminEntries();
        if(WatchSpecificSettings.getInstance().isHomeworkHidden()){//隐藏作业入口
            homeworkLayout.setVisibility(View.GONE);
        }
    }

    void hideAdminEntries(){
        announcementLayout.setVisibility(View.GONE);
        homeworkLayout.setVisibility(View.GONE);
    }

    void showAdminEntries(){
        announcementLayout.setVisibility(View.VISIBLE);
        homeworkLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 初始化区域
     *
     *
     */
    protected void initListView() {
        // Each first resume replaces any previous adapter with a new one attached to the list.
        adapter = new ListAdapter(this, app, listView);
        headerView = getActivity().getLayoutInflater().inflate(R.layout.troop_setting_list_header, null);
        inviteLayout = (RelativeLayout) headerView.findViewById(R.id.invite_layout);
        inviteLayout.setOnClickListener(this);
        manageLayout = (RelativeLayout) headerView.findViewById(R.id.manage_layout);
        manageLayout.setOnClickListener(this);
        manageText = (TextView) headerView.findViewById(R.id.manage_text);
        listView.addListHeader(headerView);
        this.announcementLayout.setOnClickListener(this);
        this.homeworkLayout.setOnClickListener(this);
        // The info page is shown and both sub-pages start hidden. onClick opens them, and
        // onBackPressed returns here.
        infoView.setVisibility(View.VISIBLE);
        settingPanel.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        listView.setAdapter(adapter);

    }

    /**
     * 检查显示状态
     */
    protected void checkShowCharIndexView() {
        // Only logs the adapter's member and letter-section counts at colour level.
        // SettingMessageHandler calls it whenever a non-empty member list arrives.
        if (adapter == null) {
            return;
        }

        if (QLog.isColorLevel()) {
            QLog.d("TroopSettingTab", 2, "checkShowCharIndexView, mItemCount:" + this.adapter.memberCount + " mCharSegmentCount:" + this.adapter.letterSectionCount);
        }

    }

    public void showProgressDialog() {
        // The dialog is created once and then reused for each loading message.
        if (progressDialog == null) {
            progressDialog =
                    new QQProgressDialog(getActivity(),getTitleHeight());
        }
        progressDialog.showMessage(R.string.loading);
    }

    /**
     * 邀请好友
     */
    protected void inviteFriends() {
        // The member database read is posted through ThreadManager, and its result returns as
        // message 8, which opens the invite screen.
        ThreadManager.post(new TroopMemberLoadTask(this));
    }

    /**
     * 页面返回结果
     * @param requset
     * @param result
     * @param data
     */
    @Override
    public void onActivityResult(int requset, int result, Intent data) {
        // Only result code 100 is acted on, with the result_ok_tip toast. The request code and the
        // data are ignored.
        if (result == 100) {
            QQToast.showText(getActivity(), R.string.result_ok_tip, 0);
        }
    }

    /**
     * 显示弹出对话框
     */
    private void showMuteDialog() {
        if (troopInfo == null) {
            return;
        }
        QQCustomDialog dialog = DialogUtil.createCustomDialog(getActivity(), 230);

        // Mask 1 selects the unmute texts and the "clk_mutegro" report. Any other value selects
        // the mute texts and "clk_alertgro". MuteConfirmListener flips the mask on confirm.
        if (troopInfo.nTroopMask == 1) {
            //群消息已经屏蔽，可取消设置
            dialog.setTitle(getString(R.string.unmute_dialog_title));
            dialog.setMessage(getString(R.string.unmute_dialog_message));
            DataReportUtils.submitReport(app, DataReportUtils.buildGroupAioSetReport().action("clk_mutegro").build(app));
        } else {
            //群消息设置为允许推送，可屏蔽
            dialog.setTitle(getString(R.string.mute_dialog_title));
            dialog.setMessage(getString(R.string.mute_dialog_message));
            DataReportUtils.submitReport(app, DataReportUtils.buildGroupAioSetReport().action("clk_alertgro").build(app));
        }
        dialog.setMessageStyleCallback(new MuteDialogMessageStyle(this));
        dialog.setButtonStyleCallback(new MuteDialogButtonStyle(this));
        dialog.setPositiveButton(R.string.dialog_confirm, new MuteConfirmListener(this));
        dialog.setNegativeButton(R.string.dialog_cancel, new MuteCancelListener(this));
        dialog.show();
    }

    /**
     * 显示弹出toast
     * @param num 类型
     * @param text 文字内容
     */
    void showToast(int num, String text) {
        // Toasts are dropped while the activity is not resumed, so network warnings from the
        // listeners do not appear in the background.
        if (!isActivityResumed()) {
            return;
        }
        QQToast.makeText(getActivity(), num, text, 0).show(getTitleHeight());
    }

    /**
     * 显示解散或退出群对话框
     */
    private void showDisbandOrQuitDialog() {
        // Role "0" gets the disband dialog, and "1" or "2" get the quit dialog. parseInt is safe
        // here because only "0", "1" and "2" are ever stored in userRole.
        int i = Integer.parseInt(this.userRole);
        if (i == 0) {
            showDisbandDialog();
        } else {
            showQuitDialog();
        }
    }

    /**
     * 显示解散群对话框
     */
    private void showDisbandDialog() {
        if (troopInfo == null) {
            return;
        }
        DataReportUtils.submitReport(app, DataReportUtils.buildGroupAioSetReport().action("clk_disgro").build(app));
        String title = getString(R.string.dismiss_troop);
        String msg = getString(R.string.dismiss_troop_message);

        QQCustomDialog dialog = DialogUtil.createCustomDialog(getActivity(), 230);
        dialog.setTitle(title);
        dialog.setMessage(msg);
        // The confirm listener receives the dialog so it can cancel it. The cancel listener only
        // reports.
        dialog.setConfirmButton(getString(R.string.dismiss_troop_confirm), new DisbandConfirmListener(this, dialog));
        dialog.setConfirmButtonDescription(getString(R.string.confirm_description));
        dialog.setCancelButton(getString(R.string.cancel), new DisbandCancelListener(this));
        dialog.setCancelButtonDescription(getString(R.string.cancel_description));
        dialog.setMessageStyleCallback(new DisbandMessageStyle(this));
        dialog.setButtonStyleCallback(new DisbandButtonStyle(this));
        dialog.show();
    }

    /**
     * 显示退出群对话框
     */
    private void showQuitDialog() {
        if (troopInfo == null) {
            return;
        }
        DataReportUtils.submitReport(app, DataReportUtils.buildGroupAioSetReport().action("clk_quitgro").build(app));
        String title = getString(R.string.quit_troop);
        // With a null troop name only the uin is shown. Otherwise a name and uin such as "Study"
        // and "12345" become "Study(12345)", which is inserted into quit_troop_message.
        String troopName = ((troopInfo.troopname == null) ? troopInfo.troopuin : (troopInfo.troopname + "(" + troopInfo.troopuin + ")"));
        String msg = String.format(getString(R.string.quit_troop_message), troopName);

        QQCustomDialog dialog = DialogUtil.createCustomDialog(getActivity(), 230).setTitle(title).setMessage(msg);
        dialog.setConfirmButton(getString(R.string.quit_troop_confirm), new QuitConfirmListener(this, dialog));
        dialog.setConfirmButtonDescription(getString(R.string.confirm_description));
        dialog.setCancelButton(getString(R.string.cancel), new QuitCancelListener(this,dialog));
        dialog.setCancelButtonDescription(getString(R.string.cancel_description));
        dialog.setMessageStyleCallback(new QuitMessageStyle(this));
        dialog.setButtonStyleCallback(new QuitButtonStyle(this));
        dialog.show();
    }

    private void resetAdapter() {
        if (adapter != null)
            adapter.refreshData();
    }

    /**
     * Manage mode hides the list, dismiss/quit and invite entries and relabels the manage entry as
     * cancel. manageLayout keeps its visibility, so the user can leave manage mode again.
     */
    public void updateButtons(boolean isManageMode) {
        if (isManageMode) {
            showListButton.setVisibility(View.GONE);
            dismissOrQuitButton.setVisibility(View.GONE);
            inviteLayout.setVisibility(View.GONE);
            manageText.setText(R.string.cancel);

        } else {
            showListButton.setVisibility(View.VISIBLE);
            dismissOrQuitButton.setVisibility(View.VISIBLE);
            // muteSwitch is checked for any mask except 1, the same mapping initSettingSwitches
            // uses. It stays null until initSettingSwitches has run.
            if (troopInfo != null) {
                if (muteSwitch != null) {
                    if (troopInfo.nTroopMask == 1) {
                        muteSwitch.setChecked(false);
                    } else {
                        muteSwitch.setChecked(true);
                    }
                }
                showListButton.setText(R.string.member_list);
            }
            showListButton.setTextColor(getResources().getColor(R.color.button_text));
            showListButton.setBackgroundResource(R.drawable.button_bg);
            showListButton.setOnClickListener(this);

            settingsButton.setBackgroundResource(R.drawable.button_bg);
            settingsButton.setOnClickListener(this);
            settingsButton.setTextColor(getResources().getColor(R.color.button_text));
            settingsButton.setText(R.string.other_settings);
            settingsButton.setVisibility(View.VISIBLE);


            int role = Integer.parseInt(this.userRole);

            inviteLayout.setVisibility(View.VISIBLE);
            dismissOrQuitButton.setBackgroundResource(R.drawable.warning_button_bg);

            // Only the owner gets the disband label and has manageLayout made visible here. Other
            // roles get the quit label, and their manageLayout keeps its current visibility.
            if (role == 0) // 群主
            {
                dismissOrQuitButton.setText(R.string.dismiss_troop);// 解散群按钮
                manageText.setText(R.string.manage_members);// 管理删除
                manageLayout.setVisibility(View.VISIBLE); //显示管理删除
            } else {
                dismissOrQuitButton.setText(R.string.quit_troop);
            }
            dismissOrQuitButton.setOnClickListener(this);

        }
    }

    /**
     * 返回
     * @return
     */
    @Override
    public boolean onBackPressed() {
        // Back first closes the member list, then the settings panel, restoring the info page and
        // re-enabling fling. Only when neither is open does the superclass handle it. Closing the
        // settings panel also leaves manage mode and refreshes the adapter.
        if (listView.getVisibility() == View.VISIBLE) {
            infoView.setVisibility(View.VISIBLE);
            mainContentView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            getActivity().stopFlingHandler();
            flingEnabled = true;
            return true;
        } else if (settingPanel.getVisibility() == View.VISIBLE) {
            infoView.setVisibility(View.VISIBLE);
            settingPanel.setVisibility(View.GONE);
            getActivity().stopFlingHandler();
            flingEnabled = true;
            manageMode = false;
            resetAdapter();
            updateButtons(manageMode);
            return true;
        }
        return super.onBackPressed();
    }


    @Override
    public boolean isFlingEnabled() {
        return flingEnabled;
    }

    @Override
    public void onClick(View view) {
        if (getActivity() == null) {
            return;
        }
        // The activity's canClick gate is checked before the time-based debounce below.
        if (!getActivity().canClick()) {
            return;
        }
        long t = System.currentTimeMillis();
        // Clicks within 1000 ms of the last accepted click are ignored. abs() also treats a time
        // up to 1000 ms before the stored one, for example after a clock change, as too soon.
        if (Math.abs(t - lastClickTime) < 1000) {
            return;
        }
        lastClickTime = t;
        int i = view.getId();

//      设置面板
        if (view.getId() == R.id.mute_switch) {
            //屏蔽消息
            QLog.d("Devon", 2, "屏蔽消息onclick");
            showMuteDialog();
        } else if (view.getId() == R.id.change_name_item) {
            PublicRecordActivity.startModifyGroupNickname(getActivity(), troopCode);
            DataReportUtils.submitReport(app, DataReportUtils.buildGroNameReport().action("clk_groname").build(app));
        } else if (view.getId() == R.id.clear_history_item) {
            showClearHistoryDialog(troopCode, 1);
//          邀请好友
        } else if (i == R.id.invite_layout) {
            QLog.d("TroopSettingTab", 4, "Devon invite friends join in the troop");
            inviteFriends();
//          群管理
        } else if (i == R.id.manage_layout) {
            QLog.d("Devon", 2, "屏群管理onclick");
            // Entering or leaving manage mode refreshes the adapter before the buttons are
            // relabelled. Only entering it is reported.
            if (manageMode) {
                manageMode = false;
                resetAdapter();
                updateButtons(manageMode);
            } else {
                manageMode = true;
                resetAdapter();
                updateButtons(manageMode);
                DataReportUtils.submitReport(app, DataReportUtils.buildGroupAioSetReport().action("clk_memremove").build(app));
            }
        } else if (i == R.id.announcement_layout) {
//          群公告
            Intent intent = new Intent(getActivity(), TroopAnnouncementDetailActivity.class);
            intent.putExtra("troop_uin", this.troopCode);
            intent.putExtra("fragment_type", 297);
            startActivity(intent);
        } else if(i == R.id.homework_layout) {
//          群作业
            Intent intent = new Intent(getActivity(), TroopHomeWorkListActivity.class);
            intent.putExtra("group_id", this.troopCode);
            startActivity(intent);

//          群成员界面
        } else if (i == R.id.show_list_button) {
            this.infoView.setVisibility(View.GONE);
            this.mainContentView.setVisibility(View.GONE);
            this.listView.setVisibility(View.VISIBLE);
            // Fling is turned off while a sub-page covers the info page. onBackPressed turns it
            // back on.
            getActivity().startFlingHandler(0);
            this.flingEnabled = false;

//          其他设置界面
        } else if (i == R.id.settings_button) {
            if(settingPanel==null)
                initSettingSwitches();
            this.settingPanel.setVisibility(View.VISIBLE);
            this.infoView.setVisibility(View.GONE);
            getActivity().startFlingHandler(0);
            this.flingEnabled = false;

//          解散群或退出群
        } else if (i == R.id.dismiss_or_quit_button) {
            QLog.d("TroopSettingTab", 2, "解散群 or 退出群 onclick");
            showDisbandOrQuitDialog();
        }
    }

    /**
     * 设置开关初始化
     */
    private void initSettingSwitches() {
        // Needs troopInfo. On a first resume without it, onResume has already returned, so the
        // switches stay unbound.
        if (troopInfo == null) {
            return;
        }
        FormSwitchItem topSwitch = (FormSwitchItem) settingPanel.findViewById(R.id.top_switch);
        boolean isTop = TroopUtils.isChatAtTop(app, troopUin, 1);
        topSwitch.setChecked(isTop);
        // Empty on and off texts leave the switches without labels.
        topSwitch.getSwitch().setTextOff("");
        topSwitch.getSwitch().setTextOn("");
        muteSwitch = (FormSwitchItem) settingPanel.findViewById(R.id.mute_switch);
        muteSwitch.getSwitch().setTextOff("");
        muteSwitch.getSwitch().setTextOn("");

        if (troopInfo.nTroopMask == 1) {
            muteSwitch.setChecked(false);
        } else {
            muteSwitch.setChecked(true);
        }
        View viewChangeName = settingPanel.findViewById(R.id.change_name_item);
        // Renaming is offered only to the owner ("0") and admins ("1").
        if (Integer.parseInt(this.userRole) == 0 || Integer.parseInt(this.userRole) == 1) {
            viewChangeName.setVisibility(View.VISIBLE);
        } else {
            viewChangeName.setVisibility(View.GONE);
        }

        View clearView = settingPanel.findViewById(R.id.clear_history_item);// 清空聊天记录按钮

        // The listeners are attached only after the initial setChecked calls above, so those calls
        // reach no listener set here.
        topSwitch.setOnCheckedChangeListener(new ChatAtTopCheckListener(this,topSwitch));
        muteSwitch.setOnCheckedChangeListener(new MuteCheckListener(this));
        viewChangeName.setOnClickListener(this);
        clearView.setOnClickListener(this);
    }

    /**
     * 置顶会话
     * @param app
     * @param troopUin
     */
    private void setChatAtTop(QQAppInterface app, String troopUin) {
        // A null or empty uin is logged and ignored. When offline, the method returns silently and
        // the pending pin change is dropped.
        if ((troopUin == null) || (troopUin.length() == 0)) {
            QLog.d("TroopSettingTab", 1, "setChatAtTop params error, return false.");
            return;
        }
        if (!NetworkUtil.isNetworkConnected(app.getApp())) {
            return;
        }
        // The request inverts the current state, so a pinned troop is unpinned and an unpinned one
        // is pinned. It goes through handler index 18, cast to BizTroopHandler.
        boolean needAdd = TroopUtils.isChatAtTop(app, troopUin, 1);
        ((BizTroopHandler) app.getBusinessHandler(18)).setTroopTop(troopUin, !needAdd, null);
    }
}
