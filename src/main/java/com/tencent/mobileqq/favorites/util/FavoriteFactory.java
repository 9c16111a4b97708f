package com.tencent.mobileqq.favorites.util;

import com.tencent.mobileqq.data.FavoriteData;
import com.tencent.protofile.favorites.WeiyunCommonMessage$CollectionSummary;
import com.tencent.protofile.favorites.WeiyunCommonMessage$GallerySummary;
import com.tencent.protofile.favorites.WeiyunCommonMessage$PicInfo;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.filemanager.util.FileUtil;

import java.io.File;

/** Builds new favorites of the account, local-only (status 3) until uploaded. */
public class FavoriteFactory {
    public static FavoriteData createFavoriteData(QQAppInterface app, int type, long authorUin) {
        FavoriteData data = new FavoriteData();
        data.mType = type;
        data.mStatus = 3;
        data.mAuthorNumId = authorUin;
        data.mCollectTime = data.mModifyTime = System.currentTimeMillis();
        return data;
    }

    /**
     * Makes data a gallery of the picture at path (uri: where it was seen); withMd5 sets the md5
     * of the file so that the upload can tell whether the server holds it. False when there is no
     * such file.
     */
    public static boolean newGallery(FavoriteData data, String name, String path, String uri, boolean withMd5, int picType, int authorType) {
        if (path == null || !new File(path).isFile()) return false;
        WeiyunCommonMessage$PicInfo pic = new WeiyunCommonMessage$PicInfo().setField(1, withMd5 ? path : uri).setField(9, picType);
        pic.name = name != null ? name : new File(path).getName();
        if (withMd5) {
            FavoriteFileUtil.updatePicFileMd5(pic);
            pic.setField(1, uri);
            // the copy under its md5 shows the picture until the server holds it
            if (!pic.hasMd5 || !FavoriteFileUtil.copyFile(path, FavoriteFileUtil.getPicFilePath(pic.md5, FileUtil.getExtension(pic.name), 0))) return false;
        }
        WeiyunCommonMessage$CollectionSummary summary = new WeiyunCommonMessage$CollectionSummary();
        summary.hasGallery = true;
        summary.gallerySummary = new WeiyunCommonMessage$GallerySummary();
        summary.gallerySummary.picInfos.add(pic);
        data.mCollectionSummary = summary;
        data.mAuthorType = authorType;
        return true;
    }
}
