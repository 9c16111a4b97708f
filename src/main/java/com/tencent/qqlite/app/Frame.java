package com.tencent.qqlite.app;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;

import com.tencent.widget.ListView;

import mqq.app.Constants;

/**
 * One page (tab) of a screen that shows several: made by its host, it follows the host's life
 * and tells its own through the hooks below, and works with the host's runtime (app).
 */
public class Frame {
	public QQAppInterface app;
	private BaseActivity activity;
	private View contentView;
	private boolean resumed;

	/** Made by the host: takes its runtime, makes the page's view, then onCreate and fillData. */
	public final View create(BaseActivity host) {
		activity = host;
		app = host.app;
		contentView = onCreateView(host.getLayoutInflater());
		onViewCreated();
		onCreate();
		fillData();
		return contentView;
	}

	public BaseActivity getActivity() {
		return activity;
	}

	public BaseActivity getBaseActivity() {
		return activity;
	}

	public View getContentView() {
		return contentView;
	}

	/** The page's view; by default the one createContentView makes. */
	public View onCreateView(LayoutInflater inflater) {
		return createContentView(inflater);
	}

	/** The page's view, for a page that makes it here; null for a page without a view. */
	public View createContentView(LayoutInflater inflater) {
		return null;
	}

	/** The page's view is made (getContentView): the page finds its parts. */
	public void onViewCreated() {
	}

	/** Whether the host's swipe-back gesture acts while this page is on view. */
	public boolean isFlingEnabled() {
		return true;
	}

	/** After the view is made: sets the page up in the order below; create then fills it (fillData). */
	protected void onCreate() {
		onInitialize();
		onInit();
		registerObservers();
	}

	protected void onInitialize() {
	}

	public void onInit() {
	}

	/** Adds the page's observers to app. */
	public void registerObservers() {
	}

	/** Shows the page's data. */
	public void fillData() {
	}

	protected void onStart() {
	}

	/** The page comes to the front, with the host or as the tab chosen. */
	protected void onResume() {
		resumed = true;
		onResume(true);
		onShow();
		onShow(true);
	}

	/** shown: whether the page is the one on view. */
	protected void onResume(boolean shown) {
	}

	protected void onShow() {
	}

	protected void onShow(boolean shown) {
	}

	protected void onPause() {
		resumed = false;
		onHide();
	}

	public void onHide() {
	}

	protected void onStop() {
	}

	protected void onDestroy() {
		cleanup();
	}

	/** Releases what the page holds (a page writes it under one of the two names). */
	protected void cleanup() {
		cleanUp();
	}

	protected void cleanUp() {
	}

	public boolean isResume() {
		return resumed;
	}

	/** Shows the page's data again. */
	public void refresh() {
		onRefresh();
	}

	protected void onRefresh() {
	}

	/** The page is shown again from the start. */
	public void reset() {
	}

	/** The first time the host window has the focus with this page. */
	public void onFirstFocus() {
	}

	/** The back key; true when the page handled it. */
	public boolean handleBackPressed() {
		return false;
	}

	protected void onAccountChanged() {
		app = activity.app;
	}

	protected void onLogout(Constants.LogoutReason reason) {
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void onConfigurationChanged(Configuration newConfig) {
	}

	/** The title of the page, shown by the host. */
	protected String getTitle() {
		return getTitleText();
	}

	protected String getTitleText() {
		CharSequence t = activity.getTitle();
		return t == null ? null : t.toString();
	}

	public View findViewById(int id) {
		return contentView != null ? contentView.findViewById(id) : activity.findViewById(id);
	}

	public Resources getResources() {
		return activity.getResources();
	}

	public String getString(int resId) {
		return activity.getString(resId);
	}

	public String getString(int resId, Object... args) {
		return activity.getString(resId, args);
	}

	public void startActivity(Intent intent) {
		startActivityForResult(intent, -1);
	}

	public void startActivityForResult(Intent intent, int requestCode) {
		activity.startActivityForResult(intent, requestCode);
	}

	public void runOnUiThread(Runnable r) {
		activity.runOnUiThread(r);
	}

	/**
	 * The pull of a page's list reached its end (the conversation list's name for it, see
	 * com.tencent.widget.XListView); pages without a pull do nothing. It stands here, not in
	 * OverScrollViewListener, which can't also hold the troop list's boolean onOverScrollEnd.
	 */
	public void onOverScrollEnd(int position, View header, ListView listView) {
	}
}
