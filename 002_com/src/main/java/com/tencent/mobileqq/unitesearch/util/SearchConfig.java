package com.tencent.mobileqq.unitesearch.util;

public class SearchConfig {
	public static long WEIGHT_FULL = 3L;
	public static long WEIGHT_PARTIAL = 2L;
	public static long WEIGHT_MINOR = 1L;
	public static long WEIGHT_WORD = 5L;
	public static long WEIGHT_LEADING = 8L;
	public static int MAX_RESULTS = 40;
	public static int MAX_TITLE_LENGTH = 24;
}
