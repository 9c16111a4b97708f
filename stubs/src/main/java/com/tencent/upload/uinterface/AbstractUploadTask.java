// Stand-in for the upload SDK of the feeds module: one file to upload, its account and proof of
// sign-in, and the callback that hears how it went. UploadServiceBuilder sends it.
package com.tencent.upload.uinterface;

import java.util.Map;

public abstract class AbstractUploadTask {
    public long iUin;
    public String sRefer = "";
    public byte[] vLoginData;
    public String uploadFilePath;
    public String md5;
    public int flowId;
    /** When the file was taken, in the server's seconds. */
    public long iUploadTime;
    public String entry = "";
    public String uiRefer = "";
    public Map transferData;
    public IUploadTaskCallback uploadTaskCallback;
    volatile boolean cancelled;

    protected AbstractUploadTask(String filePath) {
        uploadFilePath = filePath;
    }

    public String getFilePath() {
        return uploadFilePath;
    }

    /** The task reports nothing more; an upload under way finishes at the server. */
    public void cancel() {
        cancelled = true;
    }

    /** What the server keeps the file as: "image", "audio" or "video". */
    protected abstract String getFileType();

    /** The result the callback gets, from the server's answer (url, id). */
    protected abstract Object createResult(String url, String id);
}
