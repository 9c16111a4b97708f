package com.tencent.open.download.common;

import java.util.ArrayList;
import java.util.List;

/**
 * The download state of an app as a page shows it: 1 not downloaded, 2 downloading, 3 paused,
 * 4 downloaded, 5 installed; the percent done, the shown percent and the notification keys.
 */
public class AppFeedListDownloadState {
	private int state;
	private int percent;
	private int phonyPercent;
	private final List<String> sendTimes = new ArrayList<String>();

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getPercent() {
		return percent;
	}

	public void setPercent(int percent) {
		this.percent = percent;
	}

	public int getPhonyPercent() {
		return phonyPercent;
	}

	public void setPhonyPercent(int phonyPercent) {
		this.phonyPercent = phonyPercent;
	}

	public List<String> getSendTimes() {
		return sendTimes;
	}

	public void addSendTime(String sendTime) {
		if (sendTime != null && sendTime.length() > 0 && !sendTimes.contains(sendTime)) {
			sendTimes.add(sendTime);
		}
	}
}
