package com.tencent.qqlite.data;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;

/** A message that sends a market face; msgData holds the serialized MarkFaceMessage. */
public class MarketFaceMessageRecord extends MessageRecord {
    public MarkFaceMessage mMarkFaceMessage;

    @Override
    protected void postRead() {
        mMarkFaceMessage = null;
        if (msgData != null) {
            try {
                ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(msgData));
                mMarkFaceMessage = (MarkFaceMessage) in.readObject();
                in.close();
            } catch (Exception e) {
                mMarkFaceMessage = null;
            }
        }
    }
}
