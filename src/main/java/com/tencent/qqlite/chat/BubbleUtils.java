package com.tencent.qqlite.chat;

import android.util.SparseArray;

/**
 * The bubbles of the messages by their bubble id (vipBubbleID). The app carries no bubble skins,
 * so every id gets the plain bubble, kept once per id.
 */
public class BubbleUtils {
	private static final SparseArray bubbles = new SparseArray();

	public static synchronized BubbleInfo getBubbleInfo(int bubbleId) {
		BubbleInfo info = (BubbleInfo) bubbles.get(bubbleId);
		if (info == null) {
			info = new BubbleInfo(bubbleId, 0, 0, 0, false);
			bubbles.put(bubbleId, info);
		}
		return info;
	}
}
