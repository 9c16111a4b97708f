package com.tencent.qqlite.transfile.group;

import java.util.List;

/**
 * The discussion file transfer: a discussion's pictures go up and down as the troop ones do, and
 * its media elements are the troop ones (0x15, 0x16).
 */
public class DiscussionTransFileProcessor extends GroupTransFileProcessor {
    public DiscussionTransFileProcessor(String discussionUin, String filePath) {
        super(discussionUin, null, false, filePath, 1, null, 0);
    }

    public static GroupTransFileProcessor.ParseResult parseDiscussionMsg0x1516(byte[] data, int start, int length, String uin, long time, List pictures) {
        return GroupTransFileProcessor.parseGroupMsg0x1516(data, start, length, uin, time, pictures, false);
    }
}
