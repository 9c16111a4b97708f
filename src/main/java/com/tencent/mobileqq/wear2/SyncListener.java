package com.tencent.mobileqq.wear2;

/**
 * The SyncManager's request listener under the name it is created by: the open-on-phone outcomes
 * go to the sync listeners as FaceHandlerCallback tells them.
 */
class SyncListener extends FaceHandlerCallback {
	SyncListener(SyncManager manager) {
		super(manager);
	}
}
