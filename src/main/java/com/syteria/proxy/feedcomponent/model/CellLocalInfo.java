package com.syteria.proxy.feedcomponent.model;

/** What only the client knows of a feed: it is a post still uploading, not yet at the server. */
public class CellLocalInfo {
    boolean fake;

    public boolean isFake() {
        return fake;
    }
}
