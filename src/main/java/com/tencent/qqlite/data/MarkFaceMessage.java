package com.tencent.qqlite.data;

import java.io.Serializable;

/** A market (shop) face as a message carries it; stored serialized in the msgData of its record. */
public class MarkFaceMessage implements Serializable {
    private static final long serialVersionUID = 1L;

    public int index;
    public int cFaceInfo;
    public int cSubType;
    public int dwMSGItemType;
    public int dwTabID;
    public int wSize;
    public byte[] sbfKey;
    public byte[] sbufID;
}
