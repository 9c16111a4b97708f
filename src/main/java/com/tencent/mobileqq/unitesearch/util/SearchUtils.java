package com.tencent.mobileqq.unitesearch.util;

import android.text.TextUtils;

import com.tencent.mobileqq.unitesearch.ISearchable;

public class SearchUtils {

	public static long matchScore(String name, String keyword, long weight) {
		if (TextUtils.isEmpty(keyword) || TextUtils.isEmpty(name))
			return Long.MIN_VALUE;
		long score = scoreSubstring(keyword.toLowerCase(), name.toLowerCase(),
				false, false);
		return score != Long.MIN_VALUE ? (score + weight) : Long.MIN_VALUE;
	}

	/** The score of the keyword in the text plus the field's weight, Long.MIN_VALUE when absent. */
	public static long getMatchScore(String keyword, String text, long weight) {
		return matchScore(text, keyword, weight);
	}

	private static long scoreSubstring(String key, String in, boolean matchAll,
			boolean needStrictFirstComparison) {
		return scoreMatch(in.indexOf(key), key.length(), in.length(), matchAll,
				needStrictFirstComparison);
	}

	// Scores a found key by where it sits: whole string, prefix, or elsewhere
	private static long scoreMatch(int pos, int textLength, int strLength,
			boolean allowAll, boolean needStrictFirstComparison) {
		if (pos >= 0) {
			if (textLength == strLength)
				return needStrictFirstComparison ? ISearchable.THIRD_INDEX_FLAG
						: ISearchable.FIRST_INDEX_FLAG;
			else if (pos == 0)
				return needStrictFirstComparison ? ISearchable.THIRD_INDEX_FLAG
						: ISearchable.SECOND_INDEX_FLAG;
			else if (!allowAll)
				return ISearchable.THIRD_INDEX_FLAG;
		}
		return Long.MIN_VALUE;
	}

}
