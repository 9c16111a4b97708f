/*
 * Drives a tab frame that lists app entries through FindFrameAppAdapter and keeps their subtitles
 * and badges up to date. onCreate registers observers on the module event bus and, when the
 * "CmShow" module is available, a card observer, then builds the list from FindFrameAppManager.
 * onResume and refresh ask the sport, qzone and card sources for fresh data. Their answers arrive
 * later through onEventUIThread, onEventPostThread or the card callback, and each is written into
 * the adapter by entry key. The two academy flags carry state between addAcademyApp,
 * refreshAcademyDaily and refresh, so the daily config keeps being requested only until a fetch
 * reports success. Clicks map an entry's flag or appName to an ark app, a module activity, a
 * dialog or the more-apps screen.
 */
package com.tencent.mobileqq.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.ark.ArkAppActivity;
import com.tencent.mobileqq.activity.bindqrcode.TimeReporterForBind;
import com.tencent.mobileqq.activity.find.FindFrameAppAdapter;
import com.tencent.mobileqq.activity.find.FindFrameAppInfo;
import com.tencent.mobileqq.activity.find.FindFrameAppManager;
import com.tencent.mobileqq.activity.find.FindMoreAppActivity;
import com.tencent.qqlite.app.BaseActivity;
import com.tencent.qqlite.app.CardHandler;
import com.tencent.qqlite.app.CardObserver;
import com.tencent.qqlite.app.Frame;
import com.tencent.mobileqq.app.ThreadManager;
import com.tencent.mobileqq.fpsreport.FPSSwipListView;
import com.tencent.mobileqq.startup.step.permission.IPermisstionContract;
import com.tencent.mobileqq.statistics.dc.DataReportUtils;
import com.tencent.mobileqq.statistics.dc.ReportDC04962;
import com.tencent.mobileqq.statistics.dc.ReportDC04962DataModel;
import com.tencent.mobileqq.util.SharePreferenceUtils;
import com.tencent.mobileqq.utils.WatchSpecificSettings;
import com.tencent.module.IModule;
import com.tencent.module.event.Event;
import com.tencent.module.event.IObserver;
import com.tencent.qphone.base.util.QLog;
import com.tencent.qqlite.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import com.tencent.mobileqq.startup.step.permission.IPermisstionContract$IPermissionRequestCallback;
import com.tencent.qqlite.app.QQAppInterface;

/**
 * [业务能力] 发现界面
 *
 * 功　　能：
 *    1. 监听UnRead事件，更新QZone app入口角标
 *    2. 监听QQAcademy模块的事件，更新艺校入口数据
 *    3. 监听Sport模块的事件，更新QQSport入口数据
 *    4. 加好友功能
 */
public class Find extends Frame implements View.OnClickListener,
    IPermisstionContract$IPermissionRequestCallback, IObserver.main, IObserver.post {

    /**
     * Static, so the one-minute throttle in refreshCardIfStale is shared by every Find instance in
     * the process and outlives any single frame.
     */
    private static long lastRequestTime; // 上次调用requestcard的时间
    /**
     * Created only when the "CmShow" module is available and null otherwise, which is why
     * onDestroy checks it before removing it.
     */
    private CardObserver cardObserver;

    private FPSSwipListView listView;
    /**
     * Package-visible; every update path (card callback, module events, clicks) writes into this
     * adapter by an entry key such as "Qzone", "qqsport" or "cmshow".
     */
    FindFrameAppAdapter adapter;
    private FindFrameAppManager appManager;

    // 艺校是否显示过
    private boolean academyShown = false;
    // 艺校，每日任务推荐配置信息拉取成功
    private boolean academyRequestSuccess = false;

    @Override
    public void onCreate() {
        super.onCreate();

        registerCardObserver();
        academyRequestSuccess = false;
        academyShown = false;

        // initListView must run before initAdapter, because the adapter is constructed with
        // listView and attached to it.
        initListView();
        initAdapter();

        // These three registrations are UI-thread observers: UnRead type 1 drives the "Qzone"
        // subtitle and badge, and academy types 5 and 11 are delivered to onEventUIThread, which
        // acts only on 11.
        IModule.addUIObserver(this, "UnRead", 0x1);
        IModule.addUIObserver(this, "module_event_type_qqacademy", 5);
        IModule.addUIObserver(this, "module_event_type_qqacademy", 11);

        // The sport observer is a posting-thread observer, so its counts pass through
        // updateUnreadOnUiThread before they touch the adapter.
        IModule.addObserver(this, "module_event_type_sport", 2);
        // Runs last because loadAppList fills the adapter created above and may post academy
        // events that the observers are already listening for.
        initAppManager();
    }

    /**
     * Overridable hook that also performs the first list load, without a refresh (upFrameCard
     * false).
     */
    protected void initAppManager(){
        appManager = FindFrameAppManager.getInstance();
        loadAppList(false);
    }

    /**
     * Throttles card requests to one per minute. With lastRequestTime at 100000 ms, a call at
     * 159999 ms returns early (59999 < 60000), while a call at 160000 ms sends requestCard(true)
     * and moves the mark to 160000.
     */
    private void refreshCardIfStale() {
        long current = System.currentTimeMillis();
        if (current - lastRequestTime < 60000) {
            return;
        }

        // The mark is set before the request is sent, so even a failed request blocks further
        // requests for a minute.
        lastRequestTime = current;
        CardHandler cardHandler = (CardHandler) app.getBusinessHandler(QQAppInterface.CARD_HANLDER);
        cardHandler.requestCard(true);
    }

    private void registerCardObserver() {
        // Registers at most once per instance, and only when the watch settings report the
        // "CmShow" module as available.
        if (cardObserver == null && WatchSpecificSettings.getInstance().isModuleAvailable("CmShow")) {
            cardObserver = new CardObserver() {
                @Override
                protected void onCardListUpdate(boolean success, ArrayList list) {
                    String subTitle = "";
                    // The list must hold more than one entry, and the subtitle shows size minus
                    // one, so a list of 4 shows 3. A failed or shorter update sets the subtitle to
                    // an empty string.
                    if (success && list != null && list.size() > 1) {
                        subTitle = String.format(getResources().getString(R.string.friend_count_format), String.valueOf(list.size() - 1));
                    }
                    adapter.updateSubtitle("cmshow", subTitle);
                }
            };
            app.addObserver(cardObserver);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    /**
     * 销毁
     */
    @Override
    protected void onDestroy() {
        // Unregisters this frame from the module bus, then unhooks the card observer and nulls it
        // so that registerCardObserver's null check passes again.
        IModule.removeObserver(this);
        if (cardObserver != null) {
            app.removeObserver(cardObserver);
            cardObserver = null;
        }
    }

    /**
     * tab焦点切换，返回就走这里
     */
    @Override
    protected void onResume(boolean shown) {
        super.onResume(shown);
        // Each time the tab is shown or returned to, sport and qzone data are re-requested and the
        // card list may be refreshed; results come back through the observers.
        requestSportData();
        requestQzoneUnread();
        refreshCardIfStale();
        listView.setFocusable(false);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater) {
        // Inflated with a null parent, so the layout params of frame_find's root are not applied
        // at this point.
        View mRootView = layoutInflater.inflate(R.layout.frame_find, null);
        return mRootView;
    }

    @Override
    public void refresh() {
        requestSportData();
        requestQzoneUnread();
        // Reports module 10, action 1 on every refresh; a click on the "qqsport" entry reports
        // action 2 on the same report.
        ReportDC04962.report(this.app, new ReportDC04962DataModel.Builder().setModule(10).setAction(1).build(this.app));

        refreshCardIfStale();

        // 艺校未显示且每日任务配置未拉取成功时，请求每日任务配置
        if (!addAcademyApp() && !academyRequestSuccess && IModule.getModule("QQAcademy") != null) {
            Event.Params params = new Event.Params();
            params.put("app", app);
            IModule.post("module_event_type_qqacademy", 10, params);
        }
    }

    public void initListView() {
        // Idempotent: the list view is looked up and its margin adjusted only on the first call.
        if(listView == null){
            listView = (FPSSwipListView) findViewById(R.id.find_list);
            // The 18-pixel bottom margin applies only on watches flagged needBottomMargin; the
            // cast requires the list's parent to be a LinearLayout.
            if (WatchSpecificSettings.getInstance().needBottomMargin) {
                LinearLayout.LayoutParams layoutParams=(LinearLayout.LayoutParams)listView.getLayoutParams();
                layoutParams.setMargins(0, 0, 0, 18);
                listView.setLayoutParams(layoutParams);
            }
        }
    }

    private void showSportStepCount() {
        // The step count and its timestamp are both stored per account; the count is shown only
        // when the timestamp falls on the current day.
        String step = SharePreferenceUtils.getString(getActivity(), app.getAccount() + "_LastStepCount");
        String time = SharePreferenceUtils.getString(getActivity(), app.getAccount() + "_LastStepTime");
        long timeStamp = 0;
        // The stored time must be either empty or a decimal millisecond value, because only the
        // empty case is skipped before parsing.
        if (time.length() > 0) {
            timeStamp = Long.valueOf(time);
        }
        // A count from another day leaves the existing "qqsport" subtitle as it is rather than
        // clearing it.
        if (step.length() > 0 && TimeReporterForBind.isSameDay(timeStamp, System.currentTimeMillis())) {
            String subTitle = String.format(getResources().getString(R.string.sport_step_count), step);
            adapter.updateSubtitle("qqsport", subTitle);
        }
    }

    public void initAdapter() {
        adapter = new FindFrameAppAdapter(getActivity(), this, listView);
        listView.setAdapter(adapter);
    }

    private void requestSportData() {
        // Does nothing when no "Sport" module is loaded. Otherwise it posts type 1 with the app,
        // then shows the step count cached in preferences.
        IModule sport = IModule.getModule("Sport");
        if (sport != null) {
            Event.Params params = new Event.Params();
            params.put("app", app);
            IModule.post("module_event_type_sport", 1, params);
            showSportStepCount();
        }
    }

    /**
     * post 通知处理（sport）
     * @param event
     */
    @Override
    public void onEventPostThread(Event event) {
        // Runs off the UI thread, so the type 2 likeCount is passed to updateUnreadOnUiThread
        // instead of being written to the adapter directly.
        if ("module_event_type_sport".equals(event.source.getName())) {
            switch (event.type) {
                case 2: {
                    if (event.params != null && event.params instanceof Event.Params) {
                        int num = ((Event.Params) event.params).getInt("likeCount");
                        updateUnreadOnUiThread("qqsport", num);
                    }
                    break;
                }
            }
        }
    }

    /**
     * UI线程通知处理
     * @param event
     */
    @Override
    public void onEventUIThread(Event event) {
        if ("UnRead".equals(event.source.getName())) {
            switch (event.type) {
                case 1: {
                    // Synchronously queries the qzone module with type 2 and expects an Object[]
                    // whose first two items are Integer response and comment counts.
                    Event result = IModule.post("module_event_type_qzone", 2, null);
                    if (result.result != null && result.result instanceof Object[]) {
                        Object[] qzoneMsg = (Object[]) result.result;
                        int response = ((Integer) qzoneMsg[0]).intValue();
                        int newcomment = ((Integer) qzoneMsg[1]).intValue();
                        String subTitle = null;
                        int num = 0;
                        // New comments take priority and are the only source of a badge. For
                        // example, [3, 5] shows the comment subtitle with 5 and badge 5; [3, 0]
                        // shows the response subtitle with badge 0; [0, 0] restores the manager's
                        // default "Qzone" subtitle with badge 0.
                        if (newcomment > 0) {
                            subTitle=String.format(getResources().getString(R.string.qzone_new_comment), String.valueOf(newcomment));
                            num = newcomment;
                        } else if (response > 0) {
                            subTitle=String.format(getResources().getString(R.string.qzone_new_response), String.valueOf(response));
                        } else {
                            subTitle = appManager.getSubTitle("Qzone");
                        }

                        adapter.updateSubtitle("Qzone", subTitle);
                        adapter.updateBadgeCount("Qzone", num);
                    }
                    break;
                }
            }
        } else if ("module_event_type_qqacademy".equals(event.source.getName())) {
            switch (event.type) {
                case 11: {
                    QLog.d("FindFrame", 1, "OnEventUIThread | event is " + event.type);
                    // Type 11 makes the frame re-read the daily config and update the academy
                    // entry from it.
                    refreshAcademyDaily();
                    break;
                }
            }
        }
    }

    private void requestQzoneUnread() {
        // Posts the qzone type 1 request from a worker thread and returns at once without reading
        // any result.
        ThreadManager.executeOnSubThread(new Runnable(){
            @Override
            public void run(){
                IModule qzoneModule = IModule.getModule("QZone");
                if(qzoneModule != null){
                    IModule.post("module_event_type_qzone", 1, null);
                }
            }
        });
    }

    private void refreshAcademyDaily() {
        if (IModule.getModule("QQAcademy") == null) {
            return;
        }

        // Synchronously fetches the daily config with type 9 as a JSON string; a null or empty
        // result takes the request branch at the bottom.
        Event ack = IModule.post("module_event_type_qqacademy", 9, null);
        String daliyConfig = (String) ack.result;
        if(!TextUtils.isEmpty(daliyConfig)) {
            try {
                JSONObject jsonDailyConfig = new JSONObject(daliyConfig);

                // Overwritten on every successful parse, so a later config that reports false
                // makes refresh request the config again.
                this.academyRequestSuccess = jsonDailyConfig.optBoolean("request_success", false);
                // 一起玩
                int playTogetherFriendsNumber = jsonDailyConfig.optInt("play_together_friends_number", 0);

                if(this.academyRequestSuccess) {
                    if(playTogetherFriendsNumber > 0) {
                        // For example, play_together_friends_number 4 gives the friend-count
                        // subtitle with 4, while 0 or a missing key leaves the subtitle unchanged.
                        String subTitle = String.format(getResources().getString(R.string.friend_count_format), playTogetherFriendsNumber);
                        adapter.updateSubtitle("com.tencent.watch.qqacademy", subTitle);
                    }

                    // 每日任务
                    JSONObject dailyAppConfig = new JSONObject();
                    // Builds {"data":{"daily":true,"daily_basic_config":<config>}} by parsing the
                    // config string a second time, and hands the result to updateArkInfo for the
                    // academy entry with "intro_daily".
                    JSONObject data = new JSONObject();
                    dailyAppConfig.put("data", data);
                    data.put("daily", true);
                    // 配置信息
                    data.put("daily_basic_config", new JSONObject(daliyConfig));
                    adapter.updateArkInfo("com.tencent.watch.qqacademy", "intro_daily", dailyAppConfig.toString(),"0.0.0.39");
                } else {
                    // 不存在每日任务信息不显示
                    QLog.d("FindFrame", 1, "isQQacademyDailyCanEnter is false, do nothing");
                }
            } catch (JSONException e) {
                // Malformed JSON is only logged; if the string itself fails to parse,
                // academyRequestSuccess keeps its previous value.
                QLog.e("FindFrame", 1, "refreshQQAcademyDaily() error:" + e);
            }
        } else {
            if (!this.academyRequestSuccess) {
                // 正在拉取或者从未拉取过每日任务信息，发送一条消息
                Event.Params params = new Event.Params();
                params.put("app", app);
                IModule.post("module_event_type_qqacademy", 10, params);
                QLog.d("FindFrame", 1, "daliyConfig is empty, request daliyConfig");
            } else {
                QLog.d("FindFrame", 1, "daliyConfig is empty, do nothing");
            }
        }
    }

    protected boolean addAcademyApp() {
        if (IModule.getModule("QQAcademy") != null) {
            // Returns true only when the academy module exists and supplies an AppInfo with
            // non-empty tag, appName and viewName. Type 5 yields a Boolean, and type 6 yields the
            // AppInfo.
            Event result = IModule.post("module_event_type_qqacademy", 5, null);
            boolean isVisible = (Boolean) result.result;
            // Before the entry has been shown once, the AppInfo is fetched even if type 5 returns
            // false. After that, false skips the fetch and the method returns false.
            if (isVisible || !academyShown) {
                Event res = IModule.post("module_event_type_qqacademy", 6, null);
                ArkAppActivity.AppInfo info = (ArkAppActivity.AppInfo) res.result;

                if (!TextUtils.isEmpty(info.tag) && !TextUtils.isEmpty(info.appName) && !TextUtils.isEmpty(info.viewName)) {
                    adapter.updateAppInfo(info.appName, info.iconUrl, info.backgroundUrl, info.tag, info.subTag, info.viewName, info.metaData, info.appVersion);
                    if (!academyShown) {
                        academyShown = true;
                    }
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Called from onEventPostThread, so getActivity() must be non-null when the sport event
     * arrives.
     */
    private void updateUnreadOnUiThread(final String key, final int count) {
        getActivity().runOnUiThread(new Runnable(){
            @Override
            public void run() {
                adapter.updateBadgeCount(key, count);
            }
        });
    }

    /**
     * 发现的点击事件
     */
    @Override
    public void onClick(View view){

        IPermisstionContract$IPermissionRequestCallback callback = this;

        // If the activity's canClick refuses this view id, the click is ignored.
        if(!getActivity().canClick(view.getId())){
            return;
        }
        // Rows carry their FindFrameAppInfo under tag_app_info; any other tag only produces a log
        // line.
        Object entity = view.getTag(R.id.tag_app_info);
        if(entity instanceof FindFrameAppInfo) {
            FindFrameAppInfo temp = (FindFrameAppInfo) entity;
            // A flag of "1" sends the entry to startArkApp before appName is looked at; flag must
            // be non-null.
            if(temp.flag.equals("1")){
                appManager.startArkApp(temp, getActivity());
          }else {
                // appName comparisons ignore case, except "box", which must match exactly; a name
                // with no matching branch does nothing.
                if(temp.appName.equalsIgnoreCase("Qzone")) {
                    openModule("QZone");
                }else if(temp.appName.equalsIgnoreCase("cmshow")){
                    openModule("CmShow");
                    SplashActivity.onCmShowOpened((SplashActivity)getActivity());
                }else if(temp.appName.equalsIgnoreCase("ocr")) {
                    // Without camera permission, checkPermission is given this frame as callback
                    // and the click ends there. Because onGranted is empty, the user must tap
                    // again to open "Ocr".
                    if (!BaseActivity.checkPermission(new String[]{"android.permission.CAMERA"}, callback)) {
                        return;
                    }
                    openModule("Ocr");
                }else if(temp.appName.equalsIgnoreCase("qqsport")) {
                    openModule("Sport");
                    ReportDC04962.report(this.app, new ReportDC04962DataModel.Builder().setModule(10).setAction(2).build(this.app));
                }else if(temp.appName.equalsIgnoreCase("addFriend")) {
                    showAddFriendDialog();
                }else if(temp.appName.equals("box")){
                    openMoreApps();
                }else if(temp.appName.equalsIgnoreCase("com.tencent.watch.qqacademy")) {
                    appManager.startArkApp(temp, getActivity());
                }
            }
        }else{
            QLog.d("FindFrame", 1, "onClick failed, tag is not instanceof appinfo");
        }
    }

    /**
     * Modules that are not loaded are skipped silently; otherwise the module's own activity class
     * is started.
     */
    private void openModule(String moduleName) {
        IModule m = IModule.getModule(moduleName);
        if(m != null){
            startActivity(new Intent(getActivity(), m.getActivityClass()));
        }
    }

    private void showAddFriendDialog() {
        BaseActivity act = getActivity();
        // Only a SplashActivity host supplies the add-friend dialog, and the exposure report is
        // sent only when the dialog is shown.
        if(act != null && act instanceof SplashActivity){
            ((SplashActivity)act).getAddFriendDialog().show();
            DataReportUtils.report(this.app,
                DataReportUtils.buildAddWayReport().setOperName("exp_addway").build(this.app));
        }
    }

    private void openMoreApps(){
        startActivity(new Intent(getActivity(), FindMoreAppActivity.class));
    }

    /**
     * 读取app信息，显示到页面
     */
    public void loadAppList(boolean upFrameCard) {
        // Replaces the adapter's items with the manager's list before anything else. With
        // upFrameCard true, refresh also calls addAcademyApp, so that method runs twice in one
        // load.
        ArrayList<FindFrameAppInfo> appList = appManager.getAppList(app, getActivity(), true);
        adapter.setItems(appList);

        if (upFrameCard) {
            refresh();
        }
        // The daily config is read only when the academy entry was not added.
        if (!addAcademyApp()) {
            refreshAcademyDaily();
        }
    }

    public void onCanceled() {
    }

    /**
     * All permission callbacks are empty, so granting or denying access triggers no follow-up
     * action here.
     */
    @Override
    public void onGranted(String permission) {
        // on permission granted.
    }

    @Override
    public void onDenied(String permission) {
        // on permission denied.
    }

    @Override
    public void onAllGranted() {
        // all permission granted.
    }
}
