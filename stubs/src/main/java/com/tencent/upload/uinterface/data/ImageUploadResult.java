// Stand-in for the upload SDK of the feeds module: an uploaded picture, where it is served (sBURL)
// and its id; the stand-in's server measures no sizes, so those stay 0.
package com.tencent.upload.uinterface.data;

public class ImageUploadResult {
    public String sAlbumID, sPhotoID, sSloc, sOriPhotoID, sBURL;
    public int iHeight, iWidth, iOriHeight, iOriWidth, iPicType;
}
