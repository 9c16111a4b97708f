// Stand-in for the upload SDK of the feeds module: sends each task's file whole to the in-process
// server stand-in ("QzoneUpload.upload": the bytes as the buffer; the kind, the proof of sign-in
// and, for a post's picture (not a video's cover), its client key and index as extras) and reports to the task's
// callback: running, the bytes sent, then the result made from the address the server serves the
// file at, or the server's error.
package com.tencent.upload.uinterface;

import android.content.Context;

import com.tencent.mobileqq.msf.sdk.MsfServiceSdk;
import com.tencent.qphone.base.remote.ToServiceMsg;
import com.tencent.upload.network.base.UploadSoDefaultLoader;
import com.tencent.upload.uinterface.data.ImageUploadTask;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class UploadServiceBuilder {
    public static final int STATE_RUNNING = 1, STATE_DONE = 2, STATE_FAILED = 3;
    /** Error codes: the file can't be read, the server refused it. */
    public static final int ERR_FILE = 1700, ERR_SERVER = 1800;
    private static final UploadServiceBuilder instance = new UploadServiceBuilder();
    private boolean initialized;

    public static UploadServiceBuilder getInstance() {
        return instance;
    }

    public static void init(Context context, IUploadConfig config, IUploadLog log, Object reporter, IUploadEnv env,
            UploadSoDefaultLoader loader, Object extra) {
        instance.initialized = true;
    }

    public boolean isInitialized() {
        return initialized;
    }

    /** False when the service isn't initialized or the task has no file; else the task is on its way. */
    public boolean upload(final AbstractUploadTask task) {
        if (!initialized || task.uploadFilePath == null) {
            return false;
        }
        final IUploadTaskCallback cb = task.uploadTaskCallback;
        final byte[] data;
        try {
            data = Files.readAllBytes(new File(task.uploadFilePath).toPath());
        } catch (IOException e) {
            if (cb != null) cb.onUploadError(task, ERR_FILE, String.valueOf(e));
            return true;
        }
        ToServiceMsg req = new ToServiceMsg("mobileqq.service", String.valueOf(task.iUin), "QzoneUpload.upload");
        req.putWupBuffer(data);
        req.extraData.putString("type", task.getFileType());
        req.extraData.putByteArray("logindata", task.vLoginData);
        if (task instanceof ImageUploadTask) {
            ImageUploadTask image = (ImageUploadTask) task;
            // a video's cover is kept for the video, not as a picture of the post
            req.extraData.putString("fakekey", image.isCover ? null : image.clientFakeKey);
            req.extraData.putInt("index", image.mutliPicInfo == null ? 0 : image.mutliPicInfo.iCurUpload);
        }
        if (cb != null) cb.onUploadStateChange(task, STATE_RUNNING);
        MsfServiceSdk.get().sendMsg(req, (request, resp) -> {
            if (task.cancelled || cb == null) {
                return;
            }
            if (resp.isSuccess()) {
                cb.onUploadProgress(task, data.length, data.length);
                cb.onUploadStateChange(task, STATE_DONE);
                cb.onUploadSucceed(task, task.createResult(resp.extraData.getString("url"), resp.extraData.getString("id")));
            } else {
                cb.onUploadStateChange(task, STATE_FAILED);
                cb.onUploadError(task, ERR_SERVER, resp.getBusinessFailMsg());
            }
        });
        return true;
    }
}
