package com.tencent.qqlite.service.profile;

import java.util.List;

import QQService.TagInfo;

/**
 * The birthday and the tags of a card as the profile shows them. A birthday is one int: the year
 * in the upper 16 bits, the month (1..12) and the day in a byte each; 0 is none.
 */
public class ProfileUtil {

	/** From the picker's year, month (0..11) and day. */
	public static int parseBirthday(int year, int month, int dayOfMonth) {
		return (year << 16) | ((month + 1) << 8) | dayOfMonth;
	}

	/** "yyyy-MM-dd", or "" for none. */
	public static String parseBirthday(int birthday) {
		return birthday == 0 ? "" : String.format("%04d-%02d-%02d", parseYear(birthday), parseMonth(birthday) + 1, parseDayOfMonth(birthday));
	}

	/** The year; for none the picker starts at 1990. */
	public static int parseYear(int birthday) {
		return birthday == 0 ? 1990 : birthday >>> 16;
	}

	/** The month as the picker counts it (0..11). */
	public static int parseMonth(int birthday) {
		return birthday == 0 ? 0 : Math.max(((birthday >> 8) & 0xff) - 1, 0);
	}

	public static int parseDayOfMonth(int birthday) {
		return birthday == 0 ? 1 : Math.max(birthday & 0xff, 1);
	}

	/** The texts of the tags, separated by spaces. */
	public static String parseTags(List<TagInfo> tags) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; tags != null && i < tags.size(); i++) {
			String s = tags.get(i).strContent;
			if (s != null && s.length() > 0) {
				sb.append(sb.length() > 0 ? " " : "").append(s);
			}
		}
		return sb.toString();
	}
}
