package com.tencent.mobileqq.addfriend;

/** A friend met face to face: type 1 is one added in this room, shown with the adding animation. */
public class Face2FaceFriendInfo {
    public String uin;
    public String nickname;
    public int type;

    public boolean needsAnimation() {
        return type == 1;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Face2FaceFriendInfo && uin != null && uin.equals(((Face2FaceFriendInfo) o).uin);
    }

    @Override
    public int hashCode() {
        return uin == null ? 0 : uin.hashCode();
    }
}
