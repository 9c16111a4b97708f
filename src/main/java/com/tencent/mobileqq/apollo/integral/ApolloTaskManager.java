package com.tencent.mobileqq.apollo.integral;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.qqlite.R;
import com.tencent.qqlite.app.QQAppInterface;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import mqq.manager.Manager;

/**
 * The avatar's daily tasks and what they earn (app.getManager(APOLLO_TASK_MANAGER)): each task
 * counts once a day and gives its coins, experience and points; coins buy dresses. Kept per account.
 * Tasks: 0 sign in, 1 sport, 2 call a friend, 3 post a feed, 4 add a friend by touch.
 */
public class ApolloTaskManager implements Manager {
	public static final int APOLLO_TASK_MANAGER = 61;
	public static final int[] TASK_TITLES = { R.string.apollo_task_0, R.string.apollo_task_1, R.string.apollo_task_2, R.string.apollo_task_3,
			R.string.apollo_task_4 };
	/** Coins of each task (its list row shows "+" and the amount); experience and points are the same number. */
	public static final int[] TASK_REWARDS = { 10, 20, 20, 20, 20 };
	/** Experience a level takes. */
	static final int LEVEL_EXPERIENCE = 100;
	static final String[] LEVEL_TITLES = { "Novice", "Apprentice", "Expert", "Master" };

	private final QQAppInterface app;

	public ApolloTaskManager(QQAppInterface app) {
		this.app = app;
	}

	private SharedPreferences preferences() {
		return app.getApp().getSharedPreferences("apollo_task_" + app.getCurrentAccountUin(), Context.MODE_PRIVATE);
	}

	private static String today() {
		return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
	}

	private static ApolloTaskManager of(QQAppInterface app) {
		return (ApolloTaskManager) app.getManager(APOLLO_TASK_MANAGER);
	}

	/** Whether the task was done today. */
	public static boolean isTaskCompleted(QQAppInterface app, int type) {
		return today().equals(of(app).preferences().getString("task_" + type, null));
	}

	/** The task is done: the first time today it gives its reward (and new coins to show). */
	public static boolean completeTask(QQAppInterface app, int type) {
		if (type < 0 || type >= TASK_REWARDS.length || isTaskCompleted(app, type)) {
			return false;
		}
		ApolloTaskManager m = of(app);
		int reward = TASK_REWARDS[type];
		m.preferences().edit().putString("task_" + type, today()).putInt("coins", m.getCoins() + reward).putInt("experience", m.getExperience() + reward)
				.putInt("integration", m.getIntegration() + reward).putBoolean("new_coins", true).commit();
		// the server keeps the avatar's experience and points for the rank
		((com.tencent.mobileqq.apollo.ApolloHandler) app.getBusinessHandler(com.tencent.qqlite.app.QQAppInterface.APOLLO_HANDLER)).reportTask(type, reward);
		return true;
	}

	public static boolean reportTask(QQAppInterface app, int type) {
		return completeTask(app, type);
	}

	public static boolean triggerTask(QQAppInterface app, int type) {
		return completeTask(app, type);
	}

	public int getCoins() {
		return preferences().getInt("coins", 0);
	}

	/** Pays count coins; false (nothing paid) when there are fewer. */
	public boolean consumeCoins(int count) {
		int coins = getCoins();
		if (count < 0 || count > coins) {
			return false;
		}
		preferences().edit().putInt("coins", coins - count).commit();
		return true;
	}

	public int getExperience() {
		return preferences().getInt("experience", 0);
	}

	public int getIntegration() {
		return preferences().getInt("integration", 0);
	}

	public String getLevel() {
		return getLevelByExperience(getExperience());
	}

	/** "Lv" and the level of that much experience (1 from 0, one more each LEVEL_EXPERIENCE). */
	public static String getLevelByExperience(int experience) {
		return "Lv" + (Math.max(experience, 0) / LEVEL_EXPERIENCE + 1);
	}

	/** The title of that much experience: one for each level, the last from level 4 on. */
	public static String getLevelTitle(int experience) {
		int level = Math.max(experience, 0) / LEVEL_EXPERIENCE;
		return LEVEL_TITLES[Math.min(level, LEVEL_TITLES.length - 1)];
	}

	/** Coins came in that were not shown yet. */
	public boolean hasNewCoins() {
		return preferences().getBoolean("new_coins", false);
	}

	public void setCoinsShown(boolean shown) {
		preferences().edit().putBoolean("new_coins", !shown).commit();
	}

	public void onDestroy() {
	}
}
