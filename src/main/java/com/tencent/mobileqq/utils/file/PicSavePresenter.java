/*
 * Presenter entry points that queue picture saves on the shared worker handler and submit a click
 * report for each request. saveAioPic copies a file by path. savePicWithPermission first checks
 * storage write permission, then either saves a drawable at once or leaves the save to
 * SaveOnGrantCallback. Both runnables read view and handler from this object and build file names
 * through addQQPrefix.
 */
package com.tencent.mobileqq.utils.file;

import android.Manifest;
import android.os.Handler;

import com.tencent.image.URLDrawable;
import com.tencent.qqlite.app.BaseActivity;
import com.tencent.mobileqq.app.ThreadManager;
import com.tencent.mobileqq.startup.step.permission.IPermisstionContract$IPermissionRequestCallback;
import com.tencent.mobileqq.statistics.dc.DataReportUtils;
import com.tencent.mobileqq.util.HandlerFactory;

/**
 * Runs picture saves on the worker thread and reports each result to the view through a handler.
 * The handler is built from the view's callback; messages 1 (failed), 2 (saved) and 3 (already
 * saved) are handled in PicSaveView$SaveResultToaster.
 */
public class PicSavePresenter {
    private final String logTag = "PicSavePresenter";

    /**
     * Package-visible so the runnables can post result messages to it.
     */
    Handler handler;

    PicSaveView view;

    public PicSavePresenter(PicSaveView picSaveView) {
        this.view = picSaveView;

        HandlerFactory handlerFactory = new HandlerFactory();
        // The view serves as the HandlerFactory$HandlerCallback, so its SaveResultToaster receives
        // messages 1 to 3.
        this.handler = handlerFactory.createHandler(picSaveView);
    }

    public void saveAioPic(String src, String mark) {
        // The report is submitted right after posting, so it is sent whatever the save's later
        // outcome.
        ThreadManager.getWorkerHandler().post(new PicSavePresenter$AioPicSaveRunnable(this, src, mark));
        DataReportUtils.submitReport(view.getAppInterface(),
                DataReportUtils.buildAlbumReport().setAction("clk_pic_serve").build(view.getAppInterface()));

    }

    public void savePicWithPermission(URLDrawable srcDrawable, String path, String markCode) {

        // resumes the save once the storage permission has been granted
        IPermisstionContract$IPermissionRequestCallback callback =
                new PicSavePresenter$SaveOnGrantCallback(this, srcDrawable, path, markCode);
        // The callback is built before the check so it can be handed over along with the
        // permission request.
        boolean hasPermission = BaseActivity
                .checkPermission(new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
                        callback);


        // When the permission is not yet held, this method stops, and the save then depends on
        // SaveOnGrantCallback.onAllGranted.
        if (!hasPermission) {
            return;
        }else {
            savePic(srcDrawable, path, markCode);
        }
    }

    /**
     * Reached directly from the permission check or from SaveOnGrantCallback; it performs no
     * permission check of its own.
     */
    protected void savePic(URLDrawable srcDrawable, String path, String markCode) {
        ThreadManager.getWorkerHandler().post(new PicSavePresenter$QZonePicSaveRunnable(this, srcDrawable, path, markCode));
        DataReportUtils.submitReport(view.getAppInterface(),
                DataReportUtils.buildTreListReport().setAction("clk_trepic_serve").build(view.getAppInterface()));
    }

    final  String addQQPrefix(String picName) {
        // For example, "abc.jpg" becomes "QQ_abc.jpg".
        return "QQ_" + picName;
    }
}
