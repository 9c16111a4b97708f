package com.syteria.publish.business.protocol;

import NS_MOBILE_OPERATION.MediaInfo;
import NS_MOBILE_OPERATION.operation_publishmood_req;
import NS_MOBILE_OPERATION.operation_publishmood_rsp;

import com.qq.taf.jce.JceStruct;
import com.syteria.common.protocol.request.QZoneRequest;

/** Publishes a post: its text and the media uploaded for it; the reply is the new feed. */
public class QZonePublishMoodRequest extends QZoneRequest {
    public QZonePublishMoodRequest(String content, MediaInfo media, String clientKey) {
        operation_publishmood_req req = new operation_publishmood_req();
        req.content = content == null ? "" : content;
        req.mediainfo = media;
        req.clientkey = clientKey;
        requestData = req;
    }

    @Override
    public String getCommand() {
        return "publishmood";
    }

    @Override
    public JceStruct createResponse() {
        return new operation_publishmood_rsp();
    }
}
