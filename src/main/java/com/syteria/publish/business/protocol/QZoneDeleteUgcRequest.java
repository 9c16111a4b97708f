package com.syteria.publish.business.protocol;

import NS_MOBILE_OPERATION.operation_delugc_req;
import NS_MOBILE_OPERATION.operation_delugc_rsp;

import com.qq.taf.jce.JceStruct;
import com.syteria.common.protocol.request.QZoneRequest;

/** Deletes one of the account's own feeds. */
public class QZoneDeleteUgcRequest extends QZoneRequest {
    public QZoneDeleteUgcRequest(String ugcKey) {
        operation_delugc_req req = new operation_delugc_req();
        req.ugckey = ugcKey;
        requestData = req;
    }

    @Override
    public String getCommand() {
        return "delugc";
    }

    @Override
    public JceStruct createResponse() {
        return new operation_delugc_rsp();
    }
}
