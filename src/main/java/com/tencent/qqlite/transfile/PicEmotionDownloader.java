package com.tencent.qqlite.transfile;

import com.tencent.common.app.BaseApplicationImpl;

/** Loads the big pictures of market emoticons ("emotion_pic://id/path") the way EmotionDownloader loads emoticons. */
public class PicEmotionDownloader extends EmotionDownloader {
    public PicEmotionDownloader(BaseApplicationImpl app) {
        super(app);
        this.tag = "PicEmotionDownloader";
    }
}
