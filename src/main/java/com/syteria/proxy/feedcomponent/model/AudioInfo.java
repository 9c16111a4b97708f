package com.syteria.proxy.feedcomponent.model;

/** A recording of a feed: its address and length (s). */
public class AudioInfo {
    public String url;
    public int duration;

    public AudioInfo(String url, int duration) {
        this.url = url;
        this.duration = duration;
    }
}
