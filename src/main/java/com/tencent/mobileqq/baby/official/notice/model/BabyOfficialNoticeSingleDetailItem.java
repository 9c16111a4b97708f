package com.tencent.mobileqq.baby.official.notice.model;

/** One notice of the official account as its detail page shows it: title, text and picture URL. */
public class BabyOfficialNoticeSingleDetailItem {
	String title;
	String content;
	String iconUrl;

	public void setTitle(String title) {
		this.title = title;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}
}
