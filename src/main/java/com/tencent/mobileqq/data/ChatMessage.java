package com.tencent.mobileqq.data;

import com.tencent.qqlite.data.MessageRecord;

/** A message that the chat screen shows as an item; the kinds below decode their content on parse(). */
public class ChatMessage extends MessageRecord {
    /** Decodes msg / msgData into the fields of the kind; a plain message has no more than its msg. */
    public void parse() {
    }

    @Override
    protected void postRead() {
        parse();
    }
}
