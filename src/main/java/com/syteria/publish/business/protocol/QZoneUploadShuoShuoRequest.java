/*
 * Uploads a post's audio clips and images through the upload SDK, then passes the SDK callbacks on
 * to the attached publish task and the response listener. The constructor stores the inputs and
 * derives a business type from the image list. upload2 turns each audio entry and then each image
 * path into a task and hands it to the inherited validateAndUpload. Every task shares one
 * callback, which updates the publish task's progress and state, stores the returned voice id,
 * counts finished images and reports each success or error through notifyResult.
 */
package com.syteria.publish.business.protocol;

import FileUpload.MultiPicInfo;
import FileUpload.PicExtendInfo;

import NS_MOBILE_OPERATION.AudioInfo;
import NS_MOBILE_OPERATION.MediaInfo;

import com.qq.jce.wup.UniAttribute;
import com.syteria.common.account.LoginData;
import com.syteria.publish.business.task.QZoneUploadShuoShuoTask;
import com.tencent.upload.uinterface.AbstractUploadTask;
import com.tencent.upload.uinterface.IUploadTaskCallback;
import com.tencent.upload.uinterface.data.AudioUploadResult;
import com.tencent.upload.uinterface.data.AudioUploadTask;
import com.tencent.upload.uinterface.data.ImageUploadTask;

import common.config.service.QzoneConfig;

import cooperation.qzone.util.QZLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QZoneUploadShuoShuoRequest extends QzoneUploadRequest {

    private String text;
    private String fakeKey;
    private Map extraMap;
    /**
     * One entry is appended per image path in upload2, in path order, so the index matches the
     * path's index.
     */
    private ArrayList imageTasks = new ArrayList();
    HashMap extras = new HashMap();
    private List imagePaths;
    private String title;
    private int picSource;
    private long batchId;
    private boolean forceUpload;
    private ArrayList audioInfos;
    private ArrayList audioTasks = new ArrayList();
    private boolean autoRotate = false;
    private HashMap xMap;
    private int sceneType;
    private HashMap pendingMap;
    private byte[] businessData = null;
    private int extraInt;
    private HashMap extMapD;
    private String extraInfo;
    private Map extMapA;
    private Map extMapC;
    private int businessType = 0;
    private boolean needBatch = false;
    /**
     * curNumImage counts image successes reported by the callback; maxNumImage is only logged
     * here.
     */
    int curNumImage, maxNumImage;
    private Map extMapB = null;

    public QZoneUploadShuoShuoRequest() {
    }

    /**
     * Keeps the path list and audio list by reference; text is always empty and the autoRotate
     * field stays false whatever is passed, while the parameter still drives the business type.
     */
    public QZoneUploadShuoShuoRequest(int scene, List paths,
            String content, String info, int picSource, int sendTime, int maxNumImage,
            long batchId, boolean forceUpload, String fakeKey, byte[] businessData,
            Map extraMap, boolean autoRotate, int extraInt, ArrayList audioInfos,
            int puretext, HashMap pendingMap, boolean needbatch, Map extMapA, Map extMapB, HashMap extMapX, HashMap extMapD, Map extMapC) {
        super(null);
        this.sceneType = scene;
        this.text = "";
        this.imagePaths = paths;
        this.title = content;
        this.extraInfo = info;
        this.picSource = picSource;
        this.curNumImage = 0;
        this.maxNumImage = maxNumImage;
        this.batchId = batchId;
        this.forceUpload = forceUpload;
        this.autoRotate = false;
        this.audioInfos = audioInfos;
        this.fakeKey = fakeKey;
        this.extraMap = extraMap;
        this.pendingMap = pendingMap;
        this.xMap = extMapX;
        // Uses the autoRotate parameter, not the field: one path with autoRotate false gives 1,
        // three paths give 2, one path with autoRotate true gives 2, and a null or empty list
        // gives 0.
        if (imagePaths != null && !imagePaths.isEmpty() && autoRotate) {
            this.businessType = 2;
        } else if (imagePaths != null && imagePaths.size() == 1
                && !autoRotate) {
            this.businessType = 1;
        } else if (imagePaths != null && imagePaths.size() > 1 && !autoRotate) {
            this.businessType = 2;

        } else {
            this.businessType = 0;
        }
        this.needBatch = needbatch;
        this.businessData = businessData;
        this.extraInt = extraInt;
        this.extMapA = extMapA;
        this.extMapB = extMapB;
        this.extMapD = extMapD;
        this.extMapC = extMapC;
    }

    /**
     * The batch upload time stays 0; it is logged and passed to every image task. All audio tasks
     * are created and submitted before any image task.
     */
    @Override
    public void upload2(byte[] vLoginData) {
        long batchUploadTime = 0;
        QZLog.debug("UploadTaskBatchUtil", " -- getBatchUploadTime:" + batchUploadTime);
        QZLog.log("[upload2][outbox] PublishQueue", 1, "set upload time to svrtime:" + batchUploadTime);
        QZLog.debug("UploadTaskBatchUtil", " -- saveBatchUploadTime:" + batchUploadTime);
        if (audioInfos != null && audioInfos.size() > 0) {
            for (int i = 0; i < audioInfos.size(); i++) {
                audioTasks.add(createAudioTask(vLoginData, (AudioInfo) audioInfos.get(i)));
                // get(i) returns the task added just above as long as the list started empty.
                validateAndUpload((AbstractUploadTask) audioTasks.get(i));
            }
        }

        if (imagePaths != null && imagePaths.size() > 0) {
            // The list size is captured once and sent as the batch count: with three paths the
            // tasks carry (current, total) of (0,3), (1,3) and (2,3).
            for (int i = 0, size = imagePaths.size(); i < size; i++) {
                imageTasks.add(createImageTask(vLoginData, (String) imagePaths.get(i), i, batchUploadTime, size));
                validateAndUpload((AbstractUploadTask) imageTasks.get(i));
            }
        }
    }

    /**
     * playkey serves both as the task key and as the local file path that is hashed, checked and
     * uploaded; the format comes from its extension.
     */
    private AudioUploadTask createAudioTask(byte[] vLoginData, AudioInfo audioInfo) {
        AudioUploadTask task = new AudioUploadTask(audioInfo.playkey);
        task.iUin = LoginData.getInstance().getUin();
        task.sRefer = "mqq";
        task.vLoginData = vLoginData;
        task.uploadFilePath = audioInfo.playkey;
        task.md5 = md5Of(audioInfo.playkey);
        task.iSync = 0;
        task.format = getAudioFormat(audioInfo.playkey);
        task.voice_length = audioInfo.time;

        task.uploadTaskCallback = uploadCallback;
        // The cast keeps only the low 32 bits of batchId, so clips in one batch differ only by
        // their path hash.
        task.flowId = computeFlowId((int) batchId, audioInfo.playkey);
        task.appid = 1000027;
        task.entry = "shoushuo";
        return task;
    }

    /**
     * Every image task shares uploadCallback, the fake key, batchId and businessType.
     */
    private ImageUploadTask createImageTask(byte[] vLoginData, String imagePath, int iCurUpload, long iUploadTime,
            int iBatUploadNum) {
        ImageUploadTask imageUploadTask = new ImageUploadTask(false, imagePath);
        imageUploadTask.uploadTaskCallback = uploadCallback;
        imageUploadTask.iUin = LoginData.getInstance().getUin();
        imageUploadTask.sRefer = "mqq";
        imageUploadTask.vLoginData = vLoginData;
        imageUploadTask.md5 = md5Of(imagePath);

        imageUploadTask.sAlbumName = "";
        imageUploadTask.flowId = computeFlowId((int) batchId, imagePath);
        imageUploadTask.sPicTitle = "";
        imageUploadTask.sPicDesc = "";

        imageUploadTask.bWaterType = false;
        imageUploadTask.autoRotate = autoRotate;

        imageUploadTask.clientFakeKey = fakeKey;

        imageUploadTask.uploadPoi = null;
        imageUploadTask.iBusiNessType = businessType;

        MultiPicInfo multiPicInfo = new MultiPicInfo();
        multiPicInfo.iBatUploadNum = iBatUploadNum;
        multiPicInfo.iCurUpload = iCurUpload;
        imageUploadTask.mutliPicInfo = multiPicInfo;
        imageUploadTask.iUploadTime = iUploadTime;
        imageUploadTask.iUploadType = 3;
        imageUploadTask.iBatchID = batchId;
        imageUploadTask.iUpPicType = 1;
        // sceneType picks the sync flag, album type and distinct-use code.
        setUploadMode(imageUploadTask, sceneType);

        // 增扩展
        addExtendInfo(imageUploadTask, iCurUpload);

        imageUploadTask.uploadEntrance = 206;
        // Business data goes only with a single-image post (type 1); batch uploads carry none.
        if (businessType == 1) {
            imageUploadTask.vBusiNessData = businessData;
        }

        return imageUploadTask;
    }

    /**
     * Creates any missing extend-info object and maps so the put below and later writers never
     * meet null, and keeps entries already present; curUpload is not read.
     */
    private void addExtendInfo(ImageUploadTask task, int curUpload) {
        if (task == null) {
            return;
        }
        if (task.stExtendInfo == null) {
            task.stExtendInfo = new PicExtendInfo();
        }
        if (task.stExtendInfo.mapParams == null) {
            task.stExtendInfo.mapParams = new HashMap();
        }
        if (task.stExternalMapExt == null) {
            task.stExternalMapExt = new HashMap();
        }
        //不展示地理位置
        task.stExtendInfo.mapParams.put("show_geo", "0");

    }

    /**
     * Scene 4 gives a synchronous upload with album type 7 and code 14303, scene 3 gives only code
     * 14303, scene 0 gives 14301, and any other value leaves the task's defaults.
     */
    private void setUploadMode(ImageUploadTask task, int uploadMode) {
        if (task == null) {
            return;
        }
        if (uploadMode == 4) {
            task.iSync = 1;
            task.sAlbumID = "";
            task.iAlbumTypeID = 7;
        }

        if (uploadMode == 0) {
            task.iDistinctUse = 14301;
        }
        if (uploadMode == 4 || uploadMode == 3) {
            task.iDistinctUse = 14303;
        }
    }

    /**
     * Returns 2 only for a path ending in ".mp3"; null, ".amr" or anything else returns 1. The
     * match is case-sensitive, so "clip.MP3" gives 1.
     */
    private int getAudioFormat(String audioPath) {
        if (audioPath == null) {
            return 1;
        }

        if (audioPath.endsWith(".amr")) {
            return 1;
        } else if (audioPath.endsWith(".mp3")) {
            return 2;
        } else {
            return 1;
        }
    }

    /**
     * A code of 0 is labeled "success" and anything else "fail"; the same code goes into both
     * numeric arguments of the inherited responseListener.
     */
    private void notifyResult(int code, String msg) {
        UniAttribute resultAttribute = new UniAttribute();
        resultAttribute.setEncodeName("utf8");
        resultAttribute.put("ReplyCode", code);
        resultAttribute.put("StrResult", code == 0 ? "success" : "fail");
        responseListener.onResponse(resultAttribute, code, code, msg, false);
    }

    private void saveAudioInfo(QZoneUploadAudioFileResponse audioResponse) {
        // Requires publishTask to be a QZoneUploadShuoShuoTask; any other type throws
        // ClassCastException.
        QZoneUploadShuoShuoTask shuoShuoTask = (QZoneUploadShuoShuoTask) this.publishTask;
        if (shuoShuoTask.mediaInfo == null) {
            shuoShuoTask.mediaInfo = new MediaInfo();
        }

        if (shuoShuoTask.mediaInfo.audioinfo == null) {
            shuoShuoTask.mediaInfo.audioinfo = new ArrayList();
        }

        // Clearing before the add keeps only one entry, so with several clips the voice id of the
        // last one to succeed wins.
        shuoShuoTask.mediaInfo.audioinfo.clear();
        AudioInfo audioInfo = new AudioInfo(audioResponse.voice_id, audioResponse.audioLength);
        shuoShuoTask.mediaInfo.audioinfo.add(audioInfo);
    }

    /**
     * Shared by all audio and image tasks, so one publish task sees the progress and state of
     * every file.
     */
    IUploadTaskCallback uploadCallback = new IUploadTaskCallback() {

        @Override
        public void onUploadProgress(AbstractUploadTask uploadTask, long totalSize, long recvSize) {
            if (publishTask != null) {
                // Sizes are converted to KB with integer division: 1536 bytes becomes 1.
                publishTask.setProgress(recvSize / 1024, totalSize / 1024);
                // The first progress event moves the task to state 1 and stamps the start time;
                // later events leave it alone.
                if (publishTask.getState() != 1) {
                    publishTask.setState(1);
                    publishTask.setStartTime(System.currentTimeMillis());
                }
                publishTask.notifyProgress();
            }
            QZLog.log("[upload2][outbox] PublishQueue", 1, "QZoneUploadShuoShuoRequest.onUploadProgress shuoshuo "
                    + "curNumImage:" + curNumImage + " recvDataSize : " + recvSize + " "
                    + "totalSize : " + totalSize);
        }

        @Override
        public void onUploadSucceed(AbstractUploadTask uploadTask, Object object) {
            if (object instanceof AudioUploadResult) {
                AudioUploadResult audioUploadResult = (AudioUploadResult) object;

                QZoneUploadAudioFileResponse audioResponse = new QZoneUploadAudioFileResponse();
                audioResponse.voice_id = audioUploadResult.voice_id;
                audioResponse.audioLength = audioUploadResult.voice_length;
                QZLog.log("QZoneUploadShuoShuoRequest", 1, "QZoneUploadShuoShuoRequest" +
                        ".onUploadSucceed voice_id :" + audioResponse.voice_id + " audioLength : " + audioResponse.audioLength);
                saveAudioInfo(audioResponse);
                notifyResult(0, "");
            }
            if (uploadTask instanceof ImageUploadTask) {
                curNumImage++;
                notifyResult(0, "");
            }

        }

        @Override
        public void onUploadError(AbstractUploadTask uploadTask, int errorCode, String errorMsg) {
            QZLog.log("[upload2][outbox] PublishQueue", 1, "onUploadError curNumImage:"
                    + curNumImage + " maxNumImage:" + maxNumImage + " retCode:" + errorCode + " msg:" + errorMsg);
            // A null message falls back to the configured upload-fail text, whose default is
            // "上传失败".
            String finalMsg = errorMsg == null ? QzoneConfig.getInstance().getConfig("QZoneTextSetting", "UploadFail",
                    "上传失败") : errorMsg;
            isRetryable();
            // The listener is told before the publish task, and both get the same code and
            // message.
            notifyResult(errorCode, finalMsg);
            if (publishTask != null) {

                publishTask.onUploadError(uploadTask, errorCode, finalMsg);
            }
        }

        @Override
        public void onUploadStateChange(AbstractUploadTask uploadTask, int state) {
            QZLog.log("[upload2][outbox] PublishQueue", 1, "onUploadStateChange curNumImage:"
                    + curNumImage + " maxNumImage:" + maxNumImage + " state:" + state);
            // State 3 is ignored, so it is never copied to the publish task.
            if (state == 3) {
                return;
            }

            if (publishTask != null && publishTask.getState() != state) {
                publishTask.setState(state);
            }

        }
    };

    @Override
    public boolean isCancelable() {
        return false;
    }

    @Override
    public boolean isRetryable() {
        return false;
    }

    /**
     * True for any post with more than one image, or with images and autoRotate set at
     * construction.
     */
    public boolean isBatch() {
        return businessType == 2;
    }
}
