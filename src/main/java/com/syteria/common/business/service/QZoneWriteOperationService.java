/*
 * Singleton service that starts write operations on feeds and reports them to observers as
 * numbered events. Publishes, likes and feed deletions are queued on QZonePublishQueue. Comment
 * additions and comment or reply deletions run as QZoneTask requests on QZoneBusinessLooper, with
 * this service as their listener. Several calls fire their event before any server reply: 1 from
 * publishing, 3 from addComment, 8 from deleteFeed, and 15 and 16 from comment and reply deletion.
 * onTaskResponse dispatches by task type: 6 fires event 2 with a rebuilt fake feed, while 4, 1, 0,
 * 10 and 11 copy the server's code and message into the task, and types 4, 0, 10 and 11 get a
 * result sent back.
 */
package com.syteria.common.business.service;

import NS_MOBILE_FEEDS.Reply;
import NS_MOBILE_FEEDS.single_feed;

import NS_MOBILE_OPERATION.operation_delcomment_rsp;
import NS_MOBILE_OPERATION.operation_delugc_rsp;
import NS_MOBILE_OPERATION.operation_like_rsp;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.syteria.common.account.LoginData;
import com.syteria.common.business.IQZoneServiceListener;
import com.syteria.common.business.QZoneBusinessLooper;
import com.syteria.common.business.result.QZoneResult;
import com.syteria.common.business.task.QZoneTask;
import com.syteria.common.protocol.request.QZoneAddCommentRequest;
import com.syteria.common.protocol.request.QZoneLikeRequest;
import com.syteria.proxy.feedcomponent.model.BusinessFeedData;
import com.syteria.proxy.feedcomponent.model.Comment;
import com.syteria.publish.business.protocol.QzoneDeleteCommentRequest;
import com.syteria.publish.business.protocol.QzoneDeleteReplyRequest;
import com.syteria.publish.business.publishqueue.QZonePublishQueue;
import com.syteria.publish.business.task.QZoneDeleteFeedTask;
import com.syteria.publish.business.task.QZoneLikeFeedTask;
import com.syteria.publish.business.task.QZoneUploadShuoShuoTask;
import com.syteria.publish.ui.model.QzoneShuoShuoParams;
import com.syteria.util.QzoneUtil$QzoneFakeFeed;
import com.syteria.util.Singleton;
import com.tencent.module.event.Observable;
import com.tencent.qphone.base.util.QLog;

import cooperation.qzone.thread.QzoneHandlerThreadFactory;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Qzone operation service to hanlde things like shuoshuo upload/delete, feed like/delete and comment/reply delete
 */
public class QZoneWriteOperationService  extends Observable implements IQZoneServiceListener {
	
	/**
	 * Created lazily on the first getInstance call through the factory in
	 * QZoneWriteOperationService$InstanceFactory.
	 */
	private static final Singleton instance = new QZoneWriteOperationService$InstanceFactory();

	/**
	 * The null argument is cast to Void by the factory's create.
	 */
	public static QZoneWriteOperationService getInstance(){
		return (QZoneWriteOperationService)instance.get(null);
	}
	
	public HashMap ugcTasks = new HashMap();
	public HashMap commentTasks = new HashMap();
	public HashMap replyTasks = new HashMap();
	public HashMap likeTasks = new HashMap();
	
	
	/**
	 * Package-private, so instances come from the singleton factory in this package.
	 */
	QZoneWriteOperationService() {
		super("WriteOperation");
	}
	
	////publishShuoshuo s*******************************Begin*//////////////////////////////////////////////
	
	public void publishShuoshuo(QzoneShuoShuoParams param) {
        // A positive delayTime still queues the task but returns before any fake-feed event.
        boolean bLbsLost = param.delayTime > 0;
        // Type 6 routes the response to handleUploadResult in onTaskResponse.
        QZoneUploadShuoShuoTask uploadShuoShuoTask = new QZoneUploadShuoShuoTask(6, 0, param);
        // The random uniKey links the queued task to the fake feed below, and later to event 2.
        String uniKey = UUID.randomUUID().toString();
        uploadShuoShuoTask.uniKey = uniKey;
		QZonePublishQueue.getInstance().add(uploadShuoShuoTask);
		if (bLbsLost) {
			return;
		}
        String content = param.content;
        // With fromQm set, "qmhello" shows as "hello" in the fake feed only; param.content sent
        // with the task keeps the prefix.
        if (param.fromQm && !TextUtils.isEmpty(content) && content.startsWith("qm")) {
            content = content.substring(2);
        }
        if (param.showFakeFeed) {
            QzoneUtil$QzoneFakeFeed feedData = new QzoneUtil$QzoneFakeFeed();
            feedData.content = content;
            feedData.mediaInfos = param.mediaInfos;
            feedData.uniKey = uniKey;
            feedData.extra = param.extra;
            
            notifyEvent(1, feedData);
        }
	}

	/**
	 * Prepares the selected media on a background thread and then queues the publish task.
	 */
	public void uploadMediaAndPublish(final Context context,final QzoneShuoShuoParams param) {
		// Nothing is posted when there is no media, so no task or event follows.
		if (param.mediaInfos == null || param.mediaInfos.size() == 0) {
			return;
		}
	    if (param.extendInfo != null) {
		String idname = (String) param.extendInfo.get("geo_idname");
	    } else {
		// A missing extendInfo is replaced with an empty map before the work leaves this thread.
		param.extendInfo = new HashMap();
	    }
		// The publisher runs on the RealTime_HandlerThread handler and writes mediaWrappers and
		// imagePaths into this same param object there, so the caller should not change it after
		// this call.
		QzoneHandlerThreadFactory.getHandlerThread("RealTime_HandlerThread").getHandler()
				.post(new QZoneWriteOperationService$MediaUploadPublisher(this, param, context));
    }
	
	/////publishShuoshuo s*******************************End*//////////////////////////////////////////////
	
	
    ////Delete feed s*******************************Begin*//////////////////////////////////////////////
    public void deleteFeed(Handler listener, String userKey,String cellId, String ugcKey, int appId, long appIdSub,
            String iconUrl, String tid, int type, Map extData, int position) {
        // Same as the full overload with an empty deleteType.
        deleteFeed(listener, userKey,cellId, ugcKey, appId, appIdSub, iconUrl, tid, type, extData, position, "");
    }
	
	public void deleteFeed(Handler listener, String userKey,String cellId, String ugcKey, int appId, long appIdSub,
			String iconUrl, String tid, int type, Map extData, int position, String deleteType) {
		// Event 8 fires before the task is queued, so observers hear of the deletion whether or
		// not the server later accepts it.
		notifyEvent(8, userKey, ugcKey);
		// Task type 4 routes the response to applyDeleteUgcResult.
		QZoneDeleteFeedTask task = new QZoneDeleteFeedTask(listener, appId, appIdSub, iconUrl, tid, type, extData, 4);
		// deleteType is recorded only when the task has an extraParams map.
		if (task.extraParams != null) {
			task.extraParams.put("deleteType", deleteType);
		}
		// The ugcKey doubles as the task's uniKey.
		task.uniKey = ugcKey;
		QZonePublishQueue.getInstance().add(task);
	}
	
	
    /////Delete feed s*******************************End*//////////////////////////////////////////////
    
    
    ////delete comments s*******************************Begin*//////////////////////////////////////////////
    
    public void deleteComment(Handler listener, BusinessFeedData busiData, Comment c) {
        // appId is filled with the feed owner's uin.
        Map extData = busiData.getOperationInfo().extData;
        long appId = busiData.getUser().uin;
        // A fake comment has no server id yet, so its clientKey is sent as the comment key; type
        // and position are both 0.
        deleteCommentInternal(listener, busiData.getCommonInfo().ugcKey,busiData.getCommonInfo().id, appId, busiData.getIdInfo().cellId, c.user.uin,
                (c.isFake ? c.clientKey : c.commentId), 0, extData, c.isFake,
                c.index, 0);
    }
    
    public void deleteCommentInternal(Handler listener, String userKey,long orgLocal, long appId, String feedsKey, long uin,
            String cmKey, int type, Map extData, boolean localOnly, int index, int position) {
        // localOnly skips the server request but still fires event 15, so observers drop the
        // comment.
        if (!localOnly) {
            QzoneDeleteCommentRequest deleteComment = new QzoneDeleteCommentRequest(orgLocal, appId, feedsKey, uin, cmKey, type, extData);
            // Type 10 shares onTaskResponse's branch with types 0 and 11.
            QZoneTask task = new QZoneTask(deleteComment, listener, this, 10);
            task.addParameter("ugckey", userKey);
            task.addParameter("position", position);
            QZoneBusinessLooper.getInstance().runTask(task);
        }
        notifyEvent(15, userKey, cmKey, index);
    }
    
    ////delete comments s*******************************End*//////////////////////////////////////////////
    
    
    ////delete reply s*******************************Begin*//////////////////////////////////////////////
    
    public void deleteReply(Handler listener, BusinessFeedData busiData, Reply r) {
        Map extData = busiData.getOperationInfo().extData;
        // As with comments, a fake reply is keyed by its clientKey and is not sent to the server.
        deleteReplyInternal(listener, busiData.getCommonInfo().ugcKey,busiData.getCommonInfo().id, busiData.getUser().uin, busiData.getIdInfo().cellId, r.commentOwnerUin,
                r.commentId, 0, r.user.uin, (r.isFake ? r.clientKey : r.replyId), extData, r.isFake);
    }
    
    public void deleteReplyInternal(Handler listener, String userKey,long orgLocal, long appId, String feedsKey, long cmUin,
            String cmKey, int type, long replyUin, String replyKey, Map extData, boolean localOnly) {
        if (!localOnly) {
            QzoneDeleteReplyRequest deleteReply = new QzoneDeleteReplyRequest(orgLocal, appId, feedsKey, cmUin, cmKey, replyUin,
                    replyKey, type, extData);
            // Type 11; position is always 0 for replies.
            QZoneTask task = new QZoneTask(deleteReply, listener, this, 11);
            task.addParameter("ugckey", userKey);
            task.addParameter("position", 0);
            QZoneBusinessLooper.getInstance().runTask(task);
        }
        // Event 16 fires whether or not a request was sent.
        notifyEvent(16, userKey, cmKey, replyKey);
    }
    
    ///// delete reply *******************************End*//////////////////////////////////////////////
    
    
    ///// like and comment feed*******************************Begin*//////////////////////////////////////////////
    
    public void likeFeed(Handler listener, QZoneWriteOperationService$LikeParams params, String ugckey) {
        // Type 1 routes the response to applyLikeResult; the like's ugckey becomes the task's
        // uniKey.
        QZoneLikeFeedTask likeFeedTask = new QZoneLikeFeedTask(listener, params, 1);
        likeFeedTask.uniKey = ugckey;
        QZonePublishQueue.getInstance().add(likeFeedTask);
    }
	
    public void addComment(Handler listener, QZoneWriteOperationService$CommentParams params) {
        // Null params are ignored: no request and no event 3.
        if (params == null) {
            return;
        }
        QZoneAddCommentRequest addCommentReq = new QZoneAddCommentRequest(params.appId, params.hostUin, params.srcId, params.content, params.commentType,
                (params.extendInfo));
        // Type 0 shares onTaskResponse's branch with comment and reply deletion.
        QZoneTask addCommentTask = new QZoneTask(addCommentReq, listener, this, 0);
        addCommentTask.addParameter("ugckey", params.ugcKey);
        addCommentTask.addParameter("feedkey", params.feedKey);
        addCommentTask.addParameter("uniKey", params.uniKey);
        addCommentTask.addParameter("clickScene", params.clickScene);
        QZoneBusinessLooper.getInstance().runTask(addCommentTask);

        // Event 3 fires right after the task is handed to the looper, carrying the text so
        // observers can show the comment before the server answers.
        notifyEvent(3, params.ugcKey, params.uniKey, params.content, params.feedKey);
    }


    /**
     * 空间喜欢请求返回
     */
    private QZoneResult applyLikeResult(QZoneTask task, QZoneResult result) {
        QZoneLikeRequest req = (QZoneLikeRequest) task.request;
        if (req.response != null) {
            // ret and msg are copied only when the server answered.
            task.resultCode = ((operation_like_rsp) task.request.response).ret;
            task.resultMsg = ((operation_like_rsp) task.request.response).msg;
        }
        // onTaskResponse passes null here, so no result is sent back for likes.
        return result;
    }
	
    private void handleUploadResult(QZoneTask task, QZoneResult result) {
		QZoneUploadShuoShuoTask uploadTask = (QZoneUploadShuoShuoTask) task;
        // A null feed, meaning no fake feed on the task or one owned by another account, means no
        // event 2.
        BusinessFeedData feed = buildFakeFeed(task, null, 4097);   
        if(null == feed)
        {
        	return ;
        }
		// Event 2 carries the uniKey from publishing, the rebuilt feed and the success flag.
		notifyEvent(2, task.uniKey,  feed, new Boolean(task.isSuccess()));
    }
    
    /**
     * Delete UGC  requestion返回
     */
    private QZoneResult applyDeleteUgcResult(QZoneTask task, QZoneResult result) {
        if (task.request.response != null) {
            task.resultCode = ((operation_delugc_rsp) task.request.response).ret;
            task.resultMsg = ((operation_delugc_rsp) task.request.response).msg;
        }
        // Result 999909 is built even when the response is missing, so sendResult runs for every
        // type-4 response.
        return task.createResult(999909);
    }
	
	@Override
	public void onTaskResponse(QZoneTask zoneTask) {
		if (zoneTask == null) {
			return;
		}
		// Only branches that assign result reach sendResult; types 6 and 1 and unknown types send
		// nothing.
		QZoneResult result = null;
		switch (zoneTask.taskType) {
		case 6:
			handleUploadResult(zoneTask, result);
			break;
		case 4:
			result = applyDeleteUgcResult(zoneTask, result);
			break;
		case 1:
			result = applyLikeResult(zoneTask, result);
			break;
        case 0:
        case 10:
        case 11:
            // A missing response leaves resultCode and resultMsg untouched but still sends result
            // 999978.
            if (zoneTask.request.response != null) {
                zoneTask.resultCode = ((operation_delcomment_rsp) zoneTask.request.response).iRet;
                zoneTask.resultMsg = ((operation_delcomment_rsp) zoneTask.request.response).strErrMsg;

                QLog.d("QZoneWriteOperationService", 1, "deleteComment Result code is " + zoneTask.resultCode + "  result msg is "
                        + zoneTask.resultMsg);
            }
            result = zoneTask.createResult(999978);
            break;
        default:
			break;
		}
		if(result != null){
			zoneTask.sendResult(result);
		}
	}

	private BusinessFeedData buildFakeFeed(QZoneTask msg,HashMap filterMap, int feedType){
        // Only a task whose extraData holds "fakeSingleFeed" can produce a fake feed.
        if(msg == null || msg.extraData == null || !msg.extraData.containsKey("fakeSingleFeed")){
            return null;
        }
        single_feed fakeFeed = (single_feed)msg.extraData.get("fakeSingleFeed");
        if(fakeFeed == null){
            return null;
        }
        BusinessFeedData originalFakeData = BusinessFeedData.createFromFeed(fakeFeed, feedType);
        // Feeds owned by a uin other than the logged-in one are dropped.
        if(originalFakeData.getUser().uin != LoginData.getInstance().getUin()){
            return null;
        }
        // The task's uniKey becomes the clientKey, so observers can match the rebuilt feed to the
        // fake one from event 1.
        originalFakeData.getCommonInfo().clientKey = msg.uniKey;
        // The nickname comes from LoginData for the current account.
        originalFakeData.getUser().nickName = LoginData.getInstance().getNickName("我");
        return originalFakeData;
    }
	
}
