package com.tencent.qqlite.data;

import com.tencent.qqlite.persistence.Entity;
import com.tencent.qqlite.persistence.unique;

/** What the app knows of a third-party app that shares into chats, keyed by its app id (strPkgName). */
public class AppShareID extends Entity {
    @unique
    public String strPkgName;
    public String bundleid;
    public String messagetail;
    public String officalwebsite;
    public long uiNewVer;
    public long updateTime;
}
