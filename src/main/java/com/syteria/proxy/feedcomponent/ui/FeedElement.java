package com.syteria.proxy.feedcomponent.ui;

/** The parts of a feed that a tap reaches its screen from. */
public enum FeedElement {
    PHOTO, SUMMARY, PRAISE_BUTTON, COMMENT_BUTTON, DELETE_BUTTON
}
