package com.tencent.mobileqq.activity.conversation;

/** One page of a pager, by its class name, that the QQUnderlinePageIndicator tells whether it is the one selected. */
public class PageItem {
	public String className;
	public Page page;

	public interface Page {
		void onSelected();

		void onUnselected();
	}
}
