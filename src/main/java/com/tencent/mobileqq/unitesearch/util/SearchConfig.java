package com.tencent.mobileqq.unitesearch.util;

public class SearchConfig {
	public static long WEIGHT_FULL = 3L;
	public static long WEIGHT_PARTIAL = 2L;
	public static long WEIGHT_MINOR = 1L;
	public static long WEIGHT_WORD = 5L;
	public static long WEIGHT_LEADING = 8L;
	public static int MAX_RESULTS = 40;
	public static int MAX_TITLE_LENGTH = 24;
	/** Where a match sits (whole text, prefix, inside) ranks above which field matched (remark, name). */
	public static final int INDEX_SHIFT = 8;
	public static final int FIELD_SHIFT = 0;
	public static final long FIRST_INDEX_MATCH = 3L;
	public static final long SECOND_INDEX_MATCH = 2L;
	public static final long THIRD_INDEX_MATCH = 1L;
	public static final long REMARK_MATCH = 2L;
	public static final long NAME_MATCH = 1L;
}
