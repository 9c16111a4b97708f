package com.syteria.proxy.feedcomponent.model;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * What every feed has: its kind (appId 311 a post, subId its kind of post), its keys at the server
 * (ugcKey, also feedId, feedKey and feedsKey; subKey for a part of it), the client's key of a post
 * it made (clientKey), its time (s) and the fields writes to it send back.
 */
public class CellFeedCommInfo {
    /** The appId of a post. */
    public static final int APP_POST = 311;
    public int appId = APP_POST, subId, feedType;
    public String ugcKey = "", feedId = "", feedKey = "", feedsKey = "", subKey = "", likeKey = "", clientKey = "";
    /** A number of the feed for the server's own use. */
    public long id;
    public long time;
    public int operationMask;
    public Map extendInfo = new HashMap();

    public String getTime() {
        return new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(new Date(time * 1000));
    }

    public int getOperationMask() {
        return operationMask;
    }

    public Map getExtendInfo() {
        return extendInfo;
    }
}
