package com.syteria.publish.business.protocol;

import com.qq.taf.jce.JceStruct;

/**
 * Hears each item of a media upload: it started (its index in the post and paths), it is at the
 * server (the server's answer and the item's id there), or it failed.
 */
public interface QzoneMediaUploadRequest$IMediaUploadListener {
    void onMediaUploadStart(int index, String srcPath, String uploadPath);

    void onMediaUploadSucceed(JceStruct response, int index, String id, String srcPath, String uploadPath);

    void onMediaUploadFailed(int index, int errorCode, String errorMsg);
}
