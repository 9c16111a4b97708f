package com.tencent.qqlite.transfile;

/** What a picture download's report is about: the peer, the report's type and action, the file and the address. */
public class ReportData {
	public final String peerUin, type, action, file, url;
	/** The time (s) of the message the picture belongs to, -1 when unknown. */
	public long msgTime = -1;

	public ReportData(String peerUin, String type, String action, String file, String url) {
		this.peerUin = peerUin;
		this.type = type;
		this.action = action;
		this.file = file;
		this.url = url;
	}
}
