package com.tencent.mobileqq.theme;

import android.content.Context;

import com.tencent.qqlite.app.QQAppInterface;

/** The theme that the account uses, by id and version, kept in the account's preferences. */
public class ThemeUtil {
	public static void setCurrentThemeIdVersion(QQAppInterface app, String themeId, String version) {
		app.getApp().getSharedPreferences("theme_" + app.getAccount(), Context.MODE_PRIVATE).edit()
				.putString("currentThemeId", themeId).putString("currentThemeVersion", version).commit();
	}
}
