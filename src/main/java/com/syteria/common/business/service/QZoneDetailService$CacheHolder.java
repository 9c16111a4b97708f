/*
 * Pairs an account uin with the cache manager opened for it; clear zeroes both fields.
 */
package com.syteria.common.business.service;

import com.syteria.component.cache.database.DbCacheManager;

final class QZoneDetailService$CacheHolder {
	long uin;
	DbCacheManager cacheManager;

	public void clear() {
		this.uin = 0L;
		this.cacheManager = null;
	}
}
