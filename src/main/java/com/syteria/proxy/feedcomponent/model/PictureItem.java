package com.syteria.proxy.feedcomponent.model;

/**
 * One picture of a feed: its large and list sizes (also named bigPicture and thumbPicture), and
 * for a video (type 1) the video's address and length (ms).
 */
public class PictureItem {
    public PictureUrl bigUrl, listUrl, bigPicture, thumbPicture;
    public int type;
    public String videoUrl;
    public long videoDuration;

    public PictureItem(String url, String thumbUrl, int type, String videoUrl, long videoDuration) {
        bigUrl = bigPicture = new PictureUrl(url);
        listUrl = thumbPicture = new PictureUrl(thumbUrl);
        this.type = type;
        this.videoUrl = type == 1 ? videoUrl : null;
        this.videoDuration = videoDuration;
    }
}
