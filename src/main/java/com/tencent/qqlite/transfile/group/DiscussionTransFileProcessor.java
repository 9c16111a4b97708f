package com.tencent.qqlite.transfile.group;

import java.util.List;

/** The discussion file transfer's message side: a discussion's media elements are the troop ones (0x15, 0x16). */
public class DiscussionTransFileProcessor {
    public static GroupTransFileProcessor.ParseResult parseDiscussionMsg0x1516(byte[] data, int start, int length, String uin, long time, List pictures) {
        return GroupTransFileProcessor.parseGroupMsg0x1516(data, start, length, uin, time, pictures, false);
    }
}
