package com.syteria.adapter.feedcomponent;

import android.content.Context;

import com.syteria.proxy.feedcomponent.FeedGlobalEnv;
import com.syteria.proxy.feedcomponent.widget.HttpLoadFileTask;
import com.syteria.proxy.feedcomponent.widget.ILoadFileTask;

import java.io.File;

/** Where the feed component keeps its files, and how it fetches them. */
public class FeedEnv {
    private static final FeedEnv instance = new FeedEnv();

    public static FeedEnv getInstance() {
        return instance;
    }

    /** Whether a feed list takes a partial update (the changed feeds alone); the watch always redraws the whole list. */
    public boolean isPartialUpdateEnabled() {
        return false;
    }

    public String getCacheDir() {
        return new File(FeedGlobalEnv.getContext().getCacheDir(), "feeds").getPath();
    }

    public String getAudioCacheDir() {
        return new File(getCacheDir(), "audio").getPath();
    }

    public String getFilePath(String dir, String name) {
        return new File(dir, name).getPath();
    }

    public ILoadFileTask createLoadFileTask(String url, String localPath, Context context) {
        return new HttpLoadFileTask(url, localPath);
    }
}
