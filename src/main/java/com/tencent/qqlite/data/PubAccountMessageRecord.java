package com.tencent.qqlite.data;

import com.tencent.extension.pubaccount.util.PAMessageUtil;

/** A message of a public account; msgData holds its PAMessage. */
public class PubAccountMessageRecord extends MessageRecord {
    public PAMessage mPAMessage;

    @Override
    protected void postRead() {
        mPAMessage = msgData == null ? null : PAMessageUtil.fromByteArray(msgData);
    }
}
