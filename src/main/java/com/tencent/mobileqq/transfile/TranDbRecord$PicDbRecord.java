package com.tencent.mobileqq.transfile;

/** The picture record of a transfer: the extra flags of a sent picture. */
public class TranDbRecord$PicDbRecord {
    /** The picture was sent as the original (raw) photo. */
    public static final int EXTRA_FLAG_SEND_RAW_PHOTO = 1;
}
