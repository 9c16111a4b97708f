/*
 * Base for upload requests: subclasses build SDK tasks in upload2 and hand each to
 * validateAndUpload. That method checks the login and the local file, fills transfer data and the
 * referrer, gives the task a flow id if it has none, starts the upload service on first use and
 * submits the task. Helpers derive flow ids and file MD5s.
 */
package com.syteria.publish.business.protocol;

import android.text.TextUtils;

import com.syteria.common.account.LoginData;
import com.syteria.common.protocol.request.QZoneRequest;
import com.syteria.misc.network.uploader.QzoneUploadConst;
import com.syteria.network.uploader.QzoneUploadConfig;
import com.syteria.network.uploader.QzoneUploadLog;
import com.tencent.mobileqq.utils.SecUtil;
import com.tencent.qphone.base.util.BaseApplication;
import com.tencent.upload.network.base.UploadSoDefaultLoader;
import com.tencent.upload.uinterface.AbstractUploadTask;
import com.tencent.upload.uinterface.UploadServiceBuilder;

import cooperation.qzone.UploadEnv;
import cooperation.qzone.util.QZLog;

import java.io.File;
import java.util.HashMap;

/**
 * 抽象通用的上传请求
 */
public abstract class QzoneUploadRequest extends QZoneRequest {
    /**
     * When set, it is sent as task_state, but a task that passes its checks has it replaced with
     * "running_task".
     */
    public String taskState;
    public String businessRefer;

    public QzoneUploadRequest() {
    }

    public QzoneUploadRequest(String accountName) {
        super(accountName);
    }

    @Override
    public String getRequestName() {
        // Returns the four-letter string, not a null reference.
        return "null";
    }

    public abstract void upload2(byte[] clientKey);

    /**
     * A null key counts as empty. Example: buid 5 with key "a" hashes "a5" to 97*31+53 = 3060 and
     * returns 3065; the sum wraps on int overflow.
     */
    protected int computeFlowId(int buid, String uniqueKey) {
        if (uniqueKey == null) {
            uniqueKey = "";
        }
        return buid + (uniqueKey + buid).hashCode();
    }

    protected boolean validateAndUpload(AbstractUploadTask task) {
        // Without an account or login data it returns false before the callback is told anything.
        if (LoginData.getInstance().getLoginAccount() == null || task.vLoginData == null || task.vLoginData.length == 0) {
            QZLog.error("[upload2][outbox] PublishQueue", logPrefix + " no login, stop upload");
            return false;
        }
        HashMap transferData = new HashMap();
        if (!TextUtils.isEmpty(taskState)) {
            transferData.put("task_state", taskState);
        }
        // Refreshed from getBusinessRefer on each call and used both in the transfer data and as
        // the task's referrer.
        businessRefer = getBusinessRefer();
        if (!TextUtils.isEmpty(businessRefer)) {
            transferData.put("business_refer", businessRefer);
        }
        if (!TextUtils.isEmpty(businessRefer)) {
            task.uiRefer = businessRefer;
        }

        task.transferData = transferData;
        // Zero means no flow id was set, so one is derived from the file path with buid 0.
        if (task.flowId == 0) {
            task.flowId = computeFlowId(0, task.getFilePath());
            QZLog.log("[upload2][outbox] PublishQueue", 1, "validAndUpload reset task flowId to "
                    + task.flowId);
        }
        int validateCode = checkTaskFile(task);
        if (validateCode != 0) {
            String errMsg = QzoneUploadConst.getErrorMessage(validateCode);
            QZLog.error("[upload2][outbox] PublishQueue", logPrefix + " check not pass errMsg:" + errMsg);
            // A file that fails the check is reported through the task's own callback with code
            // 1700 before returning false.
            task.uploadTaskCallback.onUploadError(task, validateCode, errMsg);
            return false;
        }
        task.transferData.put("task_state", "running_task");

        // The service is initialized once and reused by later calls.
        if (!UploadServiceBuilder.getInstance().isInitialized()) {
            UploadEnv env = new UploadEnv();
            UploadSoDefaultLoader loader = new UploadSoDefaultLoader();
            UploadServiceBuilder.init(BaseApplication.getContext(), new QzoneUploadConfig(), new QzoneUploadLog(),
                    null, env, loader, null);
        }

        // The SDK's submit result is only logged.
        boolean isUploadSubmitted = UploadServiceBuilder.getInstance().upload(task);
        QZLog.log("[upload2][outbox] PublishQueue", 1, logPrefix + ", submit upload SDK succeed ? : "
                + isUploadSubmitted + ", flowId:" + task.flowId + ", path:" + task.uploadFilePath);
        return true;
    }

    /**
     * Returns 1700 for an empty path, a missing or zero-length file or a directory, and 0
     * otherwise.
     */
    protected int checkTaskFile(AbstractUploadTask task) {
        String uploadFilePath = task.uploadFilePath;
        if (TextUtils.isEmpty(uploadFilePath)) {
            QZLog.error("[upload2][outbox] PublishQueue", logPrefix + "file length:0");
            return 1700;
        }
        File uploadFile = new File(uploadFilePath);
        if (!uploadFile.exists() || uploadFile.length() == 0 || uploadFile.isDirectory()) {
            QZLog.error("[upload2][outbox] PublishQueue", logPrefix + " checkValidValue filepath=" + uploadFilePath + " fileExist:"
                    + uploadFile.exists()
                    + " fileLen:" + uploadFile.length());
            return 1700;
        }
        return 0;
    }

    /**
     * Returns null for a null or empty path without touching the file system.
     */
    protected String md5Of(String filePath) {
        String filePathmd5 = null;
        if (!TextUtils.isEmpty(filePath)) {
            filePathmd5 = SecUtil.getFileMd5(filePath);
        }
        return filePathmd5;
    }

    public boolean isRetryable() {
        return false;
    }

}
