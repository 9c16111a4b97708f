/*
 * Runnable that FaceResponseListener posts to the main handler, so that FaceManager.onFaceResponse
 * applies a shape-3 face reply on the main thread.
 */
package com.tencent.mobileqq.wear2;

import com.tencent.qqwearservice.protocols.GetFaceResponse;

class FaceUpdateTask implements Runnable {
	final FaceResponseListener owner;
	private final GetFaceResponse response;

	FaceUpdateTask(FaceResponseListener owner, GetFaceResponse response) {
		this.owner = owner;
		this.response = response;
	}

	@Override
	public void run() {
		this.owner.manager.onFaceResponse(this.response);
	}
}
