/*
 * Supplies the avatar suit lists for two genders, parsed from a stored JSON config and cached per
 * account in the shared singleton. getDressList parses again when nothing is loaded or the
 * signed-in uin has changed. It then picks the girl list for gender 1 and the boy list for gender
 * 2. parseConfig seeds each list with its basic suit, appends the suits from the cmshow_dress_list
 * array by their gender field, and keeps reward suits only when the account's friend card lists
 * their id. A JSON or number format error swaps in the full built-in lists.
 */
package com.tencent.mobileqq.apollo;

import android.text.TextUtils;

import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.mobileqq.app.FriendsManager;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.mobileqq.utils.SharedPreUtils;
import com.tencent.qphone.base.util.QLog;

import java.util.ArrayList;
import java.util.List;

import mqq.app.AppRuntime;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApolloDressConfig {
    private static final String TAG = ApolloDressConfig.class.getName();
    /**
     * True only after a parse that finished without error; a fallback to the defaults leaves it
     * false, so the next getDressList parses again.
     */
    private boolean loaded = false;
    /**
     * Uin the cached lists belong to; an account switch is detected by comparing it with the
     * current uin.
     */
    private String loadedUin;

    /**
     * Suits whose config gender is 1, returned by getDressList(1).
     */
    private List girlDressList;
    /**
     * Suits whose config gender is 2, returned by getDressList(2).
     */
    private List boyDressList;

    public static ApolloDressConfig getInstance() {
        return ApolloDressConfig$ApolloDressConfigsHolder.INSTANCE;
    }

    /**
     * Rebuilds both lists from built-in suits, each with seven part ids and a corns value. The
     * first entry of each list, the basic suit with corns 0, matches the one parseConfig seeds. It
     * does not set loaded or loadedUin.
     */
    public void initDefaultDresses() {
        boyDressList = new ArrayList();
        boyDressList.add(new ApolloDressConfig$DressInfo(0, "简约", new int[]{89, 145, 90, 146, 147, 148, 91},0));
        boyDressList.add(new ApolloDressConfig$DressInfo(8801, "冷菲", new int[]{8796, 8797, 8798, 8799, 90, 8800, 91},50));
        boyDressList.add(new ApolloDressConfig$DressInfo(6292, "欣然", new int[]{6289, 6290, 6291, 6288, 90, 89, 91},50));
        boyDressList.add(new ApolloDressConfig$DressInfo(9320, "兮兮", new int[]{9316, 9317, 9318, 9319, 90, 89, 91},50));
        boyDressList.add(new ApolloDressConfig$DressInfo(3969, "西宫硝子", new int[]{3965, 3967, 3968, 3966, 90, 89,91},90));
        boyDressList.add(new ApolloDressConfig$DressInfo(3891, "嘻哈GIRL", new int[]{3887, 3889, 3890, 3888, 90, 3886, 91},90));
        boyDressList.add(new ApolloDressConfig$DressInfo(9606, "糖糖", new int[]{9601, 9602, 9604, 9603, 90, 9605, 91},90));
        boyDressList.add(new ApolloDressConfig$DressInfo(4260, "瓦瓦", new int[]{4259, 4255, 4256, 4258, 90, 89, 91},120));
        boyDressList.add(new ApolloDressConfig$DressInfo(5587, "梦の少女", new int[]{5583, 5585, 5586, 5584, 5697, 5582, 91},120));
        boyDressList.add(new ApolloDressConfig$DressInfo(10036, "粉瑶", new int[]{10026, 10027, 10029, 10030, 10032, 10034, 10035}, 240));
        boyDressList.add(new ApolloDressConfig$DressInfo(10335, "粉罗仙", new int[]{10329, 10330, 10331, 10332, 90, 10333, 10334}, 240));
        boyDressList.add(new ApolloDressConfig$DressInfo(10530, "云锦仙", new int[]{10524, 10525, 10526, 10527, 90, 10528, 10529}, 240));
        boyDressList.add(new ApolloDressConfig$DressInfo(9654, "霏音", new int[]{9647, 9648, 9649, 9650, 9651, 9652, 9653}, 500));
        boyDressList.add(new ApolloDressConfig$DressInfo(9556, "逝魔女王", new int[]{9549, 9550, 9551, 9552, 9553, 9554, 9555}, 500));


        girlDressList = new ArrayList();
        girlDressList.add(new ApolloDressConfig$DressInfo(1, "简约", new int[]{137, 138, 139, 140, 86, 87, 88},0));
        girlDressList.add(new ApolloDressConfig$DressInfo(10441, "源哥", new int[]{10437, 10438, 10439, 10440, 87, 86, 88},50));
        girlDressList.add(new ApolloDressConfig$DressInfo(9351, "拓也", new int[]{9346, 9347, 9348, 9349, 87, 9350, 88},50));
        girlDressList.add(new ApolloDressConfig$DressInfo(6819, "小c", new int[]{6816, 6817, 6818, 6815, 87, 86, 88},50));
        girlDressList.add(new ApolloDressConfig$DressInfo(5803, "熊孩纸", new int[]{5799, 5801, 5802, 5800, 87, 86, 5798},90));
        girlDressList.add(new ApolloDressConfig$DressInfo(10162, "小奥", new int[]{10155, 10156, 10157, 10158, 10159, 10160, 88},90));
        girlDressList.add(new ApolloDressConfig$DressInfo(7779, "啸天", new int[]{7774, 7775, 7776, 7777, 87, 7778, 88},90));
        girlDressList.add(new ApolloDressConfig$DressInfo(4474, "嗷呜狼", new int[]{4470, 4472, 4473, 4471, 87, 4469, 88},120));
        girlDressList.add(new ApolloDressConfig$DressInfo(10284, "姜小魃", new int[]{10279, 10280, 10281, 10282, 87, 10283, 88},120));
        girlDressList.add(new ApolloDressConfig$DressInfo(10523, "云落仙", new int[]{10517, 10518, 10519, 10520, 87, 10521, 10522}, 240));
        girlDressList.add(new ApolloDressConfig$DressInfo(2905, "李白", new int[]{2898, 2900, 2901, 2899, 2903, 86, 2904}, 240));
        girlDressList.add(new ApolloDressConfig$DressInfo(3561, "兰陵王", new int[]{3557, 3558, 3559, 3556, 3555, 86, 88}, 240));
        girlDressList.add(new ApolloDressConfig$DressInfo(9799, "魔法师盖亚", new int[]{9792, 9793, 9794, 9795, 9796, 9798, 9797}, 500));
        girlDressList.add(new ApolloDressConfig$DressInfo(9292, "魔狼", new int[]{9285, 9286, 9287, 9288, 9289, 9290, 9291}, 500));
    }

    /**
     * 根据性别展示需要展示的dress列表
     * @return 对应性别的dress列表，性别错误时为null
     */
    public List getDressList(int gender) {
        // Same reload rule as the action config: a null runtime counts as the cached account.
        if (!loaded || !isLoadedForCurrentAccount()) {
            parseConfig();
        }

        // If the first call ran with no runtime, parseConfig returned before filling the lists, so
        // the chosen list is still null.
        List dressList = null;
        if (gender == 1) {
            dressList = girlDressList;
        } else if (gender == 2) {
            dressList = boyDressList;
        } else{
            QLog.d(TAG, 1, "getDressList | roleId is wrong, roleId is " + gender);
        }

        return dressList;
    }

    private boolean isLoadedForCurrentAccount() {
        AppRuntime runtime = BaseApplicationImpl.getApplication().getRuntime();
        return runtime == null || TextUtils.equals(((QQAppInterface) runtime).getCurrentAccountUin(), loadedUin);
    }

    protected void parseConfig() {
        AppRuntime appRuntion = BaseApplicationImpl.getApplication().getRuntime();
        // Without a runtime no account is known, so both lists keep their previous contents.
        if (appRuntion == null) {
            QLog.d(TAG, 1, "parseConfig | appRuntion is null");
            return;
        }
        QQAppInterface app = (QQAppInterface) appRuntion;
        String content = SharedPreUtils.getCmshowDressConfig(app);

        // 先初始化默认
        girlDressList = new ArrayList();
        // Only the basic suit is seeded here, unlike initDefaultDresses, so a config with an empty
        // array yields one suit in each list.
        girlDressList.add(new ApolloDressConfig$DressInfo(1, "简约", new int[]{137, 138, 139, 140, 86, 87, 88},0));
        boyDressList = new ArrayList();
        boyDressList.add(new ApolloDressConfig$DressInfo(0, "简约", new int[]{89, 145, 90, 146, 147, 148, 91},0));

        // Parsed suits are appended after the basic suit seeded above. On a JSONException or a
        // malformed part id both lists are rebuilt from the full defaults, dropping any suits
        // already parsed.
        try {
            JSONObject jsonObject = new JSONObject(content);
            JSONArray jsonArray = jsonObject.getJSONArray("cmshow_dress_list");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject item = jsonArray.getJSONObject(i);
                int id = item.getInt("id");
                String name = item.getString("name");
                // dressIds is a comma-separated string, not a JSON array; a bad number in it
                // throws NumberFormatException, caught below.
                int[] dressIds = parseDressIds(item.getString("dressIds"));
                int corns = item.getInt("corns");
                // gender uses the same codes as getDressList: 1 for the girl list, 2 for the boy
                // list.
                int gender = item.getInt("gender");
                // isReward is optional and defaults to false; the other keys are required, and a
                // missing one throws JSONException.
                Boolean isReward = false;
                if (item.has("isReward")) {
                    isReward = item.getBoolean("isReward");
                }
                ApolloDressConfig$DressInfo dressInfo = new ApolloDressConfig$DressInfo(id, name, dressIds, corns, isReward);

                //如果isReward为true, 则已拥有此套装才添加进列表
                if (!isReward || isSuitOwned(dressInfo, app)) {
                    // Suits with any other gender value are logged and left out of both lists.
                    if (gender == 1) {
                        girlDressList.add(dressInfo);
                    } else if (gender == 2) {
                        boyDressList.add(dressInfo);
                    } else {
                        QLog.d(TAG, 1, "the gender of dress is set wrong!");
                    }
                }
            }
            // Reached only when every entry parsed, so loaded marks a complete config for this
            // uin.
            loaded = true;
            loadedUin = app.getCurrentAccountUin();
        } catch (JSONException e) {
            QLog.d(TAG, 1, "parseConfigContent failed: " + e);
            initDefaultDresses();
        } catch (NumberFormatException e) {
            QLog.d(TAG, 1, "parseConfigContent failed: " + e);
            initDefaultDresses();
        }
    }

    /**
     * Tests whether the current account's own card lists the suit id among its suit ids.
     */
    protected boolean isSuitOwned(ApolloDressConfig$DressInfo dressInfo, QQAppInterface app) {
        FriendsManager friendsManager = (FriendsManager) app.getManager(43);
        return friendsManager.findFriendCardByUin(app.getCurrentAccountUin()).getSuitIds().contains(dressInfo.id);
    }

    /**
     * Splits on commas and converts each part: "101,102,103" gives {101, 102, 103}, and null or
     * empty text gives null. String.split drops trailing empty parts, so "101,102," gives {101,
     * 102}. By contrast, ",101" or " 101" throws NumberFormatException, because Integer.valueOf
     * rejects empty text and spaces.
     */
    protected int[] parseDressIds(String content) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }

        String[] idStrs = content.split(",");
        int[] dressIds = new int[idStrs.length];
        for (int i = 0; i < idStrs.length; i++) {
            dressIds[i] = Integer.valueOf(idStrs[i]);
        }
        return dressIds;
    }
}
