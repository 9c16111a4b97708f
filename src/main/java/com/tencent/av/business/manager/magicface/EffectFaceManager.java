package com.tencent.av.business.manager.magicface;

import android.view.GestureDetector;

import java.util.LinkedHashMap;
import java.util.Map;

/** The magic faces that a call can play (business manager 3), by id. */
public class EffectFaceManager {
    protected final Map<String, FaceItem> items = new LinkedHashMap<String, FaceItem>();
    /** Whether the call shows video, where faces play on the video. */
    public boolean isVideoMode;
    /** Takes the touches on the call's video while a face that follows them plays. */
    protected GestureDetector touchHandler;

    public void addFaceItem(FaceItem item) {
        items.put(item.getId(), item);
    }

    public GestureDetector getTouchHandler() {
        return touchHandler;
    }

    public Object getFaceItem(String id) {
        return items.get(id);
    }
}
