package com.tencent.mobileqq.data;

import java.io.Serializable;

/** An avatar action sent in a chat: the action id and name and whom it is aimed at. */
public class ApolloMessage implements Serializable {
    private static final long serialVersionUID = 1L;

    public int id;
    public byte[] name;
    public long peer_uin;
    public int personNum;
    public byte[] text;
}
