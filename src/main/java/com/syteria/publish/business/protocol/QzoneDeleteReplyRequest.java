package com.syteria.publish.business.protocol;

import NS_MOBILE_OPERATION.operation_delcomment_rsp;
import NS_MOBILE_OPERATION.operation_delreply_req;

import com.qq.taf.jce.JceStruct;
import com.syteria.common.protocol.request.QZoneRequest;

import java.util.Map;

/** Deletes the reply replyKey to the comment cmKey of the feed feedsKey of appId, the feed's owner. */
public class QzoneDeleteReplyRequest extends QZoneRequest {
    public QzoneDeleteReplyRequest(long orgLocal, long appId, String feedsKey, long cmUin, String cmKey, long replyUin,
            String replyKey, int type, Map extData) {
        operation_delreply_req req = new operation_delreply_req();
        req.owner = appId;
        req.ugckey = feedsKey;
        req.commentid = cmKey;
        req.replyid = replyKey;
        requestData = req;
    }

    @Override
    public String getCommand() {
        return "delReply";
    }

    @Override
    public JceStruct createResponse() {
        return new operation_delcomment_rsp();
    }
}
