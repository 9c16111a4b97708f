package com.syteria.module.feedcomponent.ui;

import android.text.SpannableString;

import java.util.ArrayList;

/**
 * What a tap on a feed's pictures or text opens: the picture addresses (urls; "" for those not
 * delivered), the tapped one (index), the picture views, the text, a video or recording of the
 * feed (summaryVideoUrl: the feed's recording, count: its seconds), and the feed's owner and ids.
 */
public class ViewDetailHolder {
    public ArrayList urls = new ArrayList();
    public ArrayList imageViews = new ArrayList();
    public int index;
    public SpannableString summary;
    public String videoUrl;
    public long videoDuration;
    public String summaryVideoUrl;
    public int count;
    /** A picture resource shown in place of the feed's pictures (a topic's banner). */
    public int drawableRes;
    public long uin;
    public int appId;
    public String cellId, subCellId;

    public void clear() {
        urls.clear();
        imageViews.clear();
        index = 0;
        summary = null;
        videoUrl = null;
        videoDuration = 0;
        summaryVideoUrl = null;
        count = 0;
        drawableRes = 0;
    }
}
