// Stand-in for the upload SDK of the feeds module: what an upload task reports. State 1 is
// running, 2 done, 3 failed; progress is in bytes.
package com.tencent.upload.uinterface;

public interface IUploadTaskCallback {
    void onUploadProgress(AbstractUploadTask task, long totalSize, long recvSize);

    void onUploadSucceed(AbstractUploadTask task, Object result);

    void onUploadError(AbstractUploadTask task, int errorCode, String errorMsg);

    void onUploadStateChange(AbstractUploadTask task, int state);
}
