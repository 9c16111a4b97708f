/*
 * Saves a picture held by a URLDrawable into a public pictures directory on the worker thread and
 * reports the result through the presenter's handler. The file type and the length for the
 * already-saved check come from filePath, but the bytes are written by the drawable's saveTo
 * rather than copied from that path. An existing target of equal nonzero length is rescanned and
 * reported with message 3. Otherwise message 2 carries the saved path, or message 1 reports an
 * IOException.
 */
package com.tencent.mobileqq.utils.file;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.os.Message;

import com.tencent.image.URLDrawable;
import com.tencent.mobileqq.app.AppConstants;
import com.tencent.mobileqq.utils.FileType;
import com.tencent.mobileqq.utils.FileUtils;
import com.tencent.qphone.base.util.QLog;
import com.tencent.util.VersionUtils;

import java.io.File;
import java.io.IOException;

class PicSavePresenter$QZonePicSaveRunnable implements Runnable {
    final PicSavePresenter presenter;
    /**
     * Used only for type detection and the length comparison, never as the data source.
     */
    private String filePath;
    /**
     * Base name taken from markCode, before the extension and the prefix are added.
     */
    private String fileName;
    private URLDrawable drawable;

    PicSavePresenter$QZonePicSaveRunnable(PicSavePresenter presenter, URLDrawable drawable, String path, String markCode) {
        this.presenter = presenter;
        this.filePath = path;
        this.fileName = markCode;
        this.drawable = drawable;
    }

    @Override
    public void run() {
        Context context = presenter.view.getContext();
        if (context == null) {
            QLog.e("PicSavePresenter", 1, "qzone save pic but context is null");
            return;
        }
        File qqDir;
        // Unlike the AIO save, there are no productType overrides: Froyo and later use Pictures,
        // and older versions use PIC_SAVE_DIR.
        if (VersionUtils.isFroyoOrLater()) {
            qqDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        } else {
            qqDir = new File(AppConstants.PIC_SAVE_DIR);
        }
        qqDir.mkdirs();
        FileType type = null;
        try {
            type = FileUtils.getFileType(filePath);
        } catch (IOException e) {
            QLog.e("PicSavePresenter", 1, "get file mime type fail,e:" + e);
        }
        // Falls back to JPEG when detection fails, so the name then ends in the JPEG key
        // lowercased.
        type = type == null ? FileType.JPEG : type;
        String picName = fileName + "." + type.getKey().toLowerCase();
        picName = presenter.addQQPrefix(picName);
        File f = new File(qqDir, picName);

        // An empty target is never treated as already saved, so a zero-length file is written again.
        if (f.exists() && f.length() > 0 && f.length() == new File(filePath).length()) {
            try {
                MediaScannerConnection.scanFile(context, new String[]{f.getAbsolutePath()}, null, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            presenter.handler.sendEmptyMessage(3);
            return;
        }
        try {
            // Only IOException is caught; any other exception leaves run after the finally scan
            // without sending a result message.
            this.drawable.saveTo(f.getAbsolutePath());
            Message msg = presenter.handler.obtainMessage(2, f.getAbsolutePath());
            presenter.handler.sendMessage(msg);
        } catch (IOException e) {
            if (QLog.isColorLevel()) {
                QLog.e("PicSavePresenter", 2, "save file failure", e);
            }
            presenter.handler.sendEmptyMessage(1);
        } finally {
            // Runs whether saveTo succeeded or failed, but not on the early return above.
            try {
                MediaScannerConnection.scanFile(context, new String[]{f.getAbsolutePath()}, null, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
