package com.syteria.adapter.feedcomponent;

import com.qq.taf.jce.JceStruct;
import com.syteria.common.protocol.request.QZoneRequest;

import java.util.ArrayList;

/** A page of feeds as the server answered it: the feeds, whether more follow and where the next page starts. */
public abstract class BaseResponseWrapper {
    public int returnCode;
    public String message;
    public QZoneRequest request;

    public JceStruct getResponse() {
        return request == null ? null : request.response;
    }

    public abstract ArrayList getAllFeeds();

    public abstract String getAttachInfo();

    public abstract int getAutoLoad();

    public abstract int getHasMore();

    public abstract int getNoUpdate();

    public abstract int getReqCount();

    public abstract String getUserSid();

    public abstract int getZeroCountA();

    public abstract int getZeroCountB();
}
