package com.tencent.image;

import java.net.URL;

public class UrlHandlerFactory {
    /**
     * Returns a new EmojiUrlLoader for emotion and emotion_pic URLs, and null for any other
     * protocol.
     */
    public static synchronized UrlFetcher getHandler(URL url) {
        UrlFetcher urlFetcher = null;
        synchronized (UrlHandlerFactory.class) {
            String protocol = url.getProtocol();
            if ("emotion".equals(protocol) || "emotion_pic".equals(protocol)) {
                urlFetcher = new EmojiUrlLoader();
            }
        }
        return urlFetcher;
    }
}
