/*
 * Close callback that QZoneDetailService attaches to each DbCacheManager it opens. On close it
 * logs when logging is enabled and clears the service's cache holder, so the next getCacheManager
 * call opens a fresh manager.
 */
package com.syteria.common.business.service;

import com.syteria.lib.wrapper.db.IDBManagerWrapper;
import com.syteria.lib.wrapper.db.IDBManagerWrapper$OnCloseListener;

import cooperation.qzone.util.QZLog;

class QZoneDetailService$CacheCloseListener implements IDBManagerWrapper$OnCloseListener {
	final QZoneDetailService service;

	QZoneDetailService$CacheCloseListener(QZoneDetailService service) {
		this.service = service;
	}

	@Override
	public void onClosed(IDBManagerWrapper wrapper) {
		if (QZLog.isLogEnabled())
			QZLog.log("DbCacheDatabase.CacheManager", 2, "DbCacheManager onClosed " + this.service + ",table:" + this.service.getTableName());
		this.service.cacheHolder.clear();
	}
}
