/*
 * Supplies the avatar action list for the signed-in account, parsed from a JSON string kept in
 * that account's SharedPreferences and cached in the shared singleton. getActionList parses again
 * whenever nothing is loaded yet or the current uin differs from the one the cache was built for.
 * parseConfig reads the stored text through loadConfig and keeps each entry of the
 * cmshow_action_list array. It drops reward entries unless the account's own friend card lists
 * that action id. A JSONException, which also covers empty stored text when nothing was ever
 * saved, replaces the list with the built-in defaults.
 */
package com.tencent.mobileqq.apollo;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.mobileqq.app.FriendsManager;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qphone.base.util.QLog;

import java.util.ArrayList;
import java.util.List;

import mqq.app.AppRuntime;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApolloActionConfig {
    private static final String TAG = ApolloActionConfig.class.getName();

    /**
     * Set only after a parse that finished without error; a fallback to the defaults leaves it
     * false, so the next getActionList parses again.
     */
    private boolean loaded = false;
    /**
     * Uin of the account whose config filled actionList; compared with the current uin to detect
     * an account switch.
     */
    private String loadedUin;
    /**
     * Holds ApolloActionData entries; null until the first parse or default fill.
     */
    private List actionList;

    public static ApolloActionConfig getInstance() {
        return ApolloActionConfig$ApolloActionConfigsHolder.INSTANCE;
    }

    /**
     * Fallback list; the arguments follow the parse order of id, name, person count (0 or 1 here)
     * and has-sound flag. It does not set loaded or loadedUin.
     */
    public void initDefaultActions() {
        actionList = new ArrayList();

        actionList.add(new ApolloActionData(1000, "比心", 0, false));
        actionList.add(new ApolloActionData(786, "疯狂大call", 0, false));
        actionList.add(new ApolloActionData(420, "闪亮登场", 0, false));
        actionList.add(new ApolloActionData(412, "我就吃瓜", 0, false));
        actionList.add(new ApolloActionData(236, "击鼓", 0, false));
        actionList.add(new ApolloActionData(238, "加油", 0, false));
        actionList.add(new ApolloActionData(259, "大笑", 0, false));
        actionList.add(new ApolloActionData(322, "晚安", 0, true));
        actionList.add(new ApolloActionData(340, "666", 0, true));
        actionList.add(new ApolloActionData(349, "吃吃吃", 0, false));
        actionList.add(new ApolloActionData(356, "颠球球", 0, false));
        actionList.add(new ApolloActionData(961, "放花灯", 1, false));
        actionList.add(new ApolloActionData(1643, "飞天扫把", 1, false));
        actionList.add(new ApolloActionData(1455, "爱心摸头", 1, false));
        actionList.add(new ApolloActionData(1467, "跳泥坑", 1, false));
        actionList.add(new ApolloActionData(1337, "热气球", 1, false));
        actionList.add(new ApolloActionData(366, "灌篮糙手", 1, false));
        actionList.add(new ApolloActionData(240, "生日快乐", 1, false));
        actionList.add(new ApolloActionData(252, "机甲术", 1, true));
        actionList.add(new ApolloActionData(1018, "c喱双闪", 1, true));
        actionList.add(new ApolloActionData(442, "敲开心", 1, true));
        actionList.add(new ApolloActionData(457, "大吉大利", 1, true));
        actionList.add(new ApolloActionData(422, "捣蛋", 1, false));
        actionList.add(new ApolloActionData(831, "魔法之剑", 1, false));
        actionList.add(new ApolloActionData(379, "到丸里来", 1, false));
        actionList.add(new ApolloActionData(955, "爆竹声声", 1, false));
        actionList.add(new ApolloActionData(668, "替月行道", 1, false));
        actionList.add(new ApolloActionData(757, "随便花", 1, false));
        actionList.add(new ApolloActionData(440, "怒砸屏幕", 1, false));
        actionList.add(new ApolloActionData(344, "机甲狂\u6376", 1, true));
    }

    protected void parseConfig() {
        AppRuntime appRuntion = BaseApplicationImpl.getApplication().getRuntime();
        // With no runtime there is no account to read from, so the current list is left as it was.
        if (appRuntion == null) {
            QLog.d(TAG, 1, "parseConfig | appRuntion is null");
            return;
        }
        QQAppInterface app = (QQAppInterface) appRuntion;
        String conigContent = loadConfig(app);

        // A new list is assigned rather than the old one cleared, so a list a caller already holds
        // keeps its old contents.
        actionList = new ArrayList();
        try {
            JSONObject jsonObject = new JSONObject(conigContent);
            JSONArray jsonArray = jsonObject.getJSONArray("cmshow_action_list");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject item = jsonArray.getJSONObject(i);
                int actionId = item.getInt("actionId");
                String actionName = item.getString("actionName");
                int personNum = item.getInt("personNum");
                boolean hasSound = item.getBoolean("hasSound");
                boolean isReward = false;
                // isReward is optional and defaults to false; the other four keys are required,
                // and a missing one throws JSONException.
                if (item.has("isReward")) {
                    isReward = item.getBoolean("isReward");
                }
                //如果isReward为true, 则真有映射类型的动作才添加进列表
                if (!isReward || hasCmshowAction(app, actionId)) {
                    actionList.add(new ApolloActionData(actionId, actionName, personNum, hasSound));
                }
            }
            // Reached only when every entry parsed; one bad entry sends the whole list to the
            // defaults.
            loaded = true;
            loadedUin = app.getCurrentAccountUin();
        } catch (JSONException e) {
            QLog.d(TAG, 1, "parseConfigContent failed: " + e);
            initDefaultActions();
        }
    }

    protected boolean hasCmshowAction(QQAppInterface app, int actionId) {
        // Tests whether the current account's own card lists actionId among its action ids.
        FriendsManager friendsManager = (FriendsManager) app.getManager(43);
        return friendsManager.findFriendCardByUin(app.getCurrentAccountUin()).getCmshowActionIds().contains(actionId);
    }

    public List getActionList() {
        if (!loaded || !isLoadedForCurrentAccount()) {
            parseConfig();
            QLog.d(TAG, 1, "getActionList | parseConfig");
        }
        return actionList;
    }

    private boolean isLoadedForCurrentAccount() {
        AppRuntime runtime = BaseApplicationImpl.getApplication().getRuntime();
        // A null runtime counts as a match, so getActionList keeps the cached list instead of
        // calling parseConfig, which could not run anyway.
        return runtime == null || TextUtils.equals(((QQAppInterface) runtime).getCurrentAccountUin(), loadedUin);
    }

    public static void saveConfig(QQAppInterface app, String config) {
        // The file name is the uin followed by cmshow_action_list (uin 12345 gives
        // 12345cmshow_action_list), so each account keeps its own copy; the same string is the key
        // inside the file.
        String sharedPreName = app.getCurrentAccountUin() + "cmshow_action_list";
        SharedPreferences.Editor editor = app.getApp().getSharedPreferences(sharedPreName, 0).edit();
        editor.putString("cmshow_action_list", config);

        // apply updates the in-memory preferences at once, so a loadConfig right after sees the
        // new text. Saving does not reset loaded, so the cached list stays until the account
        // changes or a parse fails.
        editor.apply();
    }

    public static String loadConfig(QQAppInterface app) {
        String sharedPreName = app.getCurrentAccountUin() + "cmshow_action_list";
        SharedPreferences preferences = app.getApp().getSharedPreferences(sharedPreName, 0);
        // Gives an empty string when nothing was saved, which parseConfig turns into the default
        // list.
        String content = preferences.getString("cmshow_action_list", "");
        return content;
    }
}
