package com.syteria.publish.business.protocol;

import NS_MOBILE_OPERATION.operation_delcomment_req;
import NS_MOBILE_OPERATION.operation_delcomment_rsp;

import com.qq.taf.jce.JceStruct;
import com.syteria.common.protocol.request.QZoneRequest;

import java.util.Map;

/** Deletes the comment cmKey (by uin) of the feed feedsKey of appId, the feed's owner. */
public class QzoneDeleteCommentRequest extends QZoneRequest {
    public QzoneDeleteCommentRequest(long orgLocal, long appId, String feedsKey, long uin, String cmKey, int type, Map extData) {
        operation_delcomment_req req = new operation_delcomment_req();
        req.owner = appId;
        req.ugckey = feedsKey;
        req.commentid = cmKey;
        requestData = req;
    }

    @Override
    public String getCommand() {
        return "delComment";
    }

    @Override
    public JceStruct createResponse() {
        return new operation_delcomment_rsp();
    }
}
