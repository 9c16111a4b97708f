package com.syteria.proxy.feedcomponent.model;

import java.util.HashMap;
import java.util.Map;

/** What the server wants back with a write to a feed: the like's fields (busiParams), a delete's or comment's (params, extData). */
public class CellOperationInfo {
    public Map params = new HashMap();
    public Map busiParams = new HashMap();
    public Map extData = new HashMap();
}
