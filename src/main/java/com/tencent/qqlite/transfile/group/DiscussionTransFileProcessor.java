package com.tencent.qqlite.transfile.group;

import com.tencent.qphone.base.util.MD5;

import java.util.List;

/**
 * The discussion file transfer (chat type 1 of the troop one): a discussion's pictures go up and
 * down as the troop ones do, under the discussion's uin (it has no troop code) and the picture
 * request's chat type 2, their message goes to the discussion, and its media elements are the
 * troop ones (0x15, 0x16).
 */
public class DiscussionTransFileProcessor extends GroupTransFileProcessor {
    public DiscussionTransFileProcessor(String discussionUin, String filePath) {
        super(discussionUin, null, false, filePath, 1, null, 0);
        chatType = 1;
    }

    @Override
    protected long getTroopCode(String uin) {
        return Long.parseLong(uin);
    }

    /** The picture's file key binds its message to the stored record, as a troop picture's does (the send service finds it there). */
    @Override
    protected void sendGroupPicMsg(long selfuin, long groupCode, byte chatType, short typeFlag, String filename, int filesize,
            byte[] fileMD5, byte[] sig) {
        app.getSendService().getPicCache().put(MD5.toMD5(String.valueOf(groupId)) + "-" + fileMsg.msgId, fileMsg.fileKey);
        super.sendGroupPicMsg(selfuin, groupCode, (byte) 2, typeFlag, filename, filesize, fileMD5, sig);
    }

    public static GroupTransFileProcessor.ParseResult parseDiscussionMsg0x1516(byte[] data, int start, int length, String uin, long time, List pictures) {
        return GroupTransFileProcessor.parseGroupMsg0x1516(data, start, length, uin, time, pictures, false);
    }
}
