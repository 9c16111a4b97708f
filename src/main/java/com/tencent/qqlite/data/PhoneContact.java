package com.tencent.qqlite.data;

import com.tencent.qqlite.persistence.Entity;
import com.tencent.qqlite.persistence.unique;

/** A contact of the phone's address book, with the uin bound to its number when there is one. */
public class PhoneContact extends Entity {
    @unique
    public String mobileNo;
    public String mobileCode;
    public String nationCode;
    public String name;
    public String nickName;
    public String uin;
    public String faceUrl;
    public String pinyinFirst;
    public int ability;
    public int originBinder;
    public boolean isNew;
}
