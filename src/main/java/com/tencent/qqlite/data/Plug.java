package com.tencent.qqlite.data;

/** A plug-in as the plug-in screens show it. */
public class Plug {
    public String id;
    public String name;
    public String desc;
    public String iconUrl;
    public int type;
    /** 1 when switched on. */
    public byte state;
    boolean canChangeState;
    boolean readed;

    public boolean isOpen() {
        return state == 1;
    }

    public boolean canChangeState() {
        return canChangeState;
    }

    public boolean isReaded() {
        return readed;
    }
}
