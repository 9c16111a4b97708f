package com.tencent.mobileqq.data;

import java.io.Serializable;

/** A card of a light app sent into a chat: which app, which of its views, and the view's data. */
public class ArkAppMessage implements Serializable {
    private static final long serialVersionUID = 1L;

    public String appName;
    public String appView;
    public String appDesc;
    public String appMinVersion;
    /** The view's data as JSON text. */
    public String metaList;
    public String config;
}
