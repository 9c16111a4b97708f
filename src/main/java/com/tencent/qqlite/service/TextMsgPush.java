package com.tencent.qqlite.service;

/** A text that the account's other device pushes in segments (DataLineHandler): complete once all of them came. */
public class TextMsgPush {
	private final String[] segments;
	private final long sessionId;
	private int received;

	public TextMsgPush(long size, long sessionId) {
		this.segments = new String[(int) Math.max(1, size)];
		this.sessionId = sessionId;
	}

	/** Keeps the segment of that index; a repeat or an index out of range is dropped. */
	public void addSegment(int index, String segment) {
		if (index >= 0 && index < segments.length && segments[index] == null) {
			segments[index] = segment;
			received++;
		}
	}

	public boolean isComplete() {
		return received == segments.length;
	}

	/** The segments joined in order. */
	public String getText() {
		StringBuilder sb = new StringBuilder();
		for (String s : segments) {
			if (s != null) {
				sb.append(s);
			}
		}
		return sb.toString();
	}

	public long getSessionId() {
		return sessionId;
	}
}
