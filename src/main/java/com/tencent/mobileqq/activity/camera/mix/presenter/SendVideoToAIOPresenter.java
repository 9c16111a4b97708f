/*
 * Presenter that prepares a video file for sending and hands it off. sendVideo checks the model,
 * SD card and free space, then starts SendVideoTask. On a worker thread the task calls
 * processThumb, which fills the model with the thumbnail size, path and MD5, the video size and
 * MD5, and the duration. processThumb returns a status code that the task turns into an error
 * dialog or a send. The progress dialog and its text view are created once and reused, and the
 * view supplies the activity and app.
 */
package com.tencent.mobileqq.activity.camera.mix.presenter;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.TextView;

import com.qq.taf.jce.HexUtil;
import com.tencent.mobileqq.activity.camera.mix.ISendVideoToAIOContracts$IPresenter;
import com.tencent.mobileqq.activity.camera.mix.ISendVideoToAIOContracts$IView;
import com.tencent.mobileqq.activity.camera.mix.model.SendVideoModel;
import com.tencent.mobileqq.shortvideo.ShortVideoUtils;
import com.tencent.mobileqq.util.Utils;
import com.tencent.mobileqq.utils.DialogUtil;
import com.tencent.mobileqq.utils.FileUtils;
import com.tencent.mobileqq.widget.QQToast;
import com.tencent.qphone.base.util.MD5;
import com.tencent.qphone.base.util.QLog;
import com.tencent.qqlite.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class SendVideoToAIOPresenter implements ISendVideoToAIOContracts$IPresenter {

    private final String tag = "SendVideoToAIOPresenter";
    /**
     * Package-private so SendVideoTask can read the view and the model directly.
     */
    ISendVideoToAIOContracts$IView view;
    SendVideoModel model;
    private ProgressDialog progressDialog;
    private TextView progressText;

    /**
     * Static entry point that lets SendVideoTask reach the private showErrorDialog.
     */
    static void showErrorDialogFor(SendVideoToAIOPresenter presenter, int i)
    {
        presenter.showErrorDialog(i);
    }

    public SendVideoToAIOPresenter(ISendVideoToAIOContracts$IView view) {
        this.view = view;
    }

    /**
     * Must be called before sendVideo; without a model sendVideo only logs and returns.
     */
    public void setModel(SendVideoModel model)
    {
        this.model = model;
    }

    public void sendVideo() {
        if (model == null)
        {
            QLog.d(tag, 1, "handleSendVideoToAIO() error,model is null");
            return;
        }
        if (!FileUtils.isSdCardAvailable())
        {
            QQToast.makeText(view.getActivity(), 1, R.string.sdcard_not_available, 0)
                    .show(view.getActivity().getTitleBarHeight());
            return;
        }
        // An available size of 512000 or less, as Utils reports it, shows an error dialog instead
        // of starting the task.
        long l = Utils.getAvailableStorageSize();
        if (l <= 512000L)
        {
            showErrorDialog(R.string.sdcard_space_not_enough);
        } else
        {
            (new SendVideoToAIOPresenter$SendVideoTask(this)).execute(new Void[0]);
            // Called right after execute, while processing is still running in the background.
            view.onVideoSendStarted();
        }
    }



    private void showErrorDialog(int i)
    {
        try
        {
            // Any Throwable while building or showing the dialog is caught and logged rather than
            // thrown.
            DialogUtil.createCustomDialog(view.getActivity(), 232, null, view.getActivity().getString(i), new SendVideoToAIOPresenter$ErrorDialogClickListener(this), null).show();
        }
        catch (Throwable throwable)
        {
            QLog.e(tag, 1, "showProgressDialog", throwable);
        }
    }

    final void showProgressDialog(int i) {
        try
        {
            // On later calls the existing dialog is cancelled first. It is then reshown below with
            // the new text, because after cancel isShowing is false.
            if (progressDialog != null)
            {
                dismissProgressDialog();
            } else
            {
                // First call only: the dialog is shown before its content view is set, and the
                // message TextView is looked up once and kept for reuse.
                progressDialog = new ProgressDialog(view.getActivity(), R.style.progress_dialog);
                progressDialog.setCancelable(true);
                progressDialog.show();
                progressDialog.setContentView(R.layout.send_video_progress_dialog);
                progressText = (TextView)progressDialog.findViewById(R.id.progress_dialog_message);
            }
            progressText.setText(i);
            if (progressDialog.isShowing()) {
                return;
            } else {
                progressDialog.show();
                return;
            }
        }
        catch (Throwable throwable)
        {
            QLog.e(tag, 1, "showProgressDialog", throwable);
        }
    }

    final void dismissProgressDialog()
    {
        // cancel hides the dialog but keeps the field, so the next showProgressDialog reuses the
        // same instance.
        if (progressDialog != null)
        {
            try
            {
                progressDialog.cancel();
            }
            catch (Throwable throwable)
            {
                QLog.e(tag, 1, "cancleProgressDailog", throwable);
            }
        }
    }

    // Returns 1 on success, 2 if no thumbnail could be made, 3 on an I/O error,
    // 4 when out of memory and 5 on any other failure.
    final int processThumb() {
        // Each stream is tracked separately so the finally block can close whichever ones were
        // opened before a failure.
        FileInputStream fileInputStream = null;
        FileOutputStream fileOutputStream = null;
        FileInputStream fileInputStream1 = null;
        try
        {
            Bitmap bitmap = ShortVideoUtils.getVideoThumbnail(view.getActivity(), model.getVideoPath());
            if (bitmap == null)
            {
                if (QLog.isColorLevel())
                {
                    QLog.e(tag, 2, "processThumb: create thumbnail fail");
                }
                return 2;
            }
            // Width and height are taken from the resized bitmap, not from the original frame.
            Bitmap thumbBitmap = ShortVideoUtils.resizeThumb(bitmap);
            if (thumbBitmap == null)
            {
                if (QLog.isColorLevel())
                {
                    QLog.e(tag, 2, "processThumb: resize thumbnail fail");
                }
                return 2;
            }
            model.setThumbWidth(thumbBitmap.getWidth());
            model.setThumbHeight(thumbBitmap.getHeight());
            File file = new File(model.getVideoPath());
            // The size is set before hashing because it is passed to toMD5Byte as the length to
            // read.
            model.setVideoSize(file.length());
            fileInputStream = new FileInputStream(file);
            byte videoMd5Bytes[] = MD5.toMD5Byte(fileInputStream, model.getVideoSize());
            model.setVideoMd5(HexUtil.bytes2HexStr(videoMd5Bytes));
            if (TextUtils.isEmpty(model.getVideoMd5()))
            {
                if (QLog.isColorLevel())
                {
                    QLog.e(tag, 2, (new StringBuilder()).append("processThumb: mVideoMd5 is empty, ").append(model.getVideoMd5()).toString());
                }
                return 5;
            }
            // The thumbnail path is derived from the video MD5, so the same video content always
            // maps to the same thumbnail file.
            model.setThumbPath(ShortVideoUtils.getThumbPath(model.getVideoMd5(), "jpg"));
            FileUtils.createFileIfNotExists((new StringBuilder()).append(ShortVideoUtils.getShortVideoDir()).append(".nomedia").toString());
            File thumbFile = new File(model.getThumbPath());
            String s = thumbFile.getParent();
            File thumbDir = new File(s);
            // Missing parent directories and the file itself are created before the stream opens;
            // the mkdirs and createNewFile results are not checked.
            if (!thumbDir.exists() || !thumbDir.isDirectory())
            {
                thumbDir.mkdirs();
            }
            if (!thumbFile.exists() || !thumbFile.isFile())
            {
                thumbFile.createNewFile();
            }
            fileOutputStream = new FileOutputStream(thumbFile);
            // Written as JPEG at quality 50.
            thumbBitmap.compress(Bitmap.CompressFormat.JPEG, 50, fileOutputStream);
            // Flushed before the file is reopened for reading, so the MD5 covers the compressed
            // bytes.
            fileOutputStream.flush();
            fileInputStream1 = new FileInputStream(thumbFile);
            byte thumbMd5Bytes[] = MD5.toMD5Byte(fileInputStream1, thumbFile.length());
            model.setThumbMd5(HexUtil.bytes2HexStr(thumbMd5Bytes));
            if (TextUtils.isEmpty(model.getThumbMd5()))
            {
                if (QLog.isColorLevel())
                {
                    QLog.e(tag, 2, (new StringBuilder()).append("processThumb: mThumbMd5 is empty, ").append(model.getThumbMd5()).toString());
                }
                return 5;
            }
            // The duration is looked up from the file only when the model does not already have
            // one.
            if (model.getVideoDuration() == 0L)
            {
                model.setVideoDuration(ShortVideoUtils.getVideoDuration(model.getVideoPath()));
            }
            return 1;
        }
        catch (IOException ioexception)
        {
            if (QLog.isColorLevel())
            {
                QLog.e(tag, 2, "processThumb failure", ioexception);
            }
            return 3;
        }
        catch (Exception exception)
        {
            if (QLog.isColorLevel())
            {
                QLog.e(tag, 2, "processThumb failure", exception);
            }
            return 5;
        }
        catch (OutOfMemoryError outofmemoryerror)
        {
            if (QLog.isColorLevel())
            {
                QLog.e(tag, 2, "processThumb OutOfMemoryError", outofmemoryerror);
            }
            return 4;
        }
        finally
        {
            // Close failures are only printed, so the status code returned from the try or catch
            // stays unchanged.
            if (fileInputStream != null)
                try
                {
                    fileInputStream.close();
                }
                catch (IOException ioexception1)
                {
                    ioexception1.printStackTrace();
                }
            if (fileOutputStream != null)
                try
                {
                    fileOutputStream.close();
                }
                catch (IOException ioexception1)
                {
                    ioexception1.printStackTrace();
                }
            if (fileInputStream1 != null)
                try
                {
                    fileInputStream1.close();
                }
                catch (IOException ioexception1)
                {
                    ioexception1.printStackTrace();
                }
        }
    }


}
