package com.syteria.proxy.feedcomponent.model;

/** A person of a feed: the poster, a liker or a commenter. */
public class User {
    public long uin;
    public String nickName = "";

    public User() {
    }

    public User(long uin, String nickName) {
        this.uin = uin;
        this.nickName = nickName == null ? "" : nickName;
    }

    /** The like action that the server takes: twice the type of what is liked (0 a feed), plus 1 to like, 0 to unlike. */
    public static int getLikeType(int type, boolean isLike) {
        return type * 2 + (isLike ? 1 : 0);
    }
}
