package com.tencent.qqlite.app;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.tencent.qqlite.R;

import java.util.ArrayList;
import java.util.List;

import mqq.app.Constants;

/**
 * A screen of tabs, each a Frame in the pager (R.id.viewPager) of its layout. The page on view
 * follows the screen's life; the others are told of account changes, logout and destruction.
 * The *Frame methods run the screen's own life without the pages, for a screen that shows no
 * pages yet.
 */
public class FrameActivity extends BaseActivity {
	public QQAppInterface appRuntime;
	protected ViewPager tabManager;
	private final List tabs = new ArrayList();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appRuntime = app;
	}

	@Override
	public void onContentChanged() {
		super.onContentChanged();
		View pager = findViewById(R.id.viewPager);
		if (pager instanceof ViewPager) {
			tabManager = (ViewPager) pager;
		}
	}

	/** Adds the tab of frameClass at index, selected by tabView. */
	protected void addTab(int index, Class frameClass, View tabView) {
		FrameActivity$TabInfo tab = new FrameActivity$TabInfo(index, frameClass, tabView);
		tabs.add(Math.min(index, tabs.size()), tab);
	}

	/** The tabs in order (FrameActivity$TabInfo). */
	protected List createTabInfos() {
		return new ArrayList(tabs);
	}

	public int getFrameCount() {
		return tabs.size();
	}

	/** The page of a tab, made on first use. */
	public Frame getFrame(int index) {
		if (index < 0 || index >= tabs.size()) {
			return null;
		}
		FrameActivity$TabInfo tab = (FrameActivity$TabInfo) tabs.get(index);
		if (tab.frame == null) {
			try {
				tab.frame = (Frame) tab.frameClass.newInstance();
			} catch (Exception e) {
				throw new IllegalStateException("cannot make " + tab.className, e);
			}
			tab.frame.create(this);
		}
		return tab.frame;
	}

	/** The swipe-back gesture acts as the page on view allows. */
	@Override
	protected boolean isFlingEnabled() {
		Frame f = getCurrentFrame();
		return f == null || f.isFlingEnabled();
	}

	/** A pager's page changed: the frame left pauses, the frame shown resumes. */
	protected void showFrame(Frame left, Frame shown) {
		if (left != shown && isResume()) {
			left.onPause();
			shown.onResume();
		}
	}

	public Frame getCurrentFrame() {
		return tabManager == null ? null : getFrame(tabManager.getCurrentItem());
	}

	/** The pages made so far. */
	private List frames() {
		List list = new ArrayList();
		for (Object t : tabs) {
			if (((FrameActivity$TabInfo) t).frame != null) {
				list.add(((FrameActivity$TabInfo) t).frame);
			}
		}
		return list;
	}

	@Override
	protected void onStart() {
		super.onStart();
		Frame f = getCurrentFrame();
		if (f != null) {
			f.onStart();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		Frame f = getCurrentFrame();
		if (f != null) {
			f.onResume();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		Frame f = getCurrentFrame();
		if (f != null) {
			f.onPause();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		Frame f = getCurrentFrame();
		if (f != null) {
			f.onStop();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		for (Object f : frames()) {
			((Frame) f).onDestroy();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Frame f = getCurrentFrame();
		if (f != null) {
			f.onActivityResult(requestCode, resultCode, data);
		}
	}

	/** Back goes first to the page on view, which may close a panel of its own (handleBackPressed). */
	@Override
	public void onBackPressed() {
		Frame f = getCurrentFrame();
		if (f == null || !f.handleBackPressed()) {
			super.onBackPressed();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		for (Object f : frames()) {
			((Frame) f).onConfigurationChanged(newConfig);
		}
	}

	@Override
	protected void onAccountChanged() {
		super.onAccountChanged();
		appRuntime = app;
		for (Object f : frames()) {
			((Frame) f).onAccountChanged();
		}
	}

	@Override
	protected void onLogout(Constants.LogoutReason reason) {
		for (Object f : frames()) {
			((Frame) f).onLogout(reason);
		}
		super.onLogout(reason);
	}

	protected void postCreateFrame(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
	}

	protected void startFrame() {
		super.onStart();
	}

	protected void resumeFrame() {
		super.onResume();
	}

	protected void pauseFrame() {
		super.onPause();
	}

	protected void stopFrame() {
		super.onStop();
	}

	protected void destroyFrame() {
		super.onDestroy();
	}

	protected void saveFrameState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	protected void restoreFrameState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}
}
