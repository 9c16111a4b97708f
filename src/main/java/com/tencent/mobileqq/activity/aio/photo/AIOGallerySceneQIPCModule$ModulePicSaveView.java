/*
 * Adapts the gallery module to the picture-save presenter, giving it the module's activity wrapped
 * by the weak reference factory and the module's app. Both are read from the module each time they
 * are asked for.
 */
package com.tencent.mobileqq.activity.aio.photo;

import android.content.Context;

import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.mobileqq.util.WeakReferenceFactory;
import com.tencent.mobileqq.utils.file.PicSaveView;

class AIOGallerySceneQIPCModule$ModulePicSaveView extends PicSaveView {
    final AIOGallerySceneQIPCModule module;

    AIOGallerySceneQIPCModule$ModulePicSaveView(AIOGallerySceneQIPCModule module) {
        this.module = module;
    }

    @Override
    public Context getContext() {
        return (Context) WeakReferenceFactory.create(module.activity);
    }

    @Override
    public QQAppInterface getAppInterface() {
        return module.app;
    }
}
