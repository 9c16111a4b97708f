package com.tencent.mobileqq.addfriend;

import java.util.List;

/** The face-to-face screen as its presenter tells it what the server answered. */
public interface IFace2FaceAddFriend {
    /** Friends (Face2FaceFriendInfo) were added with the same code. */
    void onAddFriends(String selfUin, List list);

    void onContactExpired();

    void onSearchUpdated();

    void onAddFailed();

    void onAddExpired();

    void onInputRejected();

    void onAddError();

    void onEnterContactSuccess(int expireTimeMs);

    /** The uins paired with this account, once the friend list holds them. */
    void onFriendsReceived(List list);

    void startHeartBeat(int delayTimeMs);

    void stopHeartBeat();
}
