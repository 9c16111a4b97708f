package com.syteria.feed.business.protocol;

import NS_MOBILE_FEEDS.mobile_feeds_req;
import NS_MOBILE_FEEDS.mobile_feeds_rsp;

import com.qq.taf.jce.JceStruct;
import com.syteria.common.protocol.request.QZoneRequest;

/**
 * A page of feeds: the friends' (getActiveFeeds), the messages about the own feeds
 * (getPassiveFeeds) or one account's home (getMainPage), after attachInfo (empty: the newest).
 */
public class QZoneGetFeedsRequest extends QZoneRequest {
    public static final String CMD_ACTIVE = "getActiveFeeds", CMD_PASSIVE = "getPassiveFeeds", CMD_HOME = "getMainPage";
    private final String command;

    public QZoneGetFeedsRequest(String command, long uin, String attachInfo, int count) {
        this.command = command;
        mobile_feeds_req req = new mobile_feeds_req();
        req.uin = uin;
        req.attach_info = attachInfo == null ? "" : attachInfo;
        req.count = count;
        requestData = req;
    }

    @Override
    public String getCommand() {
        return command;
    }

    @Override
    public JceStruct createResponse() {
        return new mobile_feeds_rsp();
    }
}
