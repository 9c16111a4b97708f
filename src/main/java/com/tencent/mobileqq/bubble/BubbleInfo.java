package com.tencent.mobileqq.bubble;

/** The look of a message bubble: its id (0 the plain one) and its colours for sent and received messages. */
public class BubbleInfo {
	public static final BubbleInfo DEFAULT = new BubbleInfo(0, 0xff12b7f5, 0xff3a3a3a);
	public final int bubbleId;
	public final int sendColor;
	public final int receiveColor;

	public BubbleInfo(int bubbleId, int sendColor, int receiveColor) {
		this.bubbleId = bubbleId;
		this.sendColor = sendColor;
		this.receiveColor = receiveColor;
	}
}
