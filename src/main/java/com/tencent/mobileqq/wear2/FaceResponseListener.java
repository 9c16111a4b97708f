/*
 * Handles face replies for FaceManager. Errors and shape-3 replies are posted to the main handler
 * as tasks. Shape-1 replies are cached and passed to the face callback on the calling thread.
 * Replies with any other shape value are ignored.
 */
package com.tencent.mobileqq.wear2;

import android.util.Log;

import com.tencent.qqwearservice.sender.ErrorType;
import com.tencent.qqwearservice.sender.RequestListener;
import com.tencent.qqwearservice.protocols.GetFaceRequest;
import com.tencent.qqwearservice.protocols.GetFaceResponse;
import com.tencent.qqwearservice.protocols.Protocol;
import com.tencent.qqwearservice.log.LogHelper;

class FaceResponseListener implements RequestListener {
    final FaceManager manager;

    FaceResponseListener(FaceManager manager) {
        this.manager = manager;
    }

    @Override
    public boolean isRequestValid(Protocol protocol) {
        // Every protocol is accepted.
        return true;
    }

    @Override
    public void onError(Protocol protocol, ErrorType errorType, String errorMsg) {
        // The failed protocol is cast to GetFaceRequest, whose uin and uinType key the cache entry
        // that the task drops.
        GetFaceRequest request = (GetFaceRequest) protocol;
        this.manager.mainHandler.post(new FaceFailureTask(this, request));
    }

    @Override
    public void onReceive(Protocol protocol) {
        GetFaceResponse response = (GetFaceResponse) protocol;
        // Shape 1 feeds bitmapCache and FaceCallback. Shape 3 feeds faceCache and the waiting
        // ImageViews.
        if (response.shape == 1) {
            // A null face is not cached, but the callback still runs with the reply.
            if (response.face != null) {
                this.manager.putHeadBitmap(response.uin, response.uinType, response.face);
            }
            LogHelper.debug(this.manager.simpleName, Log.VERBOSE, "onDataChanged  faceCallback:" + this.manager.faceCallback);

            if (this.manager.faceCallback != null) {
                this.manager.faceCallback.onFaceUpdated(response);
            }
        } else if (response.shape == 3) {
            // Posted because onFaceResponse changes views.
            this.manager.mainHandler.post(new FaceUpdateTask(this, response));
        }
    }

    @Override
    public void onSuccess(Protocol protocol) {
    }
}
