/*
 * Sends one captured video clip as a post: on the first click it describes the file as a single
 * mp4 LocalMediaInfo, hands it to uploadMediaAndPublish with the activity as context, returns to
 * QZoneActivity and reports "clk_send" with reserve "6". It checks and clears the same sending
 * flag as the photo listener.
 */
package com.tencent.mobileqq.activity;

import android.view.View;

import com.syteria.common.business.service.QZoneWriteOperationService;
import com.syteria.publish.ui.model.QzoneShuoShuoParams;
import com.tencent.mobileqq.activity.photo.LocalMediaInfo;
import com.tencent.mobileqq.shortvideo.ShortVideoUtils;
import com.tencent.mobileqq.statistics.dc.DataReportUtils;
import com.tencent.qqlite.utils.AlbumUtil;

import java.io.File;
import java.util.ArrayList;

class QZoneTakePictureOrVideoActivity$VideoSendListener
  implements View.OnClickListener
{
  final QZoneTakePictureOrVideoActivity activity;
  final File file;

  QZoneTakePictureOrVideoActivity$VideoSendListener(QZoneTakePictureOrVideoActivity activity, File file)
  {
    this.activity = activity;
    this.file = file;
  }

  @Override
  public void onClick(View view)
  {
    if (this.activity.sending)
    {
      // Cleared before any work so a second tap cannot publish the clip again.
      this.activity.sending = false;
      QzoneShuoShuoParams shuoshuoParams = new QzoneShuoShuoParams();
      ArrayList videoInfoList = new ArrayList();
      LocalMediaInfo videoInfo = new LocalMediaInfo();
      videoInfo.path = this.file.getPath();
      videoInfo.isVideo = true;
      videoInfo.mimeType = "video/mp4";
      // Media and video attributes are read straight from the saved file; unlike the photo path,
      // no imagePaths list is set.
      videoInfo.mediaAttr = AlbumUtil.readMediaAttr(this.file.getPath());
      videoInfo.videoAttr = ShortVideoUtils.readVideoAttr(this.file.getPath());
      // The clip's duration, width and height, as read from its file (none when unreadable).
      if (videoInfo.videoAttr != null) {
        videoInfo.duration = videoInfo.videoAttr[0];
        // Width and height are narrowed to int for the thumbnail fields.
        videoInfo.thumbWidth = (int) videoInfo.videoAttr[1];
        videoInfo.thumbHeight = (int) videoInfo.videoAttr[2];
      }
      videoInfoList.add(videoInfo);
      shuoshuoParams.mediaInfos = videoInfoList;
      QZoneWriteOperationService.getInstance().uploadMediaAndPublish(this.activity.getActivity(), shuoshuoParams);
      this.activity.scheduleCameraCheck();
      DataReportUtils.submitReport(this.activity.app, DataReportUtils.buildTreReleaseReport().setOpName("clk_send").setReserve("6").build(this.activity.app));
    }
  }
}
