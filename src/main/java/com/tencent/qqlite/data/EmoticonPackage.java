package com.tencent.qqlite.data;

import com.tencent.qqlite.persistence.Entity;
import com.tencent.qqlite.persistence.unique;

/** An emoticon package and its download state. */
public class EmoticonPackage extends Entity {
    @unique
    public String epId;
    public int status;
}
