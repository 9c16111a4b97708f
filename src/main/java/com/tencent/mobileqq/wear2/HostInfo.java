/*
 * Per-uin cache entry holding weakly referenced avatar and QR code drawables, which the collector
 * may reclaim.
 */
package com.tencent.mobileqq.wear2;

import java.lang.ref.WeakReference;

class HostInfo {
	final HostInfoManager manager;
	WeakReference avatar;
	WeakReference qrCode; 
	private String hostName;

	HostInfo(HostInfoManager hostInfoManager) {
		this.manager = hostInfoManager;
		avatar = null;
		qrCode = null;
		hostName = "";
	}
}
