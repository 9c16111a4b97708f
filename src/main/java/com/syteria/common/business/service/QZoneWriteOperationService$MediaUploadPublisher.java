/*
 * Runnable, posted by uploadMediaAndPublish, that sorts the chosen media into image paths and
 * video wrappers, stores both lists on the shuoshuo params, queues an upload task and announces a
 * fake feed. Media type 0 counts as an image and type 1 as a video. Skipped entries, other types
 * and videos whose info cannot be created are left out. One random uniKey ties the queued task to
 * the event-1 fake feed, so the later upload result can be matched to it.
 */
package com.syteria.common.business.service;

import android.content.Context;
import android.webkit.URLUtil;

import com.syteria.publish.business.publishqueue.QZonePublishQueue;
import com.syteria.publish.business.task.QZoneUploadShuoShuoTask;
import com.syteria.publish.business.task.ShuoshuoVideoInfo;
import com.syteria.publish.ui.model.MediaWrapper;
import com.syteria.publish.ui.model.QzoneShuoShuoParams;
import com.syteria.util.QzoneUtil;
import com.syteria.util.QzoneUtil$QzoneFakeFeed;
import com.syteria.util.image.ImageInfo;
import com.tencent.mobileqq.activity.photo.LocalMediaInfo;
import com.tencent.qqlite.utils.AlbumUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.UUID;

class QZoneWriteOperationService$MediaUploadPublisher implements Runnable {
	final QZoneWriteOperationService service;
	final QzoneShuoShuoParams params;
	final Context context;

	QZoneWriteOperationService$MediaUploadPublisher(QZoneWriteOperationService service, QzoneShuoShuoParams params, Context context) {
		this.service = service;
		this.params = params;
		this.context = context;
	}

	@Override
	public void run() {
		ArrayList mediaWrappers = new ArrayList();
		ArrayList pictures =new ArrayList();
		Iterator itr = this.params.mediaInfos.iterator();
		while (itr.hasNext()) {
			LocalMediaInfo mediaInfo = (LocalMediaInfo) itr.next();
			// Skipped entries are left out of both lists but stay in params.mediaInfos, which the
			// fake feed still carries.
			if (mediaInfo.isSkipped) {
				continue;
			}
			if (AlbumUtil.getMediaType(mediaInfo) == 0) {
				ImageInfo info=null;
				if (URLUtil.isNetworkUrl(mediaInfo.path)) {
					info = new ImageInfo();
					info.path = mediaInfo.path;
				} else {
					info = new ImageInfo(mediaInfo.path);
				}
				if (this.params.markUins != null
						&& this.params.markUins.containsKey(mediaInfo.path)) {
					info.uploadParams.put("mark_uin_upload",
							this.params.markUins.get(mediaInfo.path));
				}

				info.description = this.params.content;

				if (this.params.youtuTags != null
						&& this.params.youtuTags.containsKey(mediaInfo.path)) {
					HashMap described = new HashMap();
					described.put("youtu_tag_array",
							this.params.youtuTags.get(mediaInfo.path));

					if ((info.tagInfo != null) && (info.tagInfo.size() > 0))
						info.tagInfo.putAll(described);
					else {
						info.tagInfo = described;
					}

				}

				// Only the path is collected for an image.
				pictures.add(mediaInfo.path);
			} else {
				if (AlbumUtil.getMediaType(mediaInfo) != 1) {
					continue;
				}
				// Both duration arguments get mediaInfo.duration; a null return drops the video.
				ShuoshuoVideoInfo videoInst = QzoneUtil.createVideoInfo(this.context,
						mediaInfo.id, mediaInfo.path,
						mediaInfo.fileSize, 1, null, mediaInfo.thumbWidth,
						mediaInfo.thumbHeight, 0, mediaInfo.duration,
						mediaInfo.duration, mediaInfo.isPublic, null);
				if (videoInst == null) {
					continue;
				}
				videoInst.description = this.params.content;
				MediaWrapper mediaWrapper = new MediaWrapper(videoInst);
				// Privacy is copied from mediaInfo only when the created info is public. For
				// example, mediaInfo.isPublic false then gives isPublic false, privacy 1 and
				// isPrivate true.
				if (mediaWrapper.getVideoInfo().isPublic) {
					mediaWrapper.getVideoInfo().isPublic = mediaInfo.isPublic;
					mediaWrapper.getVideoInfo().privacy = (mediaInfo.isPublic ? 0 : 1);
					mediaWrapper.getVideoInfo().isPrivate = (!mediaInfo.isPublic);
				}
				mediaWrappers.add(mediaWrapper);
			}
		}

		// Both lists replace whatever the params held before.
		this.params.mediaWrappers = mediaWrappers;
		this.params.imagePaths = pictures;
		// Type 6 routes the response to handleUploadResult; publishShuoshuo passes 0 where this
		// passes 1.
		QZoneUploadShuoShuoTask uploadShuoShuoTask = new QZoneUploadShuoShuoTask(
				6, 1, this.params);
		String uniKey = UUID.randomUUID().toString();
		uploadShuoShuoTask.uniKey = uniKey;
		uploadShuoShuoTask.uploadRefer = this.params.uploadRefer;
		uploadShuoShuoTask.uploadExtra = this.params.uploadExtra;
		QZonePublishQueue.getInstance().add(uploadShuoShuoTask);
		QzoneUtil$QzoneFakeFeed feedData = new QzoneUtil$QzoneFakeFeed();
		feedData.mediaInfos = this.params.mediaInfos;
		feedData.uniKey = uniKey;
		// Event 1 here carries no content text, unlike the one publishShuoshuo fires.
		this.service.notifyEvent(1, feedData);
	}
}
