package com.tencent.mobileqq.data;

/** A friend as the local search matches it: name, uin, alias and the spellings of the name. */
public class FriendDetail {
    private String uin = "";
    private String name = "";
    private String alias = "";
    private String pyFirst = "";
    private String pyAll = "";
    private byte status;

    public String getUin() {
        return uin;
    }

    public void setUin(String uin) {
        this.uin = uin;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getPyFirst() {
        return pyFirst;
    }

    public void setPyFirst(String pyFirst) {
        this.pyFirst = pyFirst;
    }

    public String getPyAll() {
        return pyAll;
    }

    public void setPyAll(String pyAll) {
        this.pyAll = pyAll;
    }

    public void setStatus(byte status) {
        this.status = status;
    }
}
