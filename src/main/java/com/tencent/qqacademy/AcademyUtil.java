package com.tencent.qqacademy;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.tencent.mobileqq.msf.core.NetConnInfoCenter;
import com.tencent.qphone.base.util.QLog;
import com.tencent.qqlite.app.QQAppInterface;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The academy's state on the device: the daily configuration (dailyInfo), the running activity
 * (kept in the preferences that the module reads for its find-page entry and its launches) and
 * the flags that the data codec and the module share.
 */
public class AcademyUtil {
    private static final String TAG = "AcademyUtil";
    /** The light app of the academy, and whether a copy of it ships in the assets (none does). */
    public static String appName = "com.tencent.watch.qqacademy";
    public static boolean localAppEnabled = false;
    /** The daily configuration of the last 0xe14 daily answer; null until one came. */
    public static volatile DailyInfo dailyInfo;
    /** Set once an answer was kept. */
    public static volatile boolean dataReady;
    /** Set by the pushes that announce an activity: the next activity answer is told as a system notice. */
    public static volatile boolean needNotify;
    /** Whether the stored activity runs now (its window holds the server time). */
    public static volatile boolean activityRunning;
    private static int activityCount;

    /** The activity data fetched again (unless a stored window still runs). */
    public static void refreshActivity() {
        QQAcademyDataCodec.getInstance().checkUpdate(QQAcademyDataCodec.getAppInterface(), false);
    }

    /** The activities announced by a system notice so far. */
    public static synchronized int getActivityCount() {
        return activityCount;
    }

    public static synchronized void onActivityNotifyShown() {
        activityCount++;
    }

    public static void onPushReceived() {
        QLog.d(TAG, 1, "academy push received");
    }

    /** A day (ms) as year-month-day. */
    public static String formatDate(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(millis));
    }

    /**
     * Keeps the activity where its readers look: under the account's "<uin>QQAcademy" keys (its
     * name as the entry's tag, subtitle as its sub tag) and its window in the default preferences
     * (checkUpdate); it runs while its window holds the server time.
     */
    public static void saveActivityInfo(ActivityInfo info) {
        QQAppInterface app = QQAcademyDataCodec.getAppInterface();
        if (app == null) {
            QLog.e(TAG, 1, "saveActivityInfo: no account");
            return;
        }
        String prefix = app.getCurrentAccountUin() + "QQAcademy";
        app.getApp().getSharedPreferences(prefix, 0).edit()
                .putLong(prefix + "activity_start_time", info.startTime)
                .putLong(prefix + "activity_end_time", info.endTime)
                .putString(prefix + "icon", info.icon)
                .putString(prefix + "tag", info.name)
                .putString(prefix + "subtag", info.subtitle)
                .putString(prefix + "appName", info.appId)
                .putString(prefix + "view", info.view)
                .putString(prefix + "metaData", info.metaData)
                .putString(prefix + "version", info.version)
                .commit();
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(app.getApp());
        pref.edit().putLong("activity_start_time", info.startTime).putLong("activity_end_time", info.endTime).commit();
        long now = NetConnInfoCenter.getServerTime();
        activityRunning = info.startTime <= now && now <= info.endTime;
    }

    /** An activity as the 0xe14 activity answer gives it (times in server seconds). */
    public static class ActivityInfo {
        public String name, subtitle, icon, appId, view, version, metaData;
        public long startTime, endTime;
    }

    /** The daily configuration: friends who play, titles, the capacity rule and the robot players. */
    public static class DailyInfo {
        private int commPlayFriendNum;
        private String mainTitle, subTitle;
        private DailyCapacityMgtRule capacityMgtRule;
        private List<ActivityRobotInfo> robotInfos;

        /** The friends who play (set as commPlayFriendNum). */
        public int getFriendsNumber() {
            return commPlayFriendNum;
        }

        public void setCommPlayFriendNum(int num) {
            commPlayFriendNum = num;
        }

        public void setMainTitle(String mainTitle) {
            this.mainTitle = mainTitle;
        }

        public void setSubTitle(String subTitle) {
            this.subTitle = subTitle;
        }

        public void setCapacityMgtRule(DailyCapacityMgtRule rule) {
            capacityMgtRule = rule;
        }

        public List<ActivityRobotInfo> getRobotInfos() {
            return robotInfos;
        }

        public void setRobotInfos(List<ActivityRobotInfo> robotInfos) {
            this.robotInfos = robotInfos;
        }

        /** How capacity is given out each day, spent on a match and won by one. */
        public static class DailyCapacityMgtRule {
            private int dailyDispatchCapacity, pkUsingCapacity, pkWinGetCapacity;

            public void setDailyDispatchCapacity(int v) {
                dailyDispatchCapacity = v;
            }

            public void setPkUsingCapacity(int v) {
                pkUsingCapacity = v;
            }

            public void setPkWinGetCapacity(int v) {
                pkWinGetCapacity = v;
            }
        }

        /** A robot player and the reward range of a match against it (the minimum and maximum adjustment). */
        public static class ActivityRobotInfo {
            private long uin;
            private String nick, icon;
            private int minAdjReward, maxAdjReward;

            public long getUin() {
                return uin;
            }

            public void setUin(long uin) {
                this.uin = uin;
            }

            public String getNickname() {
                return nick;
            }

            public void setNick(String nick) {
                this.nick = nick;
            }

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public int getMinRewardRange() {
                return minAdjReward;
            }

            public void setMinAdjReward(int v) {
                minAdjReward = v;
            }

            public int getMaxRewardRange() {
                return maxAdjReward;
            }

            public void setMaxAdjReward(int v) {
                maxAdjReward = v;
            }
        }
    }
}
