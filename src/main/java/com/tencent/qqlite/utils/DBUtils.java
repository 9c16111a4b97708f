package com.tencent.qqlite.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.data.TroopMemberCardInfo;
import com.tencent.qqlite.persistence.EntityManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The stored message settings of an account (the keys of TroopMsgFilterController:
 * "message.group.policy.<troop>", "message.group.ring", "message.group.vibrate",
 * "message.ring.switch", "message.vibrate.switch", "sync.c2c_message"), and the troop member
 * cards of the database. A setting not stored reads -1.
 */
public class DBUtils {
    private static final DBUtils instance = new DBUtils();

    public static DBUtils getDBUtils() {
        return instance;
    }

    private static SharedPreferences preferences(String account, Context context) {
        return context.getSharedPreferences("general_settings_" + account, Context.MODE_PRIVATE);
    }

    private int get(String key, String account, Context context) {
        return preferences(account, context).getInt(key, -1);
    }

    public boolean hasGeneralSettings(String account, Context context) {
        return !preferences(account, context).getAll().isEmpty();
    }

    public int getC2CRoamingSetting(String account, Context context) {
        return get("sync.c2c_message", account, context);
    }

    public int getTroopRingSetting(String account, Context context) {
        return get("message.group.ring", account, context);
    }

    public int getTroopVibrateSetting(String account, Context context) {
        return get("message.group.vibrate", account, context);
    }

    /** The filter of each troop; troops without a stored one get defaultValue. */
    public Map getTroopMsgFilters(List troopUins, int defaultValue, String account, Context context) {
        SharedPreferences sp = preferences(account, context);
        Map<String, Integer> map = new HashMap<>();
        for (Object uin : troopUins) map.put(String.valueOf(uin), sp.getInt("message.group.policy." + uin, defaultValue));
        return map;
    }

    /** The message filter of one troop, -1 when none is stored. */
    public int getTroopFilterNum(String troopUin, String account, Context context) {
        return get("message.group.policy." + troopUin, account, context);
    }

    public boolean hasRingSwitch(String account, Context context) {
        return preferences(account, context).contains("message.ring.switch");
    }

    public boolean hasVibrateSwitch(String account, Context context) {
        return preferences(account, context).contains("message.vibrate.switch");
    }

    public int getRingSwitch(String account, Context context) {
        return get("message.ring.switch", account, context);
    }

    public int getVibrateSwitch(String account, Context context) {
        return get("message.vibrate.switch", account, context);
    }

    /** Ring and vibration are on unless switched off. */
    public boolean isRingEnabled(String account, Context context) {
        return getRingSwitch(account, context) != 0;
    }

    public boolean isVibrateEnabled(String account, Context context) {
        return getVibrateSwitch(account, context) != 0;
    }

    public void saveRingSwitch(boolean on, String account, Context context) {
        preferences(account, context).edit().putInt("message.ring.switch", on ? 1 : 0).commit();
    }

    public void saveVibrateSwitch(boolean on, String account, Context context) {
        preferences(account, context).edit().putInt("message.vibrate.switch", on ? 1 : 0).commit();
    }

    /** The settings (by key) that the server answered. */
    public void saveGeneralSettings(Bundle settings, String account, Context context) {
        SharedPreferences.Editor e = preferences(account, context).edit();
        for (String key : settings.keySet()) e.putInt(key, settings.getInt(key));
        e.commit();
    }

    public TroopMemberCardInfo getTroopMemberCardInfo(QQAppInterface app, String troopUin, String memberUin) {
        EntityManager em = app.getEntityManagerFactory().createEntityManager();
        try {
            return em.find(TroopMemberCardInfo.class, troopUin, memberUin);
        } finally {
            em.close();
        }
    }

    public void saveTroopMemberCardInfo(QQAppInterface app, TroopMemberCardInfo info) {
        EntityManager em = app.getEntityManagerFactory().createEntityManager();
        try {
            em.persistOrReplace(info);
        } finally {
            em.close();
        }
    }
}
