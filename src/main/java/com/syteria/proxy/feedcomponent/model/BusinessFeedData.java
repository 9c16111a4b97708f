package com.syteria.proxy.feedcomponent.model;

import NS_MOBILE_FEEDS.s_comment;
import NS_MOBILE_FEEDS.s_pic;
import NS_MOBILE_FEEDS.s_user;
import NS_MOBILE_FEEDS.single_feed;

import android.os.Parcel;
import android.os.Parcelable;

import com.qq.taf.jce.JceInputStream;
import com.syteria.common.account.LoginData;

import java.util.ArrayList;

/**
 * One feed as the feed screens show it, made from the server's single_feed: the poster, the text,
 * pictures or video, a recording, the likes and the comments. A feed of the messages list
 * (FEED_TYPE_PASSIVE) also has a title line, who did what to it, and shows the post beside it.
 * It is parcelled as the server's feed it was made from.
 */
public class BusinessFeedData implements Parcelable {
    public static final String STORE_KEY = "business_feed_data";
    /** The lists a feed comes from: the account's own home, the friends' feeds, the messages. */
    public static final int FEED_TYPE_HOME = 1, FEED_TYPE_FRIEND = 2, FEED_TYPE_PASSIVE = 3;
    public String feedAttach = "";
    private single_feed source;
    private final CellFeedCommInfo commInfo = new CellFeedCommInfo();
    private final CellIdInfo idInfo = new CellIdInfo();
    private final CellUserInfo userInfo = new CellUserInfo();
    private final CellOperationInfo operationInfo = new CellOperationInfo();
    private final CellLocalInfo localInfo = new CellLocalInfo();
    private final CellSummary summary = new CellSummary();
    private final CellLikeInfo likeInfo = new CellLikeInfo();
    private final CellCommentInfo commentInfo = new CellCommentInfo();
    private CellPictureInfo pictureInfo;
    private VideoInfo videoInfo;
    private ArrayList audioList;
    private CellTitleInfo titleInfo;
    private CellLeftThumb leftThumb;

    public static BusinessFeedData createFromDetail(single_feed feed) {
        return createFromFeed(feed, FEED_TYPE_FRIEND);
    }

    public static BusinessFeedData createFromFeed(single_feed feed, int feedType) {
        BusinessFeedData d = new BusinessFeedData();
        d.source = feed;
        CellFeedCommInfo c = d.commInfo;
        c.feedType = feedType;
        c.ugcKey = c.feedId = c.feedKey = c.feedsKey = c.likeKey = feed.ugckey;
        c.clientKey = feed.clientkey;
        c.time = feed.time;
        d.idInfo.cellId = feed.ugckey;
        d.userInfo.user = new User(feed.uin, feed.nick);
        d.summary.text = feed.content == null ? "" : feed.content;
        d.localInfo.fake = feed.ugckey == null || feed.ugckey.length() == 0;
        if (feed.pics != null && feed.pics.size() == 1 && feed.pics.get(0).type == 1) {
            s_pic p = feed.pics.get(0);
            d.videoInfo = new VideoInfo();
            d.videoInfo.coverPicture = new PictureUrl(p.url);
            d.videoInfo.thumbPicture = new PictureUrl(p.thumb_url);
            d.videoInfo.video = new PictureUrl(p.video_url);
            d.videoInfo.duration = p.video_time;
        } else if (feed.pics != null && !feed.pics.isEmpty()) {
            d.pictureInfo = new CellPictureInfo();
            for (s_pic p : feed.pics) {
                d.pictureInfo.pictures.add(new PictureItem(p.url, p.thumb_url, p.type, p.video_url, p.video_time));
            }
            d.pictureInfo.totalCount = feed.pics.size();
        }
        if (feed.audio_url != null && feed.audio_url.length() > 0) {
            d.audioList = new ArrayList();
            d.audioList.add(new AudioInfo(feed.audio_url, feed.audio_time));
        }
        long self = LoginData.getInstance().getUin();
        if (feed.likers != null) {
            for (s_user u : feed.likers) {
                d.likeInfo.likeMans.add(new CellLikeInfo.LikeMan(new User(u.uin, u.nickName), 0));
                d.likeInfo.isLiked |= u.uin == self;
            }
            d.likeInfo.likeNum = feed.likers.size();
        }
        if (feed.comments != null) {
            for (s_comment sc : feed.comments) {
                Comment comment = new Comment();
                comment.commentId = sc.commentId;
                comment.user = new User(sc.user.uin, sc.user.nickName);
                comment.content = sc.content;
                comment.time = sc.time;
                comment.index = d.commentInfo.comments.size();
                if (sc.replies != null) {
                    comment.replies.addAll(sc.replies);
                }
                d.commentInfo.comments.add(comment);
            }
        }
        if (feedType == FEED_TYPE_PASSIVE) {
            d.titleInfo = new CellTitleInfo();
            d.titleInfo.title = activityLine(feed, self);
            d.leftThumb = new CellLeftThumb(d.summary.text, d.summary.text,
                    d.pictureInfo == null ? null : (PictureItem) d.pictureInfo.pictures.get(0));
        }
        return d;
    }

    /** What the last other person did to the own feed: their comment, else their like. */
    private static String activityLine(single_feed feed, long self) {
        if (feed.comments != null) {
            for (int i = feed.comments.size() - 1; i >= 0; i--) {
                s_comment c = feed.comments.get(i);
                if (c.user.uin != self) {
                    return c.user.nickName + ": " + c.content;
                }
            }
        }
        if (feed.likers != null) {
            for (s_user u : feed.likers) {
                if (u.uin != self) {
                    return u.nickName + " 赞了你的说说";
                }
            }
        }
        return "";
    }

    /** The server's feed this was made from. */
    public single_feed getFeed() {
        return source;
    }

    public CellFeedCommInfo getFeedCommInfo() {
        return commInfo;
    }

    public CellFeedCommInfo getCommonInfo() {
        return commInfo;
    }

    public CellFeedCommInfo getFeedCommonInfo() {
        return commInfo;
    }

    public CellIdInfo getIdInfo() {
        return idInfo;
    }

    public CellIdInfo getIds() {
        return idInfo;
    }

    public CellOperationInfo getOperationInfo() {
        return operationInfo;
    }

    public CellOperationInfo getOperation() {
        return operationInfo;
    }

    public CellLocalInfo getLocalInfo() {
        return localInfo;
    }

    public CellUserInfo getCellUserInfo() {
        return userInfo;
    }

    public User getUser() {
        return userInfo.user;
    }

    public User getUserInfo() {
        return userInfo.user;
    }

    public CellSummary getSummary() {
        return summary;
    }

    public CellLikeInfo getLikeInfo() {
        return likeInfo;
    }

    public CellLikeInfo getCellLikeInfo() {
        return likeInfo;
    }

    public CellCommentInfo getCommentInfo() {
        return commentInfo;
    }

    public CellPictureInfo getPictureInfo() {
        return pictureInfo;
    }

    public VideoInfo getVideoInfo() {
        return videoInfo;
    }

    /** The recordings (AudioInfo), or null when it has none. */
    public ArrayList getAudioList() {
        return audioList;
    }

    public CellTitleInfo getTitleInfo() {
        return titleInfo;
    }

    public CellLeftThumb getLeftThumb() {
        return leftThumb;
    }

    /** The feed this one forwards; the watch posts no forwards, so there is none. */
    public BusinessFeedData getOriginalFeed() {
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(commInfo.feedType);
        dest.writeByteArray(source.toByteArray());
    }

    public static final Creator<BusinessFeedData> CREATOR = new Creator<BusinessFeedData>() {
        @Override
        public BusinessFeedData createFromParcel(Parcel in) {
            int type = in.readInt();
            single_feed feed = new single_feed();
            feed.readFrom(new JceInputStream(in.createByteArray()));
            return createFromFeed(feed, type);
        }

        @Override
        public BusinessFeedData[] newArray(int size) {
            return new BusinessFeedData[size];
        }
    };
}
