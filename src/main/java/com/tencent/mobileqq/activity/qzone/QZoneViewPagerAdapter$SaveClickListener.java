/*
 * Depends on setPrimaryItem having set shownImage, and on the long-press menu having created
 * watchDialog, before a save click arrives.
 */
package com.tencent.mobileqq.activity.qzone;

import android.view.View;

import com.tencent.image.URLDrawable;
import com.tencent.open.base.MD5Utils;
import com.tencent.qphone.base.util.QLog;
import com.tencent.qqlite.R;

import java.io.File;

/**
 * Save-button handler. It saves the file behind the image of the page on screen and keys it by
 * the MD5 of its local path.
 */
class QZoneViewPagerAdapter$SaveClickListener implements View.OnClickListener {
    QZoneViewPagerAdapter adapter;

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.save_button) {
            URLDrawable drawable = null;
            // Any drawable that is not a URLDrawable, such as a resource image set in placeholder
            // mode, leaves drawable null, and the save is skipped.
            if (adapter.shownImage.getDrawable() instanceof URLDrawable) {
                drawable = (URLDrawable) adapter.shownImage.getDrawable();
            }
            if (drawable == null) {
                QLog.i("QZoneViewPagerAdapter", 1, "save to file,drawable is null");
                return;
            }
            File sourceFile = drawable.getFileInLocal();
            // With no local file there is nothing to save, so the method logs and returns and the
            // dialog stays open.
            if (sourceFile == null) {
                QLog.i("QZoneViewPagerAdapter", 1, "save to file,sourceFile is null");
                return;
            }
            String path = sourceFile.getPath();
            adapter.picSavePresenter.savePicWithPermission(drawable, path, MD5Utils.toMD5(path));
            // The dialog is dismissed only after a save was started; both early returns leave it
            // showing.
            adapter.watchDialog.dismiss();
        }
    }
}
