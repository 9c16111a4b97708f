/*
 * Maps a raw volume reading to one of ten fixed indicator levels and formats millisecond durations
 * as minutes and seconds.
 */
package com.tencent.mobileqq.activity.audiopanel;

/**
 * 音量调整器
 * 
 */
public final class VolumeLevelUtils {
	private static final int[] levelTable = new int[] { 1038, 1948, 2857, 3766,
			4675, 5584, 6493, 7402, 8311, 10000 };
	private static final int tableStep = VolumeLevelUtils.levelTable[1]
			- VolumeLevelUtils.levelTable[0];
	private static final float volumeScale = 0.3F;

	/**
	 * 将音量值映射为指示器等级
	 * 
	 * @param t
	 * @return
	 */
	public static int toScaledLevel(int t) {
		int i = 0;

		// Readings under 5000 become 4000, readings from 5000 to 7999 become 8000, and higher
		// readings step up to at most 40000.
		if (t < 5000) {
			i = 4000;
		} else if (t >= 8000) {
			if (t < 10000) {
				i = 10000;
			} else if (t < 14000) {
				i = 13000;
			} else if (t < 18000) {
				i = 16000;
			} else if (t < 23000) {
				i = 19000;
			} else if (t < 27000) {
				i = 22000;
			} else if (t < 32000) {
				i = 25000;
			} else if (t < 35000) {
				i = 28000;
			} else if (t < 40000) {
				i = 32000;
			} else {
				i = 40000;
			}
		} else {
			i = 8000;
		}

		i = (int) (i * volumeScale);
		i = i / VolumeLevelUtils.tableStep;
		// The index is bucket * 0.3 / 910. For example, 20000 becomes 19000, then 5700, then index
		// 6, so the result is 6493; 40000 gives index 13, which is clamped to 9.
		i = Math.min(i, VolumeLevelUtils.levelTable.length - 1);

		return VolumeLevelUtils.levelTable[i];
	}

	/**
	 * 将毫秒时长格式化为 分:秒
	 * 
	 * @param duration
	 * @return
	 */
	public static String formatDuration(double duration) {
		int value = 0;

		if (duration < 1000) {
			value = 0;
		} else {
			// Anything below one second shows as 0:00; otherwise the value rounds to the nearest
			// second, so 61500 ms becomes 62 s, shown as "1:02".
			value = (int) (duration / 1000 + 0.5);
		}

		int minute = value / 60;
		int second = value % 60;
		String timeText = null;

		if (second < 10) {
			timeText = minute + ":0" + second;
		} else {
			timeText = minute + ":" + second;
		}

		return timeText;
	}
}
