// Stand-in for the upload SDK of the feeds module: a picture to upload with its album, batch and
// post fields (kept for the app; the stand-in's server keeps the picture alone).
package com.tencent.upload.uinterface.data;

import FileUpload.MultiPicInfo;
import FileUpload.PicExtendInfo;

import com.tencent.upload.uinterface.AbstractUploadTask;

import java.util.Map;

public class ImageUploadTask extends AbstractUploadTask {
    public String sAlbumName = "", sAlbumID = "", sPicTitle = "", sPicDesc = "", clientFakeKey;
    public boolean bWaterType, autoRotate, isCover;
    public Object uploadPoi;
    public int iBusiNessType, iUploadType, iUpPicType, iSync, iAlbumTypeID, iDistinctUse, uploadEntrance;
    public long iBatchID;
    public MultiPicInfo mutliPicInfo;
    public PicExtendInfo stExtendInfo;
    public Map stExternalMapExt;
    public byte[] vBusiNessData;
    /** For the cover of a video: the video's path. */
    public String srcVideoPath;
    private final boolean isHead;

    /** isHead: the picture is a face, not a post's. */
    public ImageUploadTask(boolean isHead, String filePath) {
        super(filePath);
        this.isHead = isHead;
    }

    @Override
    protected String getFileType() {
        return isHead ? "head" : "image";
    }

    @Override
    protected Object createResult(String url, String id) {
        ImageUploadResult r = new ImageUploadResult();
        r.sBURL = url;
        r.sPhotoID = id;
        r.sOriPhotoID = id;
        r.sAlbumID = sAlbumID;
        return r;
    }
}
