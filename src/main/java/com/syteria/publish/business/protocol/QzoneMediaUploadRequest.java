/*
 * Uploads a batch of local photos and videos through the upload library and reports one combined
 * result. The constructor normalises the parameters, and loadMediaList indexes each local item by
 * path, skipping network images. onDataPrepared then creates and submits one task per photo,
 * followed by one per video, and registers each in uploadTasks. Library callbacks route by task
 * type. Each finished photo, each video without a cover, and each cover image sent after its video
 * counts toward completedCount, and success is reported when that reaches totalMediaCount. The
 * first error reports failure, cancels every task still listed and sets cancelled; after that,
 * later success and error callbacks are ignored.
 */
package com.syteria.publish.business.protocol;

import FileUpload.MultiPicInfo;
import FileUpload.PicExtendInfo;
import FileUpload.UploadPicInfoReq;
import FileUpload.UploadVideoInfoRsp;

import android.os.Build;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.qq.jce.wup.UniAttribute;
import com.qq.jce.wup.UniPacket;
import com.qq.taf.jce.JceStruct;
import com.syteria.common.account.LoginData;
import com.syteria.misc.network.uploader.QzoneUploadConst;
import com.syteria.publish.business.model.UploadVideoObject;
import com.syteria.publish.business.publishqueue.IUploadQueueListener;
import com.syteria.publish.business.result.UploadFileResponse;
import com.syteria.publish.business.task.ShuoshuoVideoInfo;
import com.syteria.publish.ui.model.MediaWrapper;
import com.syteria.publish.ui.model.QzoneMediaUploadParams;
import com.syteria.util.image.ImageInfo;
import com.tencent.mobileqq.msf.core.NetConnInfoCenter;
import com.tencent.upload.common.UploadConfiguration;
import com.tencent.upload.uinterface.AbstractUploadTask;
import com.tencent.upload.uinterface.IUploadTaskCallback;
import com.tencent.upload.uinterface.data.ImageUploadResult;
import com.tencent.upload.uinterface.data.ImageUploadTask;
import com.tencent.upload.uinterface.data.VideoUploadResult;
import com.tencent.upload.uinterface.data.VideoUploadTask;

import common.config.service.QzoneConfig;

import cooperation.qzone.QZoneHelper;
import cooperation.qzone.util.QZLog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class QzoneMediaUploadRequest extends QzoneUploadRequest implements IUploadTaskCallback {
    /**
     * The caller's list, with network images removed by loadMediaList.
     */
    private List mediaList;
    private QzoneMediaUploadRequest$IMediaUploadListener uploadListener;
    /**
     * Set by cancelAllTasks and never cleared here. Once it is true, uploadPhotos and uploadVideos
     * stop submitting, and success and error callbacks return at once.
     */
    private boolean cancelled;
    /**
     * Counts finished items: one per successful image task (photo or cover) and one per video
     * uploaded without a cover. It is compared with totalMediaCount to decide when to report
     * success.
     */
    private volatile int completedCount;
    private int totalMediaCount;
    /**
     * Counts every non-null image, network ones included, and every video. Minus richPhotoCount,
     * it gives the batch size sent with each task.
     */
    private int batchMediaCount;
    private int skippedCount = 0;
    private int retryCount = 0;
    /**
     * Counts network images removed so far. It is also added to each later item's index to rebuild
     * that item's position in the original list.
     */
    private int richPhotoCount;
    /**
     * Keyed by local file path, in list order. A second item with the same path replaces the first
     * one's value, so that path is uploaded once.
     */
    private LinkedHashMap photoInfoMap;
    private LinkedHashMap videoInfoMap;
    private HashMap mediaInfoMap = new HashMap();
    /**
     * Upload objects keyed by video file path. They are read back on video success and when
     * filling the cover's mix fields.
     */
    private HashMap videoObjectMap = new HashMap();
    private QzoneMediaUploadParams uploadParams;
    /**
     * True for scenes 0, 4 and 5, and copied into every image task.
     */
    private boolean autoRotate = false;
    /**
     * Tasks submitted and not yet finished. Success and error remove them, and cancelAllTasks
     * cancels and clears whatever is left.
     */
    private ArrayList uploadTasks = new ArrayList();

    public QzoneMediaUploadRequest() {
        this.completedCount = 0;
        this.photoInfoMap = new LinkedHashMap();
        this.videoInfoMap = new LinkedHashMap();
    }

    /**
     * Normalises params before loading. A null params object becomes a default one, and a zero
     * uploadTime is replaced by server time in seconds, so uploadTime minus the item index gives
     * each task its own time value.
     */
    public QzoneMediaUploadRequest(List mediaList, QzoneMediaUploadParams params, IUploadQueueListener listener, QzoneMediaUploadRequest$IMediaUploadListener uploadListener) {
        super((String)null);
        this.completedCount = 0;
        this.photoInfoMap = new LinkedHashMap();
        this.videoInfoMap = new LinkedHashMap();
        this.uploadParams = params;
        if(this.uploadParams == null) {
            this.uploadParams = new QzoneMediaUploadParams();
            QZLog.error("[upload2_QzoneMediaUploadRequest]", "constructor error, uploadParams null, set to default");
        }

        if(this.uploadParams.scene == 0 || this.uploadParams.scene == 4 || this.uploadParams.scene == 5) {
            this.autoRotate = true;
        }

        if(!TextUtils.isEmpty(this.uploadParams.refer)) {
            this.setRefer(this.uploadParams.refer);
        }

        if(!TextUtils.isEmpty(this.uploadParams.businessRefer)) {
            this.businessRefer = this.uploadParams.businessRefer;
        }

        if(this.uploadParams.uploadTime == 0L) {
            this.uploadParams.uploadTime = NetConnInfoCenter.getServerTimeMillis() / 1000L;
            QZLog.warn("[upload2_QzoneMediaUploadRequest]", this.getLogTag() + ", get uploadTime 0, reset to serverTime:" + this.uploadParams.uploadTime);
        }

        if(listener != null) {
            this.setQueueListener(listener);
        }

        if(uploadListener != null) {
            this.uploadListener = uploadListener;
        }

        this.mediaList = mediaList;
        this.loadMediaList(this.mediaList);
        // Having both photos and videos turns on mix-feeds, which adds the mix flags in
        // buildPicInfoRequest for each video.
        if(this.photoInfoMap.size() > 0 && this.videoInfoMap.size() > 0 && !this.uploadParams.isMixFeeds) {
            this.uploadParams.setMixFeeds(true);
        }

    }

    /**
     * Builds the path-keyed photo and video maps and removes network images from the caller's
     * list, so the list passed in is changed. totalMediaCount is the number of photos and videos
     * that will be uploaded.
     */
    private void loadMediaList(List mediaList) {
        if(mediaList != null && !mediaList.isEmpty()) {
            // Provisional count; it is recounted from the maps at the end.
            this.totalMediaCount = mediaList.size();
            Iterator iter = mediaList.iterator();

            while(true) {
                while(true) {
                    while(iter.hasNext()) {
                        MediaWrapper mediaWrapper = (MediaWrapper)iter.next();
                        if(mediaWrapper != null) {
                            // indexOf sees the list as changed by earlier removals and returns the
                            // first equal element. So index is the item's position among the kept
                            // items.
                            int currentMediaIndex = mediaList.indexOf(mediaWrapper);
                            QzoneMediaUploadRequest$UploadMediaInfo info = new QzoneMediaUploadRequest$UploadMediaInfo(this);
                            info.mediaWrapper = mediaWrapper;
                            info.index = currentMediaIndex;
                            // Example: for [network image, local photo, video], the photo gets
                            // index 0 and uploadIndex 1, and the video gets index 1 and
                            // uploadIndex 2.
                            info.uploadIndex = currentMediaIndex + this.richPhotoCount;
                            // Items that are neither video nor image fall through: they are not
                            // counted, not uploaded, and stay in the list.
                            if(mediaWrapper.isVideo()) {
                                ++this.batchMediaCount;
                                info.filePath = mediaWrapper.getVideoInfo().videoPath;
                                // Videos are keyed by videoPath without any network-URL check.
                                this.videoInfoMap.put(info.filePath, info);
                                QZLog.info("[upload2_QzoneMediaUploadRequest]", this.getLogTag() + ", load video " + info.filePath);
                            } else if(mediaWrapper.isImage()) {
                                ++this.batchMediaCount;
                                ImageInfo imageInfo = mediaWrapper.getImageInfo();
                                // A null ImageInfo is handled like a network image: it is removed
                                // from the list and counted as rich.
                                if(imageInfo != null && !URLUtil.isNetworkUrl(imageInfo.path)) {
                                    info.filePath = imageInfo.path;
                                    this.photoInfoMap.put(imageInfo.path, info);
                                    QZLog.info("[upload2_QzoneMediaUploadRequest]", this.getLogTag() + ", load photo " + imageInfo.path);
                                } else {
                                    // network (rich) images are not uploaded again
                                    iter.remove();
                                    ++this.richPhotoCount;
                                    QZLog.info("[upload2_QzoneMediaUploadRequest]", this.getLogTag() + ", load photo " + (imageInfo == null?"null imageInfo":"rich image") + ", pass this one, current index:" + currentMediaIndex);
                                }
                            }
                        }
                    }

                    // Recounted from the maps, so nulls, skipped images and duplicate paths drop
                    // out. With a null or empty list the method returns at once and the count
                    // stays 0.
                    this.totalMediaCount = this.photoInfoMap.size() + this.videoInfoMap.size();
                    QZLog.info("[upload2_QzoneMediaUploadRequest]", this.getLogTag() + ", uploadMediaList total num:" + this.totalMediaCount + ", batch num:" + this.batchMediaCount + ", rich photo num:" + this.richPhotoCount);
                    return;
                }
            }
        }
    }

    /** The media go up with the login data (onDataPrepared). */
    public void upload2(byte[] clientKey) {
        onDataPrepared(clientKey);
    }

    /**
     * Called by upload2. Submits every photo first and then every video, passing the same login
     * bytes to each task.
     */
    @Override
    public void onDataPrepared(byte[] loginData) {
        this.uploadPhotos(loginData);
        this.uploadVideos(loginData);
    }

    private void uploadPhotos(byte[] loginData) {
        Iterator iter = this.photoInfoMap.values().iterator();
        // The cancelled flag is checked before each photo, so no new task is submitted after
        // cancelAllTasks.
        while(iter.hasNext() && !this.cancelled) {
            QzoneMediaUploadRequest$UploadMediaInfo info = (QzoneMediaUploadRequest$UploadMediaInfo)iter.next();
            ImageUploadTask task = this.createImageUploadTask(info.mediaWrapper.getImageInfo(), loginData, info.index);
            if(task != null) {
                this.validateAndUpload(task, info.index, info.filePath);
            }
        }
    }

    private void uploadVideos(byte[] loginData) {
        Collection values = this.videoInfoMap.values();
        if(values != null && !values.isEmpty()) {
            Iterator iter = values.iterator();

            while(true) {
                QzoneMediaUploadRequest$UploadMediaInfo info;
                // Skips null entries and returns when the map is exhausted or once cancelled is
                // set.
                do {
                    if(!iter.hasNext()) {
                        return;
                    }

                    if(this.cancelled) {
                        QZLog.error("[upload2_QzoneMediaUploadRequest]", this.getLogTag() + ", doUploadPhoto aborted");
                        return;
                    }

                    info = (QzoneMediaUploadRequest$UploadMediaInfo)iter.next();
                } while(info == null);

                ShuoshuoVideoInfo videoInfo = info.mediaWrapper.getVideoInfo();
                if(videoInfo != null) {
                    // Kept on the info so the cover upload can use it after the video succeeds.
                    info.coverPath = this.getLocalPath(videoInfo);
                    // Compression is switched off for a trim that kept the full length, or for a
                    // video at or over the compress limit. Because && binds tighter than ||, the
                    // limit test applies on its own.
                    if(videoInfo.isTrimmed && videoInfo.originalDuration == videoInfo.duration || videoInfo.duration >= QZoneHelper.getCompressLimit()) {
                        videoInfo.needCompress = false;
                    }

                    // Any video still marked for compression is also cleared here, so every video
                    // is uploaded without compression.
                    if(videoInfo.needCompress) {
                        QZLog.info("[upload2_QzoneMediaUploadRequest]", this.getLogTag() + ", video[" + videoInfo.videoPath + "] need compress but env check failed, upload directly");
                        videoInfo.needCompress = false;
                    }

                    AbstractUploadTask task = this.createVideoUploadTask(videoInfo, loginData, info.index);
                    if(task != null) {
                        this.validateAndUpload(task, info.index, info.filePath);
                    }
                }
            }
        }
    }

    private void validateAndUpload(AbstractUploadTask task, int index, String srcPath) {
        // Registered before submission so cancelAllTasks can reach it. A task whose submission
        // fails stays in the list until then.
        this.uploadTasks.add(task);
        // This one-argument overload is the inherited submission, and the listener hears of the
        // start only when it returns true.
        if(this.validateAndUpload(task)) {
            if(this.uploadListener != null) {
                this.uploadListener.onMediaUploadStart(index, srcPath, task.uploadFilePath);
            }
        } else {
            QZLog.error("[upload2_QzoneMediaUploadRequest]", this.getLogTag() + ", validAndUpload fail, srcPath:" + srcPath + ", flowId:" + task.flowId);
        }

    }

    /**
     * Returns null only for a null imageInfo; callers then skip the item.
     */
    private ImageUploadTask createImageUploadTask(ImageInfo imageInfo, byte[] loginData, int index) {
        if(imageInfo == null) {
            QZLog.error("[upload2_QzoneMediaUploadRequest]", this.getLogTag() + ", createImageUploadTask with null imageInfo, return null!");
            return null;
        } else {
            ImageUploadTask task = new ImageUploadTask(false, imageInfo.path);
            task.uploadTaskCallback = this;
            task.iUin = LoginData.getInstance().getUin();
            task.sRefer = "mqq";
            task.vLoginData = loginData;
            task.md5 = md5Of(imageInfo.path);
            task.sAlbumName = "";
            task.flowId = this.computeFlowId((int)this.uploadParams.batchId, imageInfo.path);
            task.uploadEntrance = this.uploadParams.uploadEntrance;
            task.sPicTitle = "";
            task.autoRotate = this.autoRotate;
            task.clientFakeKey = this.uploadParams.clientFakeKey;
            task.iBusiNessType = this.uploadParams.businessType;
            // Business data goes only with business type 1.
            if(task.iBusiNessType == 1) {
                task.vBusiNessData = this.uploadParams.businessData;
            }

            MultiPicInfo mutliPicInfo = new MultiPicInfo();
            // Example: 3 local photos, 1 network image and 1 video give batchMediaCount 5 and
            // richPhotoCount 1, so iBatUploadNum is 4 unless params sets a positive
            // batchUploadNum.
            mutliPicInfo.iBatUploadNum = this.uploadParams.batchUploadNum > 0?this.uploadParams.batchUploadNum:this.batchMediaCount - this.richPhotoCount;
            // A negative currentUploadIndex means unset, and the item's own index is used.
            mutliPicInfo.iCurUpload = this.uploadParams.currentUploadIndex >= 0?this.uploadParams.currentUploadIndex:index;
            task.mutliPicInfo = mutliPicInfo;
            // Each item gets a distinct time: with uploadTime 1000, items at index 0, 1 and 2 get
            // 1000, 999 and 998. A video's cover later takes the same value as the video.
            task.iUploadTime = this.uploadParams.uploadTime - index;
            task.iUploadType = this.uploadParams.uploadType;
            task.iBatchID = this.uploadParams.batchId;
            // Every caller builds a task for an item already counted in batchMediaCount, so this
            // is 1 on each path shown here.
            task.iUpPicType = this.batchMediaCount > 0?1:0;
            // Scene sets the sync and album fields, while the entry is chosen from uploadEntrance,
            // not scene.
            this.setImageTaskScene(task, this.uploadParams.scene);
            this.setTaskEntry(task, this.uploadParams.uploadEntrance);
            QZLog.info("[upload2_QzoneMediaUploadRequest]", this.getLogTag() + ", createImageUploadTask finish, picPath:" + task.uploadFilePath + ", flowId:" + task.flowId + ", index: " + index + ", iUploadTime:" + task.iUploadTime);
            return task;
        }
    }

    private AbstractUploadTask createVideoUploadTask(ShuoshuoVideoInfo videoInfo, byte[] loginData, int index) {
        if(videoInfo == null) {
            QZLog.error("[upload2_QzoneMediaUploadRequest]", this.getLogTag() + ", createVideoUploadTask with null videoInfo, return null!");
            return null;
        } else {
            // A non-empty videoPath from the info overrides the path fromVideoInfo set.
            UploadVideoObject videoObject = UploadVideoObject.fromVideoInfo(videoInfo);
            String path = videoInfo.videoPath;
            if(!TextUtils.isEmpty(path)) {
                videoObject.videoPath = path;
            }

            // Kept so that video success and applyVideoToCover can find the object again by the
            // task's upload path.
            this.videoObjectMap.put(videoObject.getFilePath(), videoObject);
            VideoUploadTask videoTask = new VideoUploadTask(videoObject.getFilePath());
            // A positive isNew in params wins over the object's own value.
            videoTask.iIsNew = this.uploadParams.isNew > 0?this.uploadParams.isNew:videoObject.getIsNew();
            // Unlike photos, a video's flowId depends only on its path and clientFakeKey, not on
            // batchId.
            videoTask.flowId = this.makeFlowId(this.uploadParams.clientFakeKey, videoObject.getFilePath());
            videoTask.iUin = LoginData.getInstance().getUin();
            videoTask.sRefer = "mqq";
            videoTask.vLoginData = loginData;
            videoTask.md5 = videoObject.getMd5();
            videoTask.sTitle = videoObject.getTitle();
            videoTask.sDesc = videoObject.getDesc();
            videoTask.iFlag = videoObject.getFlag();
            videoTask.sCoverUrl = videoObject.getCoverUrl();
            videoTask.iPlayTime = (int)videoObject.getDuration();
            videoTask.iUploadTime = this.uploadParams.uploadTime - index;
            videoTask.iBusiNessType = this.uploadParams.businessType;
            // Without useBusinessData, the business data is an encoded UploadPicInfoReq holding
            // this video's batch size, index and upload time. If encoding fails, it is null.
            videoTask.vBusiNessData = this.uploadParams.useBusinessData?this.uploadParams.businessData:this.buildPicInfoRequest(this.batchMediaCount - this.richPhotoCount, index, videoTask.iUploadTime, videoObject);
            videoTask.iIsOriginalVideo = videoObject.getIsOriginalVideo();
            videoTask.iIsFormatF20 = videoObject.getIsFormatF20();
            videoTask.uploadTaskCallback = this;
            videoTask.extend_info = new HashMap();
            videoTask.extend_info.put("video_type", UploadVideoObject.getVideoType(videoInfo));
            this.setTaskEntry(videoTask, this.uploadParams.uploadEntrance);
            QZLog.info("[upload2_QzoneMediaUploadRequest]", this.getLogTag() + ", createVideoUploadTask finish. videoPath:" + videoTask.uploadFilePath + ", flowId:" + videoTask.flowId + ", index: " + index + ", iUploadTime:" + videoTask.iUploadTime);
            return videoTask;
        }
    }

    /**
     * Scene 4 syncs only for a non-zero business type when skipSync is off. Scenes 1, 3 and 4
     * clear the album ID and use album type 7, and scenes 0, 1 and 3/4 each get their own
     * iDistinctUse. Other scenes leave these fields at the task's defaults.
     */
    private void setImageTaskScene(ImageUploadTask task, int scene) {
        if(task == null) {
            return;
        }

        if(scene == 4) {
            if(task.iBusiNessType != 0 && !this.uploadParams.skipSync) {
                task.iSync = 1;
            } else {
                task.iSync = 0;
            }

            task.sAlbumID = "";
            task.iAlbumTypeID = 7;
        } else if(scene == 1 || scene == 3) {
            task.iSync = 0;
            task.sAlbumID = "";
            task.iAlbumTypeID = 7;
        }

        if(scene == 0) {
            task.iDistinctUse = 14301;
        } else if(scene == 1) {
            task.iDistinctUse = 14302;
        } else if(scene == 4 || scene == 3) {
            task.iDistinctUse = 14303;
        }

    }

    /**
     * Maps entrance codes 11 to 15 and 19 to the album entry, and 21 to 27 to the other entry. Any
     * other value leaves entry as the task set it.
     */
    private void setTaskEntry(AbstractUploadTask task, int scene) {
        if(task == null) {
            return;
        }

        switch(scene) {
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 19:
                task.entry = "album";
                break;
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
            case 26:
            case 27:
                task.entry = "shoushuo";
                break;
            default:
                return;
        }

    }

    /**
     * Hashes path followed by fakeKey. A null path counts as empty, and a null fakeKey is appended
     * as the text null. The int may be negative, and different inputs can collide.
     */
    protected int makeFlowId(String fakeKey, String path) {
        if(path == null) {
            path = "";
        }

        String flowId = path + fakeKey;
        return flowId.hashCode();
    }

    /**
     * Builds the business data for a video task and returns it encoded, or null if encoding
     * throws.
     */
    private byte[] buildPicInfoRequest(int batchNum, int curUpload, long time, UploadVideoObject videoObject) {
        UploadPicInfoReq picRequest = new UploadPicInfoReq();
        picRequest.iBatchID = this.uploadParams.batchId;
        picRequest.mutliPicInfo = new MultiPicInfo();
        picRequest.mutliPicInfo.iBatUploadNum = batchNum;
        picRequest.mutliPicInfo.iCurUpload = curUpload;
        // These null checks guard fields the new struct may leave unset. Each field is created
        // empty so the puts below cannot fail.
        if(picRequest.stExtendInfo == null) {
            picRequest.stExtendInfo = new PicExtendInfo();
            picRequest.stExtendInfo.mapParams = new HashMap();
        }

        if(picRequest.stExternalMapExt == null) {
            picRequest.stExternalMapExt = new HashMap();
        }

        // Mix-feeds batches add the same two flags that applyVideoToCover sets on cover tasks.
        if(this.uploadParams.isMixFeeds) {
            picRequest.stExternalMapExt.put("is_client_upload_cover", "1");
            picRequest.stExternalMapExt.put("is_pic_video_mix_feeds", "1");
        }

        if(videoObject != null) {
            picRequest.stExternalMapExt.put("mix_videoSize", "" + videoObject.getVideoSize());
            picRequest.stExternalMapExt.put("mix_isOriginalVideo", "" + videoObject.getIsOriginalVideo());
            picRequest.stExternalMapExt.put("mix_time", "" + videoObject.getDuration());
        }

        if(Build.VERSION.SDK_INT >= 5) {
            // EXIF fields are copied only when mapExif is present, and each missing tag becomes an
            // empty string.
            Map exif = picRequest.stExtendInfo == null?null:picRequest.stExtendInfo.mapExif;
            if(exif != null) {
                String tmp = (String)exif.get(UploadConfiguration.getExifTagCode("Make"));
                picRequest.sExif_CameraMaker = tmp == null?"":tmp;
                tmp = (String)exif.get(UploadConfiguration.getExifTagCode("Model"));
                picRequest.sExif_CameraModel = tmp == null?"":tmp;
                tmp = (String)exif.get(UploadConfiguration.getExifTagCode("GPSLatitude"));
                picRequest.sExif_Latitude = tmp == null?"":tmp;
                tmp = (String)exif.get(UploadConfiguration.getExifTagCode("GPSLatitudeRef"));
                picRequest.sExif_LatitudeRef = tmp == null?"":tmp;
                tmp = (String)exif.get(UploadConfiguration.getExifTagCode("GPSLongitude"));
                picRequest.sExif_Longitude = tmp == null?"":tmp;
                tmp = (String)exif.get(UploadConfiguration.getExifTagCode("GPSLongitudeRef"));
                picRequest.sExif_LongitudeRef = tmp == null?"":tmp;
            }
        }

        picRequest.iUploadTime = time;
        HashMap singleReq = (HashMap)picRequest.mapExt;
        if(singleReq == null) {
            singleReq = new HashMap();
        }

        // A null clientFakeKey is sent as an empty string rather than omitted.
        singleReq.put("mobile_fakefeeds_clientkey", this.uploadParams.clientFakeKey == null?"":this.uploadParams.clientFakeKey);
        if(picRequest.stExtendInfo != null && picRequest.stExtendInfo.mapParams == null) {
            picRequest.stExtendInfo.mapParams = new HashMap();
        }

        if(!TextUtils.isEmpty(this.uploadParams.refer)) {
            singleReq.put("refer", this.uploadParams.refer);
        }

        picRequest.mapExt = singleReq;
        picRequest.iBusiNessType = this.uploadParams.businessType;
        // Only business type 1 carries business data, and a null array is sent as empty; every
        // other type sends an empty array.
        if(picRequest.iBusiNessType == 1) {
            picRequest.vBusiNessData = this.uploadParams.businessData == null?new byte[0]:this.uploadParams.businessData;
        } else {
            picRequest.vBusiNessData = new byte[0];
        }

        byte[] data = null;

        try {
            data = encodeUniPacket("UploadPicInfoReq", picRequest);
        } catch (Exception e) {
            QZLog.error("[upload2_QzoneMediaUploadRequest]", e.toString());
        }

        return data;
    }

    /**
     * Wraps one named struct in a UniPacket with a fixed request ID and fixed names. Returns null
     * if the name or object is null, and may throw from encode, which buildPicInfoRequest catches.
     */
    public static final byte[] encodeUniPacket(String sName, Object o) {
        byte[] bReturn = null;
        if(sName != null && o != null) {
            UniPacket uniPacket = new UniPacket();
            uniPacket.setEncodeName("UTF-8");
            uniPacket.setRequestId(0);
            uniPacket.setFuncName("FuncName");
            uniPacket.setServantName("ServantName");
            uniPacket.put(sName, o);
            bReturn = uniPacket.encode();
            // Cached encoding data is dropped once the bytes have been taken.
            uniPacket.clearCacheData();
        }

        return bReturn;
    }

    /**
     * Progress comes per task, not summed over the batch. Bytes become whole kilobytes by integer
     * division, so 1536 of 4096 sent becomes 1 of 4.
     */
    @Override
    public void onUploadProgress(AbstractUploadTask task, long total, long sended) {
        if(this.uploadCallback != null) {
            this.uploadCallback.updateProgress(sended / 1024L, total / 1024L);
            // The first progress of a run switches the callback to state 1 and stamps the start
            // time. Later calls see state 1 and skip this.
            if(this.uploadCallback.getState() != 1) {
                this.uploadCallback.setState(1);
                this.uploadCallback.setStartTime(System.currentTimeMillis());
            }

            this.uploadCallback.notifyProgress();
        }

    }

    /**
     * Ignored after cancelling; otherwise the task leaves the in-flight list and is handled
     * according to its type.
     */
    @Override
    public void onUploadSucceed(AbstractUploadTask task, Object result) {
        if(this.cancelled) {
            return;
        }

        QZLog.info("[upload2_QzoneMediaUploadRequest]", this.getLogTag() + ", onUploadSucceed, path:" + task.uploadFilePath + ", flowId:" + task.flowId + ", mCurNumImage:" + this.completedCount);
        this.uploadTasks.remove(task);
        if(task instanceof ImageUploadTask) {
            this.onImageUploadSucceed((ImageUploadTask)task, result);
        } else if(task instanceof VideoUploadTask) {
            this.onVideoUploadSucceed((VideoUploadTask)task, result);
        }

    }

    @Override
    public void onUploadError(AbstractUploadTask task, int errorCode, String errMsg) {
        // After cancelAllTasks, late errors are ignored so no result is reported twice.
        if(this.cancelled) {
            return;
        }

        this.uploadTasks.remove(task);
        // A null message falls back to a configured text, with the built-in text as the default.
        if(errMsg == null) {
            errMsg = QzoneConfig.getInstance().getConfig("QZoneTextSetting", "UploadFail", "上传失败");
        }

        QZLog.error("[upload2_QzoneMediaUploadRequest]", this.getLogTag() + ", onUploadError path:" + task.uploadFilePath + ", flowId:" + task.flowId + " errorCode:" + errorCode + "errorMsg" + errMsg);
        // Failure is reported first, and then the rest of the batch is cancelled. Setting
        // cancelled makes any later success or error callback return early, so only this error is
        // reported.
        this.reportResult(errorCode, errMsg, null);
        this.cancelAllTasks();
        if(this.uploadCallback != null) {
            this.uploadCallback.onError(task, errorCode, errMsg);
        }

        if(this.uploadListener != null) {
            // The map is chosen by task type. A cover image is looked up among photos, so unless
            // its path is also a photo path, it reports index -1.
            QzoneMediaUploadRequest$UploadMediaInfo info = (QzoneMediaUploadRequest$UploadMediaInfo)(task instanceof ImageUploadTask?this.photoInfoMap:this.videoInfoMap).get(task.uploadFilePath);
            this.uploadListener.onMediaUploadFailed(info != null?info.index:-1, errorCode, errMsg);
        }

    }

    /**
     * State 3 never reaches the callback. Other states are forwarded only when they differ from
     * the current one.
     */
    @Override
    public void onUploadStateChange(AbstractUploadTask task, int state) {
        if(state == 3) {
            return;
        }

        if(this.uploadCallback != null && this.uploadCallback.getState() != state) {
            this.uploadCallback.setState(state);
        }

    }

    /**
     * Counts the task before checking the result type, so a result that is not an
     * ImageUploadResult still counts but reports nothing.
     */
    private void onImageUploadSucceed(ImageUploadTask task, Object result) {
        ++this.completedCount;
        QzoneMediaUploadRequest$UploadMediaInfo info = (QzoneMediaUploadRequest$UploadMediaInfo)this.photoInfoMap.get(task.uploadFilePath);
        QzoneMediaUploadRequest$UploadMediaInfo coverInfo = null;
        // A cover task has no photo entry, so its video's info is found by srcVideoPath.
        if(task.isCover) {
            coverInfo = (QzoneMediaUploadRequest$UploadMediaInfo)this.videoInfoMap.get(task.srcVideoPath);
        }

        if(result instanceof ImageUploadResult) {
            ImageUploadResult imageResult = (ImageUploadResult)result;
            UploadFileResponse uploadResponse = new UploadFileResponse();
            uploadResponse.albumId = imageResult.sAlbumID;
            uploadResponse.height = imageResult.iHeight;
            uploadResponse.width = imageResult.iWidth;
            uploadResponse.photoId = imageResult.sPhotoID;
            uploadResponse.slocId = imageResult.sSloc;
            uploadResponse.originId = imageResult.sOriPhotoID;
            uploadResponse.oheight = imageResult.iOriHeight;
            uploadResponse.owidth = imageResult.iOriWidth;
            uploadResponse.url = imageResult.sBURL;
            uploadResponse.picType = imageResult.iPicType;
            // Example: uin 10001, iUploadTime 998 and fakeKey k give 10001_998_k.
            uploadResponse.clientFakeKey = LoginData.getInstance().getUin() + "_" + task.iUploadTime + "_" + this.uploadParams.clientFakeKey;
            uploadResponse.originUploadUrl = info == null?"":info.filePath;
            if(info != null) {
                info.uploadResponse = uploadResponse;
            }

            if(this.uploadListener != null) {
                // The index falls back from the photo, to the cover's video, and then to 0.
                int index = info != null?info.index:(coverInfo != null?coverInfo.index:0);
                this.uploadListener.onMediaUploadSucceed(uploadResponse, index, imageResult.sPhotoID, info != null?info.filePath:null, task.uploadFilePath);
            }

            if(this.uploadCallback != null) {
                this.uploadCallback.onSuccess(result);
            }

            // The last counted item reports success. For a cover, the video's response saved by
            // onVideoUploadSucceed is reported instead of the image's.
            if(this.completedCount >= this.totalMediaCount) {
                this.reportResult(0, "", task.isCover && coverInfo != null?coverInfo.uploadResponse:uploadResponse);
            }
        }

    }

    /**
     * A video's completion is counted here only when no cover is to be uploaded; otherwise the
     * cover's success counts it.
     */
    private void onVideoUploadSucceed(VideoUploadTask task, Object result) {
        QzoneMediaUploadRequest$UploadMediaInfo info = (QzoneMediaUploadRequest$UploadMediaInfo)this.videoInfoMap.get(task.uploadFilePath);
        if(info == null) {
            // Fallback lookup for when the upload path is not a video key.
            info = (QzoneMediaUploadRequest$UploadMediaInfo)this.mediaInfoMap.get(task.uploadFilePath);
        }

        if(info == null) {
            QZLog.info("[upload2_QzoneMediaUploadRequest]", this.getLogTag() + ", get MediaOrderInfo fail path = " + task.uploadFilePath + ", flowId:" + task.flowId);
        } else {
            VideoUploadResult finalResult = (VideoUploadResult)result;
            UploadVideoInfoRsp uploadResponse = new UploadVideoInfoRsp();
            uploadResponse.iBusiNessType = finalResult.iBusiNessType;
            uploadResponse.sVid = finalResult.sVid;
            uploadResponse.vBusiNessData = finalResult.vBusiNessData;
            String vid = uploadResponse.sVid;
            // Stored before the cover goes up, so the cover's success can report this response.
            info.uploadResponse = uploadResponse;
            MediaWrapper wrapper = info.mediaWrapper;
            UploadVideoObject videoObject = (UploadVideoObject)this.videoObjectMap.get(task.uploadFilePath);
            // For videoSource 0 with no path on the object, the uploaded path is filled into both
            // the object and the info.
            if(videoObject != null && TextUtils.isEmpty(videoObject.videoPath) && wrapper != null && wrapper.isVideo() && wrapper.getVideoInfo().videoSource == 0) {
                videoObject.videoPath = task.uploadFilePath;
                info.filePath = task.uploadFilePath;
            }

            if(this.uploadListener != null) {
                this.uploadListener.onMediaUploadSucceed(uploadResponse, info.index, vid, info.filePath, task.uploadFilePath);
            }

            if(this.uploadCallback != null) {
                this.uploadCallback.onSuccess(result);
            }

            if(this.uploadParams.uploadVideoCover) {
                String coverPath = info.coverPath;
                // An empty cover path is only logged, and the cover task is still attempted with
                // it.
                if(TextUtils.isEmpty(coverPath)) {
                    QZLog.info("[upload2_QzoneMediaUploadRequest]", this.getLogTag() + ", coverPath == null, reget cover, videoPath:" + task.uploadFilePath + ", flowId:" + task.flowId);
                }

                QZLog.info("[upload2_QzoneMediaUploadRequest]", this.getLogTag() + ", create VideoCover Upload Task, videoPath:" + task.uploadFilePath + ", coverPath:" + coverPath);
                // The cover uses login data fetched afresh rather than the bytes passed to
                // onDataPrepared. It also uses the video's index, so its time equals the video's.
                ImageUploadTask coverTask = this.createImageUploadTask(ImageInfo.fromPath(coverPath), LoginData.getInstance().getLoginData(), info.index);
                // With no cover task, the batch fails with code 1707 through notifyFailure, which
                // neither cancels other tasks nor calls uploadListener.
                if(coverTask == null) {
                    String errMsg = QzoneUploadConst.getErrorMessage(1707);
                    this.notifyFailure(1707, errMsg);
                    QZLog.error("[upload2_QzoneMediaUploadRequest]", this.getLogTag() + ", create VideoCover Upload Task failed msg:" + errMsg + ", videoPath:" + task.uploadFilePath + ", coverPath:" + coverPath);
                    return;
                }

                // The cover must carry the vid, isCover and srcVideoPath before submission,
                // because onImageUploadSucceed uses the last two to find this video's info.
                this.applyVideoToCover(task, coverTask, vid);
                coverTask.isCover = true;
                coverTask.srcVideoPath = info.filePath;
                this.validateAndUpload(coverTask, info.index, info.filePath);
                QZLog.info("[upload2_QzoneMediaUploadRequest]", this.getLogTag() + ", upload video succeed, videoPath:" + task.uploadFilePath + ", flowId:" + task.flowId + ", vid:" + vid + ", validAndUpload, coverPath:" + coverTask.uploadFilePath + ", cover flowId:" + coverTask.flowId);
            } else {
                QZLog.info("[upload2_QzoneMediaUploadRequest]", this.getLogTag() + ", upload video succeed, videoPath:" + task.uploadFilePath + ", flowId:" + task.flowId + ", vid:" + vid + ", don't need upload cover");
                // With no cover, the video counts itself and may complete the batch.
                ++this.completedCount;
                if(this.completedCount >= this.totalMediaCount) {
                    this.reportResult(0, "", uploadResponse);
                }
            }
        }
    }

    /**
     * Copies the video's upload time, vid and mix flags onto the cover task, and does nothing if
     * either task is null. Size, original flag, duration and description come from the stored
     * video object when one is found.
     */
    private void applyVideoToCover(AbstractUploadTask videoTask, ImageUploadTask coverTask, String vid) {
        if(videoTask != null && coverTask != null) {
            coverTask.iUploadTime = videoTask.iUploadTime;
            if(coverTask.stExtendInfo == null) {
                coverTask.stExtendInfo = new PicExtendInfo();
            }

            if(coverTask.stExtendInfo.mapParams == null) {
                coverTask.stExtendInfo.mapParams = new HashMap();
            }

            coverTask.stExtendInfo.mapParams.put("vid", vid);
            if(coverTask.stExternalMapExt == null) {
                coverTask.stExternalMapExt = new HashMap();
            }

            coverTask.stExternalMapExt.put("is_client_upload_cover", "1");
            coverTask.stExternalMapExt.put("is_pic_video_mix_feeds", "1");
            UploadVideoObject videoObject = (UploadVideoObject)this.videoObjectMap.get(videoTask.uploadFilePath);
            if(videoObject != null) {
                coverTask.stExternalMapExt.put("mix_videoSize", "" + videoObject.getVideoSize());
                coverTask.stExternalMapExt.put("mix_isOriginalVideo", "" + videoObject.getIsOriginalVideo());
                coverTask.stExternalMapExt.put("mix_time", "" + videoObject.getDuration());
                coverTask.sPicDesc = videoObject.getDesc();
            }

        }
    }

    /**
     * Sets cancelled before cancelling, so any callback arriving from then on returns early. The
     * list is cleared after every listed task has been cancelled.
     */
    private synchronized void cancelAllTasks() {
        QZLog.info("[upload2_QzoneMediaUploadRequest]", this.getLogTag() + ", cancelAllTasks");
        this.cancelled = true;
        if(this.uploadTasks.size() > 0) {
            Iterator iter = this.uploadTasks.iterator();

            while(iter.hasNext()) {
                AbstractUploadTask task = (AbstractUploadTask)iter.next();
                task.cancel();
                QZLog.errorWithLevel("[upload2_QzoneMediaUploadRequest]", 1, this.getLogTag() + ", cancel flowId:" + task.flowId);
            }

            this.uploadTasks.clear();
        }

    }

    /**
     * Cancels every in-flight task as a side effect and always answers true.
     */
    @Override
    public boolean isRetryable() {
        this.cancelAllTasks();
        return true;
    }

    /**
     * Reports the failure and tells uploadCallback with no task. Unlike onUploadError, it neither
     * cancels tasks nor calls uploadListener.
     */
    private void notifyFailure(int replyCode, String errMsg) {
        this.reportResult(replyCode, errMsg, null);
        if(this.uploadCallback != null) {
            this.uploadCallback.onError(null, replyCode, errMsg);
        }

    }

    /**
     * Packs the code, a success or fail word chosen by whether the code is 0, and an optional
     * response. responseCallback is used unchecked, so it must be set before any result is
     * reported.
     */
    private void reportResult(int replyCode, String errMsg, JceStruct rsp) {
        UniAttribute uniAttr = new UniAttribute();
        uniAttr.setEncodeName("utf8");
        uniAttr.put("ReplyCode", replyCode);
        uniAttr.put("StrResult", replyCode == 0?"success":"fail");
        if(rsp != null) {
            uniAttr.put("response", rsp);
        }

        this.responseCallback.onResponse(uniAttr, replyCode, replyCode, errMsg, false);
    }

    /**
     * Returns the video's coverPath unchanged, or null for a null info; the file checks do not
     * affect the result.
     */
    private String getLocalPath(ShuoshuoVideoInfo videoInfo) {
        if(videoInfo == null) {
            return null;
        } else {
            String localPath = videoInfo.coverPath;
            if(!TextUtils.isEmpty(localPath) && (new File(localPath)).exists() && (new File(localPath)).isDirectory()) {
                ;
            }

            return localPath;
        }
    }

    /**
     * Log prefix built from batchId and clientFakeKey. It needs a non-null uploadParams, which the
     * four-argument constructor ensures.
     */
    private String getLogTag() {
        return "batchId:" + this.uploadParams.batchId + ", fakeKey:" + this.uploadParams.clientFakeKey;
    }

}
