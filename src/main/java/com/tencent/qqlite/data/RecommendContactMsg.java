package com.tencent.qqlite.data;

/** A contact that the server recommends to add. */
public class RecommendContactMsg {
    public String uin;
    public String nickName;
    public String contactName;
    public String mobileNo;
    public String mobileCode;
    public String nationCode;
    public int groupId = -1;
    public long originBinder;
}
