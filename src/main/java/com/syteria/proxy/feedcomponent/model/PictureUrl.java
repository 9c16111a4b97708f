package com.syteria.proxy.feedcomponent.model;

/** Where one size of a picture is served. */
public class PictureUrl {
    public String url;

    public PictureUrl(String url) {
        this.url = url == null ? "" : url;
    }
}
