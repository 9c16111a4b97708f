package com.tencent.mobileqq.data;

import com.tencent.mobileqq.favorites.data.FavoriteCodec;
import com.tencent.protofile.favorites.WeiyunCommonMessage$CollectionContent;
import com.tencent.protofile.favorites.WeiyunCommonMessage$CollectionSummary;
import com.tencent.protofile.favorites.WeiyunCommonMessage$PicInfo;
import com.tencent.qqlite.persistence.Entity;

import java.util.List;

/**
 * A favorite: the row id is the local id, mUuid the server's id (empty while the item is only
 * local, status 3). Summary and content are stored as their JSON text (FavoriteCodec), which is
 * also how they travel to and from the server.
 */
public class FavoriteData extends Entity implements Cloneable {
    public String mUuid = "";
    public int mType, mStatus, mAuthorType, mBizType;
    public long mCollectTime, mModifyTime, mAuthorNumId, mAuthorGroupId;
    public String mAuthorStrId = "", mAuthorGroupName = "", mSummary, mContent;
    public WeiyunCommonMessage$CollectionSummary mCollectionSummary;
    public WeiyunCommonMessage$CollectionContent mCollectionContent;

    public WeiyunCommonMessage$CollectionSummary getCollectionSummary() {
        return mCollectionSummary;
    }

    public WeiyunCommonMessage$CollectionContent getCollectionContent() {
        return mCollectionContent;
    }

    /** The pictures of a gallery or link item; null for other types. */
    public List<WeiyunCommonMessage$PicInfo> getPicInfoList() {
        WeiyunCommonMessage$CollectionSummary s = mCollectionSummary;
        if (s == null) return null;
        if (s.hasGallery) return s.gallerySummary.picInfos;
        return s.hasLink ? s.linkSummary.picInfos : null;
    }

    /** Collected by another business (not from a chat of this app). */
    public boolean isFromOtherBiz() {
        return mBizType != 0;
    }

    /** A copy of the item, so that a reply can be told from the stored one. */
    public FavoriteData copy() {
        try {
            return (FavoriteData) clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The same item under a new local id, as a reply of the server fills it. */
    public void setLocalId(long id) {
        setId(id);
    }

    @Override
    protected void prewrite() {
        mSummary = FavoriteCodec.summaryToJson(mCollectionSummary);
        mContent = FavoriteCodec.contentToJson(mCollectionContent);
    }

    @Override
    protected void postRead() {
        mCollectionSummary = FavoriteCodec.summaryFromJson(mSummary);
        mCollectionContent = FavoriteCodec.contentFromJson(mContent);
    }
}
