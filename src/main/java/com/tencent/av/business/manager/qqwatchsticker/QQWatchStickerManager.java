package com.tencent.av.business.manager.qqwatchsticker;

import com.tencent.av.business.manager.magicface.EffectFaceManager;
import com.tencent.av.business.manager.magicface.FaceItem;

/** The stickers of a watch call (business manager 16) and the one each side shows. */
public class QQWatchStickerManager extends EffectFaceManager {
    public static final String TYPE = "qq_watch_sticker", EMPTY_ID = "qq_watch_sticker_empty";
    private String selfStickerId = EMPTY_ID, peerStickerId = EMPTY_ID;

    /** Readies the stickers for a call: the empty one, that none is shown. */
    public void initialize() {
        addFaceItem(new FaceItem(EMPTY_ID, TYPE, false, false));
        selfStickerId = EMPTY_ID;
        peerStickerId = EMPTY_ID;
    }

    public String getSelfStickerId() {
        return selfStickerId;
    }

    public void setSelfStickerId(String id) {
        selfStickerId = id;
    }

    public String getPeerStickerId() {
        return peerStickerId;
    }

    public void setPeerStickerId(String id) {
        peerStickerId = id;
    }
}
