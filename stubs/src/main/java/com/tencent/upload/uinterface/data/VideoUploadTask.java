// Stand-in for the upload SDK of the feeds module: a video to upload with its post fields (kept
// for the app; the stand-in's server keeps the video alone).
package com.tencent.upload.uinterface.data;

import com.tencent.upload.uinterface.AbstractUploadTask;

import java.util.Map;

public class VideoUploadTask extends AbstractUploadTask {
    public int iIsNew, iFlag, iPlayTime, iBusiNessType, iIsOriginalVideo, iIsFormatF20;
    public String sTitle, sDesc, sCoverUrl;
    public byte[] vBusiNessData;
    public Map extend_info;

    public VideoUploadTask(String filePath) {
        super(filePath);
    }

    @Override
    protected String getFileType() {
        return "video";
    }

    @Override
    protected Object createResult(String url, String id) {
        VideoUploadResult r = new VideoUploadResult();
        r.sVid = url;
        r.iBusiNessType = iBusiNessType;
        r.vBusiNessData = vBusiNessData;
        return r;
    }
}
