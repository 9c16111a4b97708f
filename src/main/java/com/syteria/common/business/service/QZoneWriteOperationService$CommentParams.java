package com.syteria.common.business.service;

import java.util.Map;

/**
 * A comment on a feed: its text, the feed (its owner hostUin, its key srcId at the server, and
 * its keys ugcKey and feedKey in the lists), and the client's key of the comment (uniKey).
 */
public class QZoneWriteOperationService$CommentParams {
    public int appId, subId, commentType, actionType, clickScene;
    public long hostUin;
    public String srcId, content, ugcKey, feedKey, uniKey;
    public boolean isPrivate;
    public Map extendInfo;
}
