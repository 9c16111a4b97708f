package com.tencent.qqlite.service.message.storage;

/** A received message as the message store takes it: its record, whose content the decoders fill. */
public class StorageMessage {
    public final Record record = new Record();

    public static class Record {
        public String content;
    }
}
