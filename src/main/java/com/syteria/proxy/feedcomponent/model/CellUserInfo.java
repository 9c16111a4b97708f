package com.syteria.proxy.feedcomponent.model;

/** The poster of a feed. */
public class CellUserInfo {
    public User user;

    public User getUser() {
        return user;
    }
}
