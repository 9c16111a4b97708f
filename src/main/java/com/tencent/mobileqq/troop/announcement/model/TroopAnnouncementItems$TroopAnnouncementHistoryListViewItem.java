package com.tencent.mobileqq.troop.announcement.model;

/** One row of the announcement history: who published what and when (seconds), its picture and feed id. */
public class TroopAnnouncementItems$TroopAnnouncementHistoryListViewItem {
    private String publisherUin, publisherName, content, pictureUrl, publishTime, feedId;

    public String getPublisherUin() {
        return publisherUin;
    }

    public void setPublisherUin(String publisherUin) {
        this.publisherUin = publisherUin;
    }

    public String getPublisherName() {
        return publisherName;
    }

    public void setPublisherName(String publisherName) {
        this.publisherName = publisherName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }
}
