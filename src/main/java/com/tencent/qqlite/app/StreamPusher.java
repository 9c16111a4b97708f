package com.tencent.qqlite.app;

import QQService.StreamData;
import QQService.StreamInfo;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/** Collects the packs of the voice streams that the server pushes: each stream under its first number, its packs in order of the last. */
public class StreamPusher {
    private final Map<Long, TreeMap<Long, StreamData>> streams = new HashMap<Long, TreeMap<Long, StreamData>>();

    /** Keeps pack seq of stream streamId; a pack pushed twice is kept once. */
    public synchronized void pushStream(StreamInfo info, StreamData data, long streamId, long seq) {
        TreeMap<Long, StreamData> packs = streams.get(streamId);
        if (packs == null) {
            streams.put(streamId, packs = new TreeMap<Long, StreamData>());
        }
        packs.put(seq, data);
    }
}
