package com.syteria.feed.business.protocol;

import NS_MOBILE_FEEDS.mobile_count_req;
import NS_MOBILE_FEEDS.mobile_count_rsp;

import com.qq.taf.jce.JceStruct;
import com.syteria.common.protocol.request.QZoneRequest;

/** The alert counts of the account, after marking one kind read (clearType 1 messages, 2 friends' feeds, 0 none). */
public class QZoneGetCountRequest extends QZoneRequest {
    public QZoneGetCountRequest(int clearType) {
        mobile_count_req req = new mobile_count_req();
        req.clear_type = clearType;
        requestData = req;
    }

    @Override
    public String getCommand() {
        return "getCount";
    }

    @Override
    public JceStruct createResponse() {
        return new mobile_count_rsp();
    }
}
