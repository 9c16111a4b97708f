package com.syteria.proxy.feedcomponent.model;

import java.util.ArrayList;

/** Who liked a feed (LikeMan, the newest first), how many, and whether the account did. */
public class CellLikeInfo {
    public ArrayList likeMans = new ArrayList();
    public int likeNum;
    public boolean isLiked;
    /** The key the last like was sent under, and whether the server has confirmed it. */
    public String likeKey;
    public boolean likeKeyConfirmed;

    public void updateLikeKey(String key, boolean confirmed) {
        likeKey = key;
        likeKeyConfirmed = confirmed;
    }

    public static class LikeMan {
        public User user;
        public int likeType;

        public LikeMan(User user, int likeType) {
            this.user = user;
            this.likeType = likeType;
        }
    }
}
