package com.tencent.image;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;
import java.util.Arrays;
import java.util.List;

public class UrlHandlerFactory {
    /** The schemes that java.net.URL handles itself. */
    private static final List<String> BUILT_IN = Arrays.asList("http", "https", "file", "jar", "ftp", "mailto", "jrt", "jmod");
    private static boolean installed;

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

    /**
     * Lets java.net.URL accept the image schemes (chatimg://, emotion://, ...). Their URLs only
     * name an image for URLDrawable, which loads them through the registered loaders; opening a
     * connection to them fails. Installed once per process.
     */
    static synchronized void install() {
        if (installed) {
            return;
        }
        installed = true;
        try {
            URL.setURLStreamHandlerFactory(new URLStreamHandlerFactory() {
                @Override
                public URLStreamHandler createURLStreamHandler(String protocol) {
                    if (BUILT_IN.contains(protocol)) {
                        return null;
                    }
                    return new URLStreamHandler() {
                        @Override
                        protected URLConnection openConnection(URL u) throws IOException {
                            throw new IOException("no connection for " + u.getProtocol() + " URLs, load them with URLDrawable");
                        }
                    };
                }
            });
        } catch (Error e) {
            // a factory is already set in this process (an earlier install)
        }
    }
}
