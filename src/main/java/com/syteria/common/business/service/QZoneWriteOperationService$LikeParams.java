package com.syteria.common.business.service;

import com.syteria.proxy.feedcomponent.model.BusinessFeedData;

import java.util.Map;

/** A like or unlike of a feed (feedData, ugcKey), its action (likeType) and what the server wants back with it. */
public class QZoneWriteOperationService$LikeParams {
    public int appId, subId, likeType, source, operationMask, serviceType, index, extraType;
    public String ugcKey, feedKey, feedAttach;
    public boolean isLike, needRefresh, isRetry;
    public Map busiParams;
    public BusinessFeedData feedData;
}
