package com.tencent.theme;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.util.TypedValue;

import com.tencent.qphone.base.util.BaseApplication;

import java.io.File;
import java.util.ArrayList;

/**
 * The app's skin: a folder (the skin root) whose drawable/NAME.png files stand in for the app's
 * drawables of the same name. The root is kept across starts; changing it tells every
 * SkinnableActivityProcesser.
 */
public class SkinEngine {
    /** TypedValue.type of a value that names a skin file (its string is the file's path). */
    public static final int TYPE_FILE = 0xFFFFFF;
    private static final String PREFS = "theme", KEY_ROOT = "skin_root";
    private static SkinEngine sInstance;
    private String mSkinRoot;
    private boolean mLoaded;
    private final ArrayList<SkinnableActivityProcesser> mProcessers = new ArrayList<SkinnableActivityProcesser>();

    public static synchronized SkinEngine getInstances() {
        if (sInstance == null) {
            sInstance = new SkinEngine();
        }
        return sInstance;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The current skin folder, or null for the built-in look. */
    public synchronized String getSkinRootPath() {
        if (!mLoaded) {
            Context context = BaseApplication.getContext();
            if (context != null) {
                mSkinRoot = prefs(context).getString(KEY_ROOT, null);
                mLoaded = true;
            }
        }
        return mSkinRoot;
    }

    /** Sets the skin folder (null: the built-in look), keeps it and tells the skinnable screens. */
    public void setSkinRootPath(Context context, String path) {
        synchronized (this) {
            mSkinRoot = path;
            mLoaded = true;
            prefs(context).edit().putString(KEY_ROOT, path).apply();
        }
        ArrayList<SkinnableActivityProcesser> processers;
        synchronized (mProcessers) {
            processers = new ArrayList<SkinnableActivityProcesser>(mProcessers);
        }
        for (SkinnableActivityProcesser p : processers) {
            p.onThemeChanged();
        }
    }

    /**
     * The value of the resource: with a skin file for it, type TYPE_FILE and the file's path as
     * its string; otherwise the app's own value.
     */
    public void getValue(int resId, TypedValue outValue) {
        Resources res = BaseApplication.getContext().getResources();
        res.getValue(resId, outValue, true);
        String root = getSkinRootPath();
        if (root != null && "drawable".equals(res.getResourceTypeName(resId))) {
            File skin = new File(new File(root, "drawable"), res.getResourceEntryName(resId) + ".png");
            if (skin.isFile()) {
                outValue.type = TYPE_FILE;
                outValue.string = skin.getAbsolutePath();
            }
        }
    }

    void register(SkinnableActivityProcesser processer) {
        synchronized (mProcessers) {
            mProcessers.add(processer);
        }
    }

    void unregister(SkinnableActivityProcesser processer) {
        synchronized (mProcessers) {
            mProcessers.remove(processer);
        }
    }
}
