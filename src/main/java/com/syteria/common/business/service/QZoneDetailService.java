/*
 * Handles feed-detail responses and reads cached BusinessFeedData for the logged-in account.
 * onTaskResponse routes task type 0 to handleFeedDetailResult, which wraps the decoded feed in a
 * Bundle, keeps it on the service and sends the result back through the task. Cache reads go
 * through getCacheManager, which reopens a DbCacheManager for the "Detail" table whenever the
 * login uin changes or the old manager is closed. The close listener empties the holder so that
 * check fires again, and reset closes the manager and drops the feed, holder and extra data.
 */
package com.syteria.common.business.service;

import NS_MOBILE_FEEDS.mobile_detail_rsp;

import android.os.Bundle;
import android.text.TextUtils;

import com.syteria.common.account.LoginData;
import com.syteria.common.business.IQZoneServiceListener;
import com.syteria.common.business.result.QZoneResult;
import com.syteria.common.business.task.QZoneTask;
import com.syteria.component.cache.database.DbCacheManager;
import com.syteria.component.cache.database.DbCacheService;
import com.syteria.proxy.feedcomponent.manager.FakeFeedListener;
import com.syteria.proxy.feedcomponent.manager.IFakeFeedLogic;
import com.syteria.proxy.feedcomponent.model.BusinessFeedData;
import com.tencent.component.app.common.ParcelableWrapper;
import com.tencent.module.event.Event;
import com.tencent.module.event.IObserver;
import com.tencent.module.event.Observable;

import java.util.ArrayList;
import java.util.Map;

public class QZoneDetailService extends Observable implements IQZoneServiceListener, IFakeFeedLogic, IObserver.background {

	public boolean requesting = false;
	/**
	 * Shared with the close listener, which clears it when the database closes; refreshCache fills
	 * it again.
	 */
	protected QZoneDetailService$CacheHolder cacheHolder = new QZoneDetailService$CacheHolder();
	private String tableName = "Detail";
	private BusinessFeedData feed;
	private Map extraData;
	
	public  QZoneDetailService() {
		super("Detail");
		initialize();
	}

	@Override
	public void onTaskResponse(QZoneTask task) {
		// Only type 0 is handled; any other task type gets no result sent.
		switch (task.taskType) {
			case  0:
	    		handleFeedDetailResult(task);
	    		break;
		}
	}

	private void handleFeedDetailResult(QZoneTask task) {
		requesting = false;
		// The result is created before the response is checked, so a missing response is still
		// sent back, marked failed.
		QZoneResult result = task.createResult(999900);
		mobile_detail_rsp response = (mobile_detail_rsp)task.request.response;
		if (response != null) {
			BusinessFeedData feed = BusinessFeedData.createFromDetail(response.detail_data);
			Bundle bundle = new Bundle();
			ParcelableWrapper.putDataToBundle(bundle, BusinessFeedData.STORE_KEY, feed);
			result.setData(bundle);
			this.feed = feed;
		} else {
			result.setSucceed(false);
		}

		task.sendResult(result);
	}
	
	final String getTableName() {
		return tableName;
	}
	
	private void initialize() {
		
	}
	
	@Override
	public void reset() {
		feed = null;
		// getCacheManager may first open a manager for a new uin, which is then closed straight
		// away.
		DbCacheManager manager = getCacheManager();
		if (manager != null) {
		    manager.close();
		}
		// Cleared directly as well, so the holder is empty whether or not the close listener has
		// run.
		cacheHolder.clear();
		extraData = null;
		
		clearState();
	}
	
	private void clearState() {
		
	}
	
	// Reopens the cache when the login account changed or the previous cache was closed.
	private void refreshCache(QZoneDetailService$CacheHolder holder) {
		if (holder == null) {
			return;
		}
		
		long currentUin = LoginData.getInstance().getUin();
		// After clear, uin is 0 and the manager is null, so the next call reopens; the same
		// happens when the login switches to another uin.
		if (currentUin != holder.uin || holder.cacheManager == null || holder.cacheManager.isClosed()) {
			holder.uin = currentUin;
			holder.cacheManager = DbCacheService.getInstance().getCacheManager(BusinessFeedData.class, currentUin, getTableName());
			// Each new manager gets its own close listener, so a later close resets this holder.
			holder.cacheManager.setOnCloseListener(new QZoneDetailService$CacheCloseListener(this));
		}
	}
	
	protected DbCacheManager getCacheManager() {
		refreshCache(cacheHolder);
	    return cacheHolder.cacheManager;
	}
	
	@Override
	public BusinessFeedData getFeedData(String key, String uin, String extendKeys) {
		return queryFeed(key, uin, extendKeys);
	}
	
	public BusinessFeedData queryFeed(String key, String uin, String extendKeys) {
		DbCacheManager manager = getCacheManager();
		if (manager == null) {
			return null;
		}
	    // Selection arguments come from uin, then extendKeys, skipping empty ones. For example,
	    // uin "123" with empty extendKeys gives {"123"}, and both empty give null.
	    ArrayList<String> array1 = new ArrayList<String>();
		if (!TextUtils.isEmpty(uin)) {			
		    array1.add(uin);			
		}
		if (!TextUtils.isEmpty(extendKeys)) {
			array1.add(extendKeys);
		}
		String[] uins;
		if (array1.size() != 0) {
			uins = new String[array1.size()];
			array1.toArray(uins);
		}else {
			uins = null;
		}
	    return (BusinessFeedData) manager.queryFirst(key, null, array1.size() == 0 ? null :uins);
	}
	
	@Override
	public void onEventBackground(Event task) {
	}

	@Override
	public void addFakeFeed(BusinessFeedData feed) {}

	@Override
	public void setFakeFeedListener(FakeFeedListener listener) {}

	@Override
	public void updateFakeFeed(BusinessFeedData feed, String fakeKey, boolean flag) {}

	@Override
	public void requestFakeFeeds(long from, long count) {}

	@Override
	public void removeFakeFeed(String nextFakeKey, String[] neighbourFakeKey, boolean flag) {
	}
}
