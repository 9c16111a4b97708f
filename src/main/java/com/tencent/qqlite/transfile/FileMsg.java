package com.tencent.qqlite.transfile;

import com.tencent.qqlite.utils.httputils.HttpMsg;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A file of a transfer: where it is kept and where it is on the server, its size and the bytes
 * moved, the request that runs, and the step the transfer is at with its outcome.
 */
public class FileMsg {
    /** 0 sending, 1 receiving. */
    public int direction, busiType, priority, sendFlag, step, stepResult, errCode, duration;
    public String sessionId, filePath, thumbPath, tmpPath, fileUrl, thumbUrl, serverPath, fileKey, extraText, dateStr;
    public String fileExt = ".jpg";
    public long msgId, fileSize, transferredSize, startTime;
    public volatile HttpMsg curRequest;
    /** The temporary file a download writes to. */
    public OutputStream revStream;
    /** When the current try started. */
    public final StepBaseInfo retryTimer = new StepBaseInfo();
    FileIoHelper fileIoHelper;

    public void updateState(int step, int result) {
        this.step = step;
        this.stepResult = result;
    }

    /** Opens path, emptied, as the stream the download writes to; revStream stays null when it can't be. */
    public void createTmpFile(String path) {
        closeStream();
        try {
            File f = new File(path);
            if (f.getParentFile() != null) f.getParentFile().mkdirs();
            revStream = new FileOutputStream(f, false);
            transferredSize = 0;
        } catch (IOException e) {
            revStream = null;
        }
    }

    public void closeStream() {
        if (revStream != null) {
            try {
                revStream.close();
            } catch (IOException e) {
            }
            revStream = null;
        }
    }

    /** len bytes of the file from from, or null when they can't be read. */
    public byte[] readSlice(int from, int len) {
        return (fileIoHelper != null ? fileIoHelper : FileIoHelper.DEFAULT).read(filePath, from, len);
    }

    /** The transfer starts over: nothing moved, no request. */
    public void reset() {
        closeStream();
        transferredSize = 0;
        curRequest = null;
    }

    /** The time stamp that names a new transfer file. */
    public static String getTransFileDateTime() {
        return new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date());
    }

    /** One step of a transfer (getting the address, ...): its times, tries and outcome. */
    public static class StepBaseInfo {
        public long startTime, endTime;
        public boolean success;
        public int tryCount, errorCode;
        public long detailCode;
        public String errorMsg;
    }

    /** The step that moves the file's bytes: also the server's HTTP code and the bytes moved of all. */
    public static class StepTransInfo extends StepBaseInfo {
        public int serverCode;
        public long bytesWritten, totalSize;
    }
}
