/*
 * Runs on the main thread after a face request fails. It drops the cache entry keyed
 * "uin_uinType", so the next loadFace for that contact creates a new entry and sends again.
 */
package com.tencent.mobileqq.wear2;

import com.tencent.qqwearservice.protocols.GetFaceRequest;
import com.tencent.qqwearservice.log.LogHelper;

class FaceFailureTask implements Runnable {
	final FaceResponseListener owner;
	private final GetFaceRequest request;

	FaceFailureTask(FaceResponseListener owner, GetFaceRequest request) {
		this.owner = owner;
		this.request = request;
	}

	@Override
	public void run() {
		// The key format must match the one FaceManager builds, token plus "_" plus uinType.
		owner.manager.faceCache.remove(request.uin+"_"+request.uinType);
		LogHelper.debug(owner.manager.simpleName, 2, "Face request failed.  Uin:" + request.uin);
	}
}
