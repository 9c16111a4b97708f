package com.tencent.mobileqq.activity.conversation;

import android.os.Bundle;
import android.view.View;
import android.support.v4.view.ViewPager;

import com.tencent.mobileqq.activity.BaseActivity;
import com.tencent.qqlite.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Watch screen whose pages (BasePage) sit side by side in the ViewPager R.id.vPager of its layout.
 * Each page is made by addPage and kept in entries (PageEntry, titled with the page's class name);
 * the page on screen is resumed and paused with the screen. A change of account brings the first
 * page back and resets every page, instead of closing the screen.
 */
public abstract class PagerActivity extends BaseActivity {
	protected ViewPager viewPager;
	final List entries = new ArrayList();

	@Override
	public void onContentChanged() {
		super.onContentChanged();
		viewPager = (ViewPager) findViewById(R.id.vPager);
	}

	/** Makes a page of pageClass at index: its host, its view, then its onCreate2. */
	protected BasePage addPage(int index, Class pageClass) {
		BasePage page;
		try {
			page = (BasePage) pageClass.newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException(pageClass.getName(), e);
		}
		page.setHost(this);
		View view = page.createView(getLayoutInflater());
		page.setView(view != null ? view : page.onCreateView(getLayoutInflater()));
		page.onCreate2();
		page.onCreate();
		entries.add(Math.min(index, entries.size()), new PageEntry(this, pageClass.getName(), page));
		return page;
	}

	/** Pauses, destroys and drops the page of pageClass, if there is one. */
	protected void removePage(Class pageClass) {
		for (int i = 0; i < entries.size(); i++) {
			PageEntry entry = (PageEntry) entries.get(i);
			if (entry.title.equals(pageClass.getName())) {
				entry.page.onPause2();
				entry.page.onDestroy2();
				entries.remove(i);
				return;
			}
		}
	}

	/** The pages in order (PageEntry); the list itself, so it follows addPage and removePage. */
	protected List getPages() {
		return entries;
	}

	/** What the first page learnt of the phone's sign-in ("result": result_longin_success or _fail). */
	public void onLoginResult(Bundle result) {
	}

	/** Shows the first page again. */
	protected void returnToFirstPage() {
		if (!entries.isEmpty()) {
			((PageEntry) entries.get(0)).page.onShow();
		}
	}

	private BasePage current() {
		int i = viewPager == null ? 0 : viewPager.getCurrentItem();
		return i < entries.size() ? ((PageEntry) entries.get(i)).page : null;
	}

	@Override
	protected void onResume() {
		super.onResume();
		BasePage page = current();
		if (page != null) {
			page.onResume2();
			page.onResume();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		BasePage page = current();
		if (page != null) {
			page.onPause2();
			page.onPause();
		}
	}

	@Override
	protected void onDestroy() {
		for (Object entry : entries) {
			((PageEntry) entry).page.onDestroy2();
		}
		super.onDestroy();
	}

	@Override
	protected void onAccountChanged() {
		returnToFirstPage();
		for (Object entry : new ArrayList(entries)) {
			((PageEntry) entry).page.onReset();
			((PageEntry) entry).page.onReload();
		}
	}
}
