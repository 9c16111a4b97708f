/*
 * Serves QQAcademy requests from the event observer: push bodies, ark app extraction and launch
 * checks, activity and daily data queries, and daily configuration loading. Per-account data lives
 * in a SharedPreferences file named by the current uin plus QQAcademy, and every key inside
 * carries that same prefix. Daily state is shared through configLoaded and the static
 * AcademyUtil.dailyInfo. refreshDataCodec clears both; requestDailyConfig then sends one request
 * whose success callback sets configLoaded, and getDailyInfoJson returns null while dailyInfo is
 * null.
 */
package com.tencent.module;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tecent.module.compiler.ModuleDelegate;
import com.tencent.ark.ArkAppActivity;
import com.tencent.ark.ArkAppCenter;
import com.tencent.ark.ArkAppHandler;
import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.qqlite.app.BaseActivity;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.mobileqq.app.ThreadManager;
import com.tencent.mobileqq.msf.core.NetConnInfoCenter;
import com.tencent.module.compiler.WatchEvent;
import com.tencent.qphone.base.util.BaseApplication;
import com.tencent.qqacademy.AcademyUtil;
import com.tencent.qqacademy.QQAcademyDataCodec;

import java.util.List;

import mqq.app.AppRuntime;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tencent.im.s2c.msgtype0x210.submsgtype0x134.submsgtype0x134;

@ModuleDelegate
@WatchEvent
public class Module_QQAcademy extends IModule {

    /**
     * Only the success callback of requestDailyConfig sets this. Once it is true, that request is
     * not sent again until an account signs in (refreshDataCodec).
     */
    boolean configLoaded = false;

    public static Module_QQAcademy getInstance() {
        return Module_QQAcademy$Module_QQAcademyHolder.instance;
    }

    /**
     * 设置OidbSvc.0xe14等接口的子协议的代码类
     */
    public static void resetDataEncoder() {
        // Does nothing when the current runtime is not a QQAppInterface.
        QQAppInterface topApp = getTopAppInterface();
        if (topApp == null) {
            return;
        }

        ArkAppHandler arkAppHandler = (ArkAppHandler) topApp.getBusinessHandler(35);
        if (arkAppHandler != null) {

            // The same codec singleton is set as the encoder for each of the seven commands.
            arkAppHandler.setDataEncoderMap("OidbSvc.0xe14", QQAcademyDataCodec.getInstance());
            arkAppHandler.setDataEncoderMap("OidbSvc.0xe11", QQAcademyDataCodec.getInstance());
            arkAppHandler.setDataEncoderMap("OidbSvc.0xe12", QQAcademyDataCodec.getInstance());
            arkAppHandler.setDataEncoderMap("OidbSvc.0xe0f", QQAcademyDataCodec.getInstance());
            arkAppHandler.setDataEncoderMap("OidbSvc.0xe10", QQAcademyDataCodec.getInstance());
            arkAppHandler.setDataEncoderMap("OidbSvc.0xe1e", QQAcademyDataCodec.getInstance());
            arkAppHandler.setDataEncoderMap("OidbSvc.0xe56", QQAcademyDataCodec.getInstance());
        } else {
            // Without the handler, the mappings are skipped and only logged; requestDailyConfig
            // still sends its request afterwards.
            ArkAppCenter.usrLog("IModule", "ArkAppHandler setDataEncoderMap for qqacademy failed");
        }

    }

    private static QQAppInterface getTopAppInterface() {
        // A null runtime, or one that is not a QQAppInterface, yields null.
        AppRuntime app = BaseApplicationImpl.application.getRuntime();
        if (app instanceof QQAppInterface) {
            return (QQAppInterface) app;
        }
        return null;
    }

    @Override
    public Intent createIntent(Activity context, Object[] params) {
        // No intent is built for this module, and params are ignored.
        return null;
    }

    @Override
    public Class getActivityClass() {
        return ArkAppActivity.class;
    }

    @WatchEvent
    public void refreshActivityData() {
        AcademyUtil.refreshActivity();
    }

    @WatchEvent
    public ArkAppActivity.AppInfo getAppInfo() {
        // Dereferences BaseActivity.sTopActivity, so a top activity must exist. For uin 12345 the
        // file is 12345QQAcademy and the start key is 12345QQAcademyactivity_start_time.
        QQAppInterface qqapp = BaseActivity.sTopActivity.app;
        String keyPrefix = qqapp.getCurrentAccountUin() + "QQAcademy";

        SharedPreferences appsp = qqapp.getApplication().getSharedPreferences(keyPrefix, 0);
        ArkAppActivity.AppInfo appInfo = new ArkAppActivity.AppInfo();


        // Server time, not device time, decides whether the activity has ended.
        long curTime = NetConnInfoCenter.getServerTime();
        long start = appsp.getLong(keyPrefix + "activity_start_time", 0);
        long end = appsp.getLong(keyPrefix + "activity_end_time", 0);

        // Leave if no or ended activity
        if (end == 0 || start == 0 || end < curTime) {
            // Returns a blank AppInfo; for example, start 100 and end 200 at server time 250. Only
            // end is compared with the clock, so a stored start in the future still fills the
            // fields.
            return appInfo;
        }

        // Missing keys read as empty strings.
        appInfo.iconUrl = appsp.getString(keyPrefix + "icon", "");
        appInfo.backgroundUrl = appsp.getString(keyPrefix + "background", "");
        appInfo.tag = appsp.getString(keyPrefix + "tag", "");
        appInfo.subTag = appsp.getString(keyPrefix + "subtag", "");
        appInfo.appName = appsp.getString(keyPrefix + "appName", "");
        appInfo.viewName = appsp.getString(keyPrefix + "view", "");
        appInfo.metaData = appsp.getString(keyPrefix + "metaData", "");
        appInfo.appVersion = appsp.getString(keyPrefix + "version", "");

        return appInfo;
    }

    @WatchEvent
    public void refreshDataCodec(QQAppInterface app, boolean appPath) {
        // an account signed in (event 8): the daily configuration of the former one is dropped and asked anew
        configLoaded = false;
        AcademyUtil.dailyInfo = null;
        // appPath is passed straight to checkUpdate; the observer fills it from the force
        // parameter.
        QQAcademyDataCodec.getInstance().checkUpdate(app, appPath);
    }

    @WatchEvent
    public void requestDailyConfig(QQAppInterface app) {
        // Skips the request once an earlier one has succeeded.
        if (configLoaded) return;

        // The encoder mappings are set again before every send. The request asks only for
        // fetch_daily_basic_data, with activity info and summary turned off.
        this.resetDataEncoder();

        ((ArkAppCenter) app.getManager(66)).getSSO().sendAppMsg("OidbSvc.0xe14", "{\"fetch_activity_info\":false, \"fetch_activity_summary\":false, \"fetch_daily_basic_data\":true}", 0, 0, new Module_QQAcademy$DailyConfigObserver(this));
    }

    @WatchEvent
    public void handlePushBody(submsgtype0x134.MsgBody body) {
        // Passes the push body straight to the codec singleton.
        QQAcademyDataCodec.getInstance().handlePushMsg(body);
    }

    @WatchEvent
    public int getActivityCount() {
        return AcademyUtil.getActivityCount();
    }

    @WatchEvent
    public String getDailyInfoJson() {
        // Returns null when no daily info is held, e.g. right after refreshDataCodec. Otherwise
        // the result looks like
        // {"request_success":true,"play_together_friends_number":3,"robots":[...]}.
        if (AcademyUtil.dailyInfo != null) {
            JSONObject responseJson = new JSONObject();
            try {
                responseJson.put("request_success", true);
                responseJson.put("play_together_friends_number", AcademyUtil.dailyInfo.getFriendsNumber());

                // robots is left out when the list is null or empty.
                if (AcademyUtil.dailyInfo.getRobotInfos() != null && !AcademyUtil.dailyInfo.getRobotInfos().isEmpty()) {
                    JSONArray informationListJson = new JSONArray();
                    // The array is attached before it is filled; the object holds a reference to
                    // it, so the entries added below still appear in the output.
                    responseJson.put("robots", informationListJson);

                    for (AcademyUtil.DailyInfo.ActivityRobotInfo info : (List<AcademyUtil.DailyInfo.ActivityRobotInfo>) AcademyUtil.dailyInfo.getRobotInfos()) {
                        JSONObject infomationJson = new JSONObject();
                        infomationJson.put("uin", info.getUin());
                        infomationJson.put("nickname", info.getNickname());
                        infomationJson.put("icon", info.getIcon());
                        infomationJson.put("minRewardRange", info.getMinRewardRange());
                        infomationJson.put("maxRewardRange", info.getMaxRewardRange());
                        informationListJson.put(infomationJson);
                    }

                }
            } catch (JSONException ex) {
                // A JSONException is printed, and the partly built object is still returned.
                ex.printStackTrace();
            }
            return responseJson.toString();
        }
        return null;
    }

    @WatchEvent
    public boolean isActivityRunning() {
        return AcademyUtil.activityRunning;
    }

    @WatchEvent
    public boolean handleAppLaunch(String toAppName, String view, String reserve3rd) {
        // Without the needed params it is not the app to start
        if (TextUtils.isEmpty(toAppName) || TextUtils.isEmpty(view)) {
            return false;
        }

        // Dereferences BaseActivity.sTopActivity once the argument check has passed.
        QQAppInterface app = BaseActivity.sTopActivity.app;

        long endTime = 0;

        try {
            // reserve3rd is read as a JSON object holding activityEndTime. Bad JSON or a missing
            // key is printed and leaves endTime at 0, which skips the end check.
            JSONObject otherDataJson = new JSONObject(reserve3rd);
            endTime = otherDataJson.getLong("activityEndTime");
        } catch (JSONException ex) {
            ex.printStackTrace();
        }

        long currentServerTime = NetConnInfoCenter.getServerTime();
        // For example, endTime 1000 with server time 1001 posts the toast and returns false; an
        // endTime of 0 never does.
        if (endTime > 0 && currentServerTime > endTime) {
            ThreadManager.getUIHandler().post(new Module_QQAcademy$ActivityOverToaster(this));
            return false;
        }


        // Uses the same per-account file and key prefix as getAppInfo.
        String keyPrefix = app.getCurrentAccountUin() + "QQAcademy";
        SharedPreferences appsp = app.getApplication().getSharedPreferences(keyPrefix, 0);
        String appName = appsp.getString(keyPrefix + "appName", "");

        // Same app as the stored one, return true
        if (!TextUtils.isEmpty(appName) && appName.equals(toAppName)) {
            return true;
        }

        // Every other case, including no stored name, posts the outdated toast and checkUpdate
        // through the UI handler and reports false.
        ThreadManager.getUIHandler().post(new Module_QQAcademy$AppOutdatedNotifier(this, app));
        return false;
    }

    /**
     * Extracts the bundled QQAcademy app from the assets and returns its path.
     */
    @WatchEvent
    public String extractArkApp(QQAppInterface app, String appName) {
        String libName = "QQAcademy.app";
        // Needs AcademyUtil.localAppEnabled and a name equal to AcademyUtil.appName; otherwise
        // nothing is extracted and null is returned. appName is dereferenced, so null throws
        // NullPointerException.
        if (AcademyUtil.localAppEnabled && appName.equals(AcademyUtil.appName)) {
            // The returned path is built here from the files directory plus QQAcademy.app, not
            // read back from the extraction call.
            String libPath = BaseApplication.getContext().getFilesDir().getAbsolutePath() + "/" + libName;
            ((ArkAppCenter) app.getManager(66)).getManager().extractAppFromAsset(libName);
            return libPath;
        }
        return null;
    }
}
