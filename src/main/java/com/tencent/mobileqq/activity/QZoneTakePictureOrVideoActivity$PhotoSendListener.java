/*
 * Sends one captured photo as a post: on the first click it builds QzoneShuoShuoParams whose media
 * list and image-path list both hold this file's path, hands them to
 * QZoneWriteOperationService.publishShuoshuo, returns to QZoneActivity through scheduleCameraCheck
 * and reports a "clk_send" click with reserve "5".
 */
package com.tencent.mobileqq.activity;

import android.view.View;

import com.syteria.common.business.service.QZoneWriteOperationService;
import com.syteria.publish.ui.model.QzoneShuoShuoParams;
import com.tencent.mobileqq.activity.photo.LocalMediaInfo;
import com.tencent.mobileqq.statistics.dc.DataReportUtils;

import java.io.File;
import java.util.ArrayList;

class QZoneTakePictureOrVideoActivity$PhotoSendListener
  implements View.OnClickListener
{
  final QZoneTakePictureOrVideoActivity activity;
  final File file;

  QZoneTakePictureOrVideoActivity$PhotoSendListener(QZoneTakePictureOrVideoActivity activity, File file)
  {
    this.activity = activity;
    this.file = file;
  }

  @Override
  public void onClick(View view)
  {
    // The sending flag is shared with the video listener and cleared on first use, so further taps
    // on either send button do nothing.
    if (this.activity.sending)
    {
      this.activity.sending = false;
      QzoneShuoShuoParams shuoshuoParams = new QzoneShuoShuoParams();
      ArrayList photoInfoList = new ArrayList();
      LocalMediaInfo photoInfo = new LocalMediaInfo();
      photoInfo.path = this.file.getPath();
      photoInfoList.add(photoInfo);
      shuoshuoParams.mediaInfos = photoInfoList;
      ArrayList imagePaths = new ArrayList();
      imagePaths.add(this.file.getPath());
      shuoshuoParams.imagePaths = imagePaths;
      QZoneWriteOperationService.getInstance().publishShuoshuo(shuoshuoParams);
      this.activity.scheduleCameraCheck();
      DataReportUtils.submitReport(this.activity.app, DataReportUtils.buildTreReleaseReport().setOpName("clk_send").setReserve("5").build(this.activity.app));
    }
  }
}
