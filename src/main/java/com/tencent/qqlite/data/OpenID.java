package com.tencent.qqlite.data;

import com.tencent.qqlite.persistence.Entity;
import com.tencent.qqlite.persistence.unique;

/** The open id of the account for a third-party app. */
public class OpenID extends Entity {
    @unique
    public String appID;
    public String openID;
}
