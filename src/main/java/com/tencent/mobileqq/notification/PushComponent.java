package com.tencent.mobileqq.notification;

import java.io.Serializable;

/** What a pushed notice shows: its title, its text and, for a picture card, the picture's URL. */
public class PushComponent implements Serializable {
	private static final long serialVersionUID = 1L;
	private final String title;
	private final String contentText;
	private final String iconUrl;

	public PushComponent(String title, String contentText, String iconUrl) {
		this.title = title;
		this.contentText = contentText;
		this.iconUrl = iconUrl;
	}

	public String getTitle() {
		return title;
	}

	public String getContentText() {
		return contentText;
	}

	/** Empty for a notice of text alone. */
	public String getIconUrl() {
		return iconUrl;
	}
}
