package com.syteria.common.protocol.request;

import NS_MOBILE_OPERATION.operation_like_req;
import NS_MOBILE_OPERATION.operation_like_rsp;

import com.qq.taf.jce.JceStruct;

/** Likes or unlikes a feed. */
public class QZoneLikeRequest extends QZoneRequest {
    public QZoneLikeRequest(long owner, String ugcKey, int likeType) {
        operation_like_req req = new operation_like_req();
        req.owner = owner;
        req.ugckey = ugcKey;
        req.action = likeType;
        requestData = req;
    }

    @Override
    public String getCommand() {
        return "like";
    }

    @Override
    public JceStruct createResponse() {
        return new operation_like_rsp();
    }
}
