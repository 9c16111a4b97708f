/*
 * Mutable holder of per-request HTTP settings and an arbitrary payload; every field is public and
 * starts at Java's default of null, false or 0.
 */
package com.tencent.image;

import java.net.URL;

import org.apache.http.Header;
import org.apache.http.client.CookieStore;

public class RequestOptions {
    public CookieStore cookieStore;
    public boolean followRedirects;
    public Header[] headers;
    public int readTimeout;
    public String tag;
    public int connectTimeout;
    public Object payload;
    public URL url;
}
