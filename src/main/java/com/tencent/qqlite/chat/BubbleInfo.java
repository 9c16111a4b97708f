package com.tencent.qqlite.chat;

import com.tencent.qqlite.R;

/**
 * The look of a chat bubble: the background of the own and the other side's bubbles and, for a
 * skinned (VIP) bubble, its skin mask and tails. A bubble without a skin (skinId 0) uses the
 * plain backgrounds.
 */
public class BubbleInfo {
	public final int bubbleId;
	/** The skin mask drawable of a skinned bubble, 0 for none. */
	private final int skinId;
	private final int tailRes, rightTailRes;
	/** Whether the skin has its own tail on the right (rightTailRes) rather than a masked one. */
	public boolean hasTail;

	public BubbleInfo(int bubbleId, int skinId, int tailRes, int rightTailRes, boolean hasTail) {
		this.bubbleId = bubbleId;
		this.skinId = skinId;
		this.tailRes = tailRes;
		this.rightTailRes = rightTailRes;
		this.hasTail = hasTail;
	}

	/** The background of a bubble sent by the account (isSelf) or by the other side. */
	public int getBubbleRes(boolean isSelf, boolean linkPreview) {
		return isSelf ? R.drawable.aio_user_bubble_nor : R.drawable.aio_friend_bubble_nor;
	}

	public int getTailRes(boolean isSelf) {
		return tailRes;
	}

	public int getRightTailRes() {
		return rightTailRes;
	}

	public int getSkinId() {
		return skinId;
	}
}
