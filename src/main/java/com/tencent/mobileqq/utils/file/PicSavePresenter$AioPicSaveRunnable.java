/*
 * Copies a picture file from a source path into a shared pictures directory on the worker thread
 * and reports the outcome through the presenter's handler. The target name is the mark plus an
 * extension from the detected file type, passed through the presenter's addQQPrefix. If the target
 * already exists with the same nonzero length as the source, it is not copied again; it is
 * rescanned and reported with message 3. Otherwise the bytes are copied, and either message 2
 * carries the saved path or message 1 reports a failure. The media scanner is asked to index the
 * target after either outcome.
 */
package com.tencent.mobileqq.utils.file;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.os.Message;

import com.tencent.mobileqq.app.AppConstants;
import com.tencent.mobileqq.app.WatchQQCustomizedController;
import com.tencent.mobileqq.utils.FileType;
import com.tencent.mobileqq.utils.FileUtils;
import com.tencent.qphone.base.util.QLog;
import com.tencent.util.VersionUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

class PicSavePresenter$AioPicSaveRunnable implements Runnable {
    final PicSavePresenter presenter;
    /**
     * Path of the file to copy, also used for type detection and for the length comparison.
     */
    private String src;
    /**
     * Base of the saved file name, before the extension and the prefix are added.
     */
    private String mark;

    PicSavePresenter$AioPicSaveRunnable(PicSavePresenter presenter, String src, String mark) {
        this.presenter = presenter;
        this.src = src;
        this.mark = mark;
    }

    @Override
    public void run() {
        Context context = presenter.view.getContext();
        // Without a context the scanner cannot be called, so the save is abandoned and no result
        // message is sent.
        if (context == null) {
            QLog.e("PicSavePresenter", 1, "aio save pic but context is null");
            return;
        }
        File fromFile = new File(this.src);
        File qqDir;
        // On Froyo and later the public Pictures directory is used. It is replaced by DCIM for
        // productType 7 or 4 and by DCIM/Camera for 8. Older versions use
        // AppConstants.PIC_SAVE_DIR.
        if (VersionUtils.isFroyoOrLater()) {
            qqDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            if (WatchQQCustomizedController.productType == 7 || WatchQQCustomizedController.productType == 4) {
                qqDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
            }
            if (WatchQQCustomizedController.productType == 8) {
                qqDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + "/Camera");
            }
        } else {
            qqDir = new File(AppConstants.PIC_SAVE_DIR);
        }
        // The result of mkdirs is ignored; if the directory is missing, opening the output stream
        // below throws and message 1 is sent.
        qqDir.mkdirs();
        FileType type = null;
        try {
            type = FileUtils.getFileType(this.src);
        } catch (IOException e) {
            QLog.e("PicSavePresenter", 1, "get file mime type fail,e:" + e);
        }
        // If detection throws or returns null, JPEG is assumed. For example, mark "abc" with a
        // type whose key is "PNG" becomes "QQ_abc.png".
        type = type == null ? FileType.JPEG : type;
        String picName = this.mark + "." + type.getKey().toLowerCase();
        picName = presenter.addQQPrefix(picName);
        File f = new File(qqDir, picName);

        // Only the length is compared, not the content, and a zero-length target never counts as
        // already saved.
        if (f.exists() && f.length() == new File(this.src).length() && f.length() > 0L) {
            try {
                MediaScannerConnection.scanFile(context, new String[]{f.getAbsolutePath()}, null, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Returning here skips the finally block below, so the file is scanned only once.
            presenter.handler.sendEmptyMessage(3);
            return;
        }

        FileInputStream inputStream = null;
        FileOutputStream outputStream = null;
        try {
            // The output is opened before the input, so a missing source leaves an empty target,
            // which the length check above will rewrite next time.
            outputStream = new FileOutputStream(f);
            byte[] buffer = new byte[10240];
            int len;
            inputStream = new FileInputStream(fromFile);
            while ((len = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, len);
                // Each 10240-byte chunk is flushed as soon as it is written.
                outputStream.flush();
            }
            // The absolute path travels in the message's obj field.
            Message msg = presenter.handler.obtainMessage(2, f.getAbsolutePath());
            presenter.handler.sendMessage(msg);
        } catch (Exception e) {
            if (QLog.isColorLevel()) {
                QLog.e("PicSavePresenter", 2, "save file failure", e);
            }
            presenter.handler.sendEmptyMessage(1);
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e2) {
                }
            }
            // Runs after both streams are closed, whether the copy succeeded or failed.
            try {
                MediaScannerConnection.scanFile(context, new String[]{f.getAbsolutePath()}, null, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
