package com.syteria.publish.business.task;

import FileUpload.UploadVideoInfoRsp;

import NS_MOBILE_FEEDS.s_pic;
import NS_MOBILE_OPERATION.MediaInfo;
import NS_MOBILE_OPERATION.operation_publishmood_rsp;

import com.qq.jce.wup.UniAttribute;
import com.qq.taf.jce.JceStruct;
import com.syteria.common.account.LoginData;
import com.syteria.common.business.service.QZoneWriteOperationService;
import com.syteria.common.business.task.QZoneTask;
import com.syteria.common.protocol.request.QZoneRequest;
import com.syteria.publish.business.protocol.QZonePublishMoodRequest;
import com.syteria.publish.business.protocol.QZoneUploadShuoShuoRequest;
import com.syteria.publish.business.protocol.QzoneUploadRequest;
import com.syteria.publish.business.protocol.QzoneMediaUploadRequest;
import com.syteria.publish.business.protocol.QzoneMediaUploadRequest$IMediaUploadListener;
import com.syteria.publish.business.publishqueue.QZonePublishQueue;
import com.syteria.publish.business.result.UploadFileResponse;
import com.syteria.publish.ui.model.MediaWrapper;
import com.syteria.publish.ui.model.QzoneMediaUploadParams;
import com.syteria.publish.ui.model.QzoneShuoShuoParams;

import cooperation.qzone.util.QZLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Publishes a post in its turn in the publish queue: uploads its videos (mediaWrappers), then its
 * pictures and recordings, then sends the post with its text and media under the task's key
 * (uniKey; the server puts the pictures uploaded under that key in it). The published feed goes
 * to the write service under "fakeSingleFeed"; the first failure ends the task.
 */
public class QZoneUploadShuoShuoTask extends QZoneTask implements QZoneRequest.OnResponseListener, QzoneMediaUploadRequest$IMediaUploadListener {
    private static final int STEP_VIDEOS = 1, STEP_FILES = 2, STEP_PUBLISH = 3;
    /** uploadType 1: the post's videos come as mediaWrappers and go up first. */
    public final int uploadType;
    public final QzoneShuoShuoParams params;
    public String uploadRefer;
    public Map uploadExtra;
    /** The uploaded recordings and videos of the post. */
    public MediaInfo mediaInfo;
    private final long batchId = System.currentTimeMillis();
    private final ArrayList<s_pic> videos = new ArrayList<s_pic>();
    /** The uploaded videos by their place in mediaWrappers, for their covers. */
    private final Map<Integer, s_pic> videoAt = new HashMap<Integer, s_pic>();
    private int step, pending;
    private boolean done;

    public QZoneUploadShuoShuoTask(int taskType, int uploadType, QzoneShuoShuoParams params) {
        super(null, null, QZoneWriteOperationService.getInstance(), taskType);
        this.uploadType = uploadType;
        this.params = params;
    }

    @Override
    public synchronized void run() {
        if (LoginData.getInstance().getLoginAccount() == null) {
            fail(-1, "no login");
        } else if (params.mediaWrappers != null && !params.mediaWrappers.isEmpty()) {
            uploadVideos();
        } else {
            uploadFiles();
        }
    }

    private void uploadVideos() {
        step = STEP_VIDEOS;
        QzoneMediaUploadParams p = new QzoneMediaUploadParams();
        p.clientFakeKey = uniKey;
        p.batchId = batchId;
        p.refer = uploadRefer;
        p.scene = 3;
        p.uploadEntrance = 21;
        // each video's cover goes up after it, when every video has one
        p.uploadVideoCover = true;
        for (Object w : params.mediaWrappers) {
            p.uploadVideoCover &= ((MediaWrapper) w).getVideoInfo().coverPath != null;
        }
        QzoneMediaUploadRequest r = new QzoneMediaUploadRequest(new ArrayList(params.mediaWrappers), p, QZonePublishQueue.getInstance(), this);
        start(r);
    }

    private void uploadFiles() {
        List images = params.imagePaths != null ? params.imagePaths : params.images != null ? params.images : params.mediaPaths;
        int imageCount = images == null ? 0 : images.size();
        int audioCount = params.audioInfos == null ? 0 : params.audioInfos.size();
        if (imageCount + audioCount == 0) {
            publish();
            return;
        }
        step = STEP_FILES;
        pending = imageCount + audioCount;
        QZoneUploadShuoShuoRequest r = new QZoneUploadShuoShuoRequest(0, images, params.content, "", 0, 0, imageCount, batchId,
                false, uniKey, null, uploadExtra, false, 0, params.audioInfos, 0, null, imageCount > 1, null, null, null, null, null);
        r.setQueueListener(QZonePublishQueue.getInstance());
        start(r);
    }

    private void start(QzoneUploadRequest r) {
        r.publishTask = r.uploadCallback = this;
        r.responseListener = r.responseCallback = this;
        request = r;
        r.upload2(LoginData.getInstance().getLoginData());
    }

    private void publish() {
        step = STEP_PUBLISH;
        if (mediaInfo == null) {
            mediaInfo = new MediaInfo();
        }
        mediaInfo.picinfo = videos;
        request = new QZonePublishMoodRequest(params.content, mediaInfo, uniKey);
        super.run();
    }

    /** One upload request is through (or failed): the next step starts. */
    @Override
    public synchronized void onResponse(UniAttribute result, int replyCode, int serverCode, String msg, boolean hasMore) {
        if (done) {
            return;
        }
        if (replyCode != 0) {
            fail(replyCode, msg);
        } else if (step == STEP_VIDEOS) {
            uploadFiles();
        } else if (step == STEP_FILES && --pending == 0) {
            publish();
        }
    }

    @Override
    public void onMediaUploadStart(int index, String srcPath, String uploadPath) {
        QZLog.info("QZoneUploadShuoShuoTask", uniKey + " uploads " + srcPath);
    }

    /** An uploaded video becomes a picture of the post that plays it; its uploaded cover is that picture's. */
    @Override
    public synchronized void onMediaUploadSucceed(JceStruct response, int index, String id, String srcPath, String uploadPath) {
        if (response instanceof UploadVideoInfoRsp) {
            s_pic pic = new s_pic();
            pic.type = 1;
            pic.video_url = id;
            pic.video_time = ((MediaWrapper) params.mediaWrappers.get(index)).getVideoInfo().duration;
            videos.add(pic);
            videoAt.put(index, pic);
        } else if (response instanceof UploadFileResponse && videoAt.containsKey(index)) {
            s_pic pic = videoAt.get(index);
            pic.url = pic.thumb_url = ((UploadFileResponse) response).url;
        }
    }

    @Override
    public void onMediaUploadFailed(int index, int errorCode, String errorMsg) {
        QZLog.error("QZoneUploadShuoShuoTask", uniKey + " item " + index + " failed " + errorCode + " " + errorMsg);
    }

    private void fail(int code, String msg) {
        resultCode = code;
        resultMsg = msg;
        done = true;
        super.finish();
    }

    /** The post is at the server: its feed goes with the task to the write service. */
    @Override
    public void finish() {
        operation_publishmood_rsp rsp = (operation_publishmood_rsp) request.response;
        if (isSuccess() && rsp != null && rsp.feed != null) {
            extraData.put("fakeSingleFeed", rsp.feed);
        }
        done = true;
        super.finish();
    }
}
