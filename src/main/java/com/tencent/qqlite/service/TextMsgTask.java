package com.tencent.qqlite.service;

import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.qphone.base.remote.ToServiceMsg;
import com.tencent.qqlite.data.DataLineMsgRecord;

/**
 * A text that DataLineHandler sends to the account's other device, in segments of at most
 * SEGMENT_LENGTH characters, one request each; the request of the segment in flight is kept to match
 * its answer.
 */
public class TextMsgTask {
	public static final int SEGMENT_LENGTH = 200;
	private final String text;
	private final long sessionId;
	private final DataLineMsgRecord record;
	private final int size;
	private int sent;
	private ToServiceMsg request;

	public TextMsgTask(String text, long sessionId, DataLineMsgRecord record) {
		this.text = text;
		this.sessionId = sessionId;
		this.record = record;
		this.size = Math.max(1, (text.length() + SEGMENT_LENGTH - 1) / SEGMENT_LENGTH);
	}

	/** Appends the next segment to out and returns its index, or -1 when all are sent. */
	public int nextSegment(StringBuffer out) {
		if (sent >= size) {
			return -1;
		}
		out.append(text, sent * SEGMENT_LENGTH, Math.min(text.length(), (sent + 1) * SEGMENT_LENGTH));
		return sent++;
	}

	/** Whether every segment has been sent. */
	public boolean isFinished() {
		return sent >= size;
	}

	/** The account itself: the text goes to its other device. */
	public long getToUin() {
		return Long.parseLong(BaseApplicationImpl.getApplication().getRuntime().getAccount());
	}

	public long getSessionId() {
		return sessionId;
	}

	/** The number of segments. */
	public long getSize() {
		return size;
	}

	public String getText() {
		return text;
	}

	public DataLineMsgRecord getRecord() {
		return record;
	}

	public ToServiceMsg getRequest() {
		return request;
	}

	public void setRequest(ToServiceMsg request) {
		this.request = request;
	}
}
