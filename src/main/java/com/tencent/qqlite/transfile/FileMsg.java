package com.tencent.qqlite.transfile;

import java.text.SimpleDateFormat;
import java.util.Date;

/** A file of a transfer. */
public class FileMsg {
    /** The time stamp that names a new transfer file. */
    public static String getTransFileDateTime() {
        return new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date());
    }
}
