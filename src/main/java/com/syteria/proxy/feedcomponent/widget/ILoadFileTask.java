package com.syteria.proxy.feedcomponent.widget;

/** Fetches a feed's file (a recording) to a local path and tells its callback on the main thread. */
public interface ILoadFileTask {
    /** Answers of these content types (an error page, a picture) are not the file and are refused. */
    void setContentTypes(String[] types);

    default void setContentTypeFilter(String[] types) {
        setContentTypes(types);
    }

    void setCallback(ILoadFileTask$OnHttpLoadFileCallback callback);

    void start();
}
