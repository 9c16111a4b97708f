package com.tencent.qqlite.transfile;

import java.text.SimpleDateFormat;
import java.util.Date;

/** A file of a transfer. */
public class FileMsg {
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
