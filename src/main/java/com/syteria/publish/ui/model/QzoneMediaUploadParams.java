package com.syteria.publish.ui.model;

/**
 * How a batch of media is uploaded for one post: the scene and entrance it comes from, its batch
 * id and time, and the client key that ties the uploads to the post.
 */
public class QzoneMediaUploadParams {
    public int scene, uploadEntrance, businessType, uploadType, isNew;
    public String refer, businessRefer, clientFakeKey;
    /** Seconds; 0 takes the server's time. */
    public long uploadTime, batchId;
    public boolean isMixFeeds, skipSync, useBusinessData, uploadVideoCover;
    public byte[] businessData;
    /** The count and index of this upload in a larger batch; unset (0, -1) for a batch of its own. */
    public int batchUploadNum, currentUploadIndex = -1;

    public void setMixFeeds(boolean mix) {
        isMixFeeds = mix;
    }
}
