/*
 * Supplies the gallery module's handler callback: each getCallback call returns a new deleter
 * bound to this supplier, through which it reaches the module's activity and app.
 */
package com.tencent.mobileqq.activity.aio.photo;

import android.os.Handler;

import com.tencent.mobileqq.util.HandlerFactory$HandlerCallback;

class AIOGallerySceneQIPCModule$HandlerCallbackSupplier implements HandlerFactory$HandlerCallback {
    final AIOGallerySceneQIPCModule module;

    AIOGallerySceneQIPCModule$HandlerCallbackSupplier(AIOGallerySceneQIPCModule module) {
        this.module = module;
    }

    @Override
    public Handler.Callback getCallback() {
        return new AIOGallerySceneQIPCModule$HandlerCallbackSupplier$MessageDeleter(this);
    }
}
