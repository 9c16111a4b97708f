package com.syteria.common.protocol.request;

import NS_MOBILE_OPERATION.operation_addcomment_req;
import NS_MOBILE_OPERATION.operation_delcomment_rsp;

import com.qq.taf.jce.JceStruct;

import java.util.Map;

/** Comments on a feed of hostUin (srcId: the feed's key); the reply is read like a delete's (its code and message). */
public class QZoneAddCommentRequest extends QZoneRequest {
    public QZoneAddCommentRequest(int appId, long hostUin, String srcId, String content, int commentType, Map extendInfo) {
        operation_addcomment_req req = new operation_addcomment_req();
        req.owner = hostUin;
        req.ugckey = srcId;
        req.content = content;
        requestData = req;
    }

    @Override
    public String getCommand() {
        return "addComment";
    }

    @Override
    public JceStruct createResponse() {
        return new operation_delcomment_rsp();
    }
}
