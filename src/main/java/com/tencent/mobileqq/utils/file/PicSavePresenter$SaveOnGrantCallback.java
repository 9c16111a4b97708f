/*
 * Permission callback that holds a pending drawable save's arguments and starts the save through
 * the presenter only when every requested permission is granted. Individual grant and denial
 * events do nothing, so a denial drops the save without any result message.
 */
package com.tencent.mobileqq.utils.file;

import com.tencent.image.URLDrawable;
import com.tencent.mobileqq.startup.step.permission.IPermisstionContract$IPermissionRequestCallback;

class PicSavePresenter$SaveOnGrantCallback implements IPermisstionContract$IPermissionRequestCallback {
    final PicSavePresenter presenter;
    final URLDrawable drawable;
    final String path;
    final String markCode;

    PicSavePresenter$SaveOnGrantCallback(PicSavePresenter presenter, URLDrawable drawable, String path, String markCode) {
        this.presenter = presenter;
        this.drawable = drawable;
        this.path = path;
        this.markCode = markCode;
    }

    @Override
    public void onAllGranted() {
        // Goes straight to savePic, which posts the save without checking the permission again.
        presenter.savePic(drawable, path, markCode);
    }

    @Override
    public void onDenied(String permission) {}

    @Override
    public void onGranted(String permission) {}
}
